/*
 * Binds the search screen layout. inflate builds the view tree from fragment_search, optionally
 * attaches it to a parent, and passes the root to bind. bind looks up five required children and
 * stores them in final fields. The include_top child is wrapped in its own LayoutWebToolbarBinding
 * instead of being kept as a raw view. bind either returns a fully filled binding or throws, so a
 * caller never gets a half-set instance, and getRoot returns the ConstraintLayout that was bound.
 */
package cc.elrotia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cc.elrotia.R;

import com.google.android.ads.nativetemplates.TemplateView;

public final class FragmentSearchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the nested binding built from the include_top view, so children of the included layout
   * are reached through its fields rather than through this class.
   */
  @NonNull
  public final LayoutWebToolbarBinding includeTop;

  @NonNull
  public final TemplateView layoutAd;

  @NonNull
  public final RecyclerView listSearchHistory;

  @NonNull
  public final RecyclerView listSearchSuggestion;

  @NonNull
  public final TextView textRecentTitle;

  private FragmentSearchBinding(@NonNull ConstraintLayout rootView,
      @NonNull LayoutWebToolbarBinding includeTop, @NonNull TemplateView layoutAd,
      @NonNull RecyclerView listSearchHistory, @NonNull RecyclerView listSearchSuggestion,
      @NonNull TextView textRecentTitle) {
    this.rootView = rootView;
    this.includeTop = includeTop;
    this.layoutAd = layoutAd;
    this.listSearchHistory = listSearchHistory;
    this.listSearchSuggestion = listSearchSuggestion;
    this.textRecentTitle = textRecentTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so its LayoutParams apply to the root. Attaching is done by hand
    // below, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSearchBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each step sets id before searching, so a break leaves id naming the first view not found,
    // and the views after it are never looked up.
    missingId: {
      id = R.id.include_top;
      View includeTop = ViewBindings.findChildViewById(rootView, id);
      if (includeTop == null) {
        break missingId;
      }
      LayoutWebToolbarBinding binding_includeTop = LayoutWebToolbarBinding.bind(includeTop);

      // Example: if include_top is found but layout_ad is absent, the break happens with id equal
      // to R.id.layout_ad and the message names layout_ad.
      id = R.id.layout_ad;
      TemplateView layoutAd = ViewBindings.findChildViewById(rootView, id);
      if (layoutAd == null) {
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

      id = R.id.text_recent_title;
      TextView textRecentTitle = ViewBindings.findChildViewById(rootView, id);
      if (textRecentTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root of the bound tree is not a
      // ConstraintLayout.
      return new FragmentSearchBinding((ConstraintLayout) rootView, binding_includeTop, layoutAd,
          listSearchHistory, listSearchSuggestion, textRecentTitle);
    }
    // getResourceName turns the numeric id back into its readable resource name, which is what the
    // message carries.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
