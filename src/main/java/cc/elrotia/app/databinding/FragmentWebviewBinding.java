/*
 * Gives typed access to the views of the fragment_webview layout, so callers use fields instead of
 * repeated id lookups. Both inflate methods build the view tree and pass its root to bind. bind
 * looks up each required child by id in a fixed order and wraps the two included toolbars in their
 * own binding objects. It calls the private constructor only after every lookup succeeds. A
 * missing view stops bind with an exception naming the first absent id, so a constructed object
 * always has every field set. getRoot returns the top-level ConstraintLayout that the caller
 * places on screen.
 */
package cc.elrotia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cc.elrotia.R;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.tabs.TabLayout;

public final class FragmentWebviewBinding implements ViewBinding {
  /**
   * Top-level view of the inflated layout; it stays private and is exposed only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ExtendedFloatingActionButton fabDownload;

  /**
   * Holds a binding for the included toolbar layout rather than a raw view; the views inside the
   * include are reached through that binding's own fields.
   */
  @NonNull
  public final LayoutWebToolbarBinding includeTop;

  /**
   * The second included toolbar is bound with its own binding type, so its views are reached
   * separately from those of includeTop.
   */
  @NonNull
  public final LayoutWebToolbar2Binding includeTop2;

  @NonNull
  public final ConstraintLayout layoutFlowContainer;

  @NonNull
  public final ConstraintLayout layoutSearch;

  @NonNull
  public final TabLayout layoutTab;

  @NonNull
  public final RecyclerView listSearchHistory;

  @NonNull
  public final RecyclerView listSearchSuggestion;

  @NonNull
  public final ProgressBar progressLoading;

  @NonNull
  public final SwipeRefreshLayout swipe;

  @NonNull
  public final TextView textRecentTitle;

  @NonNull
  public final TextView textTopSearchTitle;

  /**
   * Flow is a ConstraintLayout helper that arranges the sibling views it references by id; it does
   * not hold them as children.
   */
  @NonNull
  public final Flow topSearchesFlow;

  @NonNull
  public final WebView webview;

  /**
   * Only bind calls this, and only after every lookup has returned a view, so none of these
   * arguments is null.
   */
  private FragmentWebviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ExtendedFloatingActionButton fabDownload,
      @NonNull LayoutWebToolbarBinding includeTop, @NonNull LayoutWebToolbar2Binding includeTop2,
      @NonNull ConstraintLayout layoutFlowContainer, @NonNull ConstraintLayout layoutSearch,
      @NonNull TabLayout layoutTab, @NonNull RecyclerView listSearchHistory,
      @NonNull RecyclerView listSearchSuggestion, @NonNull ProgressBar progressLoading,
      @NonNull SwipeRefreshLayout swipe, @NonNull TextView textRecentTitle,
      @NonNull TextView textTopSearchTitle, @NonNull Flow topSearchesFlow, @NonNull WebView webview) {
    this.rootView = rootView;
    this.fabDownload = fabDownload;
    this.includeTop = includeTop;
    this.includeTop2 = includeTop2;
    this.layoutFlowContainer = layoutFlowContainer;
    this.layoutSearch = layoutSearch;
    this.layoutTab = layoutTab;
    this.listSearchHistory = listSearchHistory;
    this.listSearchSuggestion = listSearchSuggestion;
    this.progressLoading = progressLoading;
    this.swipe = swipe;
    this.textRecentTitle = textRecentTitle;
    this.textTopSearchTitle = textTopSearchTitle;
    this.topSearchesFlow = topSearchesFlow;
    this.webview = webview;
  }

  /**
   * Returns the same ConstraintLayout on every call.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_ attributes are not turned into layout params;
   * the result is not attached anywhere.
   */
  @NonNull
  public static FragmentWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing parent with attachToRoot false lets the inflater build layout params for the parent's
   * type. The attach step is left to the explicit addView below, so parent must not be null when
   * attachToParent is true.
   */
  @NonNull
  public static FragmentWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Both inflate paths end in bind, so a freshly inflated tree goes through the same checks as
    // an existing view.
    return bind(root);
  }

  /**
   * Accepts any view whose descendants carry these ids. The view itself must be a
   * ConstraintLayout, or the cast before the constructor throws ClassCastException.
   */
  @NonNull
  public static FragmentWebviewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Each failed lookup breaks out of this labeled block, skipping the constructor, and lands on
    // the error code below with id still holding the id that was not found. Checks run in the
    // order written, so only the first missing view is reported: if both swipe and webview were
    // absent, the message would name swipe.
    missingId: {
      id = R.id.fab_download;
      // findChildViewById searches the root's descendants, so the root view itself is never
      // returned as a match.
      ExtendedFloatingActionButton fabDownload = ViewBindings.findChildViewById(rootView, id);
      if (fabDownload == null) {
        break missingId;
      }

      id = R.id.include_top;
      View includeTop = ViewBindings.findChildViewById(rootView, id);
      if (includeTop == null) {
        break missingId;
      }
      // The nested bind runs at once, so a view missing inside the included toolbar throws from
      // there before any later id in this method is checked.
      LayoutWebToolbarBinding binding_includeTop = LayoutWebToolbarBinding.bind(includeTop);

      id = R.id.include_top2;
      View includeTop2 = ViewBindings.findChildViewById(rootView, id);
      if (includeTop2 == null) {
        break missingId;
      }
      LayoutWebToolbar2Binding binding_includeTop2 = LayoutWebToolbar2Binding.bind(includeTop2);

      id = R.id.layout_flow_container;
      ConstraintLayout layoutFlowContainer = ViewBindings.findChildViewById(rootView, id);
      if (layoutFlowContainer == null) {
        break missingId;
      }

      id = R.id.layout_search;
      ConstraintLayout layoutSearch = ViewBindings.findChildViewById(rootView, id);
      if (layoutSearch == null) {
        break missingId;
      }

      id = R.id.layout_tab;
      TabLayout layoutTab = ViewBindings.findChildViewById(rootView, id);
      if (layoutTab == null) {
        break missingId;
      }

      id = R.id.list_search_history;
      RecyclerView listSearchHistory = ViewBindings.findChildViewById(rootView, id);
      if (listSearchHistory == null) {
        break missingId;
      }

      id = R.id.list_search_suggestion;
      RecyclerView listSearchSuggestion = ViewBindings.findChildViewById(rootView, id);
      if (listSearchSuggestion == null) {
        break missingId;
      }

      id = R.id.progress_loading;
      ProgressBar progressLoading = ViewBindings.findChildViewById(rootView, id);
      if (progressLoading == null) {
        break missingId;
      }

      id = R.id.swipe;
      SwipeRefreshLayout swipe = ViewBindings.findChildViewById(rootView, id);
      if (swipe == null) {
        break missingId;
      }

      id = R.id.text_recent_title;
      TextView textRecentTitle = ViewBindings.findChildViewById(rootView, id);
      if (textRecentTitle == null) {
        break missingId;
      }

      id = R.id.text_top_search_title;
      TextView textTopSearchTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTopSearchTitle == null) {
        break missingId;
      }

      id = R.id.top_searches_flow;
      Flow topSearchesFlow = ViewBindings.findChildViewById(rootView, id);
      if (topSearchesFlow == null) {
        break missingId;
      }

      id = R.id.webview;
      WebView webview = ViewBindings.findChildViewById(rootView, id);
      if (webview == null) {
        break missingId;
      }

      // The cast assumes the layout's root element is a ConstraintLayout, which matches the return
      // type of getRoot.
      return new FragmentWebviewBinding((ConstraintLayout) rootView, fabDownload,
          binding_includeTop, binding_includeTop2, layoutFlowContainer, layoutSearch, layoutTab,
          listSearchHistory, listSearchSuggestion, progressLoading, swipe, textRecentTitle,
          textTopSearchTitle, topSearchesFlow, webview);
    }
    // getResourceName turns the numeric id into its package:type/entry name, for example one
    // ending in id/webview, so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    // No value is returned on this path, so a caller gets either a complete binding or this
    // exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
