/*
 * Holds typed references to the views of the fragment_home4 layout so callers can reach them
 * without repeated lookups. Both inflate methods end in bind, and a caller can also hand an
 * already inflated root straight to bind. bind finds all sixteen required children under the root.
 * It throws a NullPointerException naming the first id it cannot find, and otherwise passes the
 * views to the private constructor. The resulting object keeps those references in final fields
 * and exposes the root through getRoot.
 */
package cc.elrotia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cc.elrotia.R;

import com.google.android.material.button.MaterialButton;

public final class FragmentHome4Binding implements ViewBinding {
  /**
   * The inflated layout's top view, kept private and handed out only through getRoot, while the
   * child views below are public fields.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton buttonDownload;

  @NonNull
  public final MaterialButton buttonOpenMenu;

  @NonNull
  public final ImageButton buttonSearch;

  @NonNull
  public final ImageButton buttonSearchHistory;

  @NonNull
  public final TextView editSearch;

  @NonNull
  public final ImageView imageLogo;

  @NonNull
  public final ImageView imgError;

  @NonNull
  public final LinearLayout layoutBackground;

  @NonNull
  public final ConstraintLayout layoutContainer;

  @NonNull
  public final ConstraintLayout layoutNetworkError;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final TextView textErrorMessage1;

  @NonNull
  public final TextView textErrorMessage2;

  @NonNull
  public final TextView textRefresh;

  @NonNull
  public final TextView textSearchHint;

  /**
   * Private so that bind is the only way to build an instance; because bind calls this only after
   * every lookup has succeeded, none of these fields is ever null.
   */
  private FragmentHome4Binding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton buttonDownload, @NonNull MaterialButton buttonOpenMenu,
      @NonNull ImageButton buttonSearch, @NonNull ImageButton buttonSearchHistory,
      @NonNull TextView editSearch, @NonNull ImageView imageLogo, @NonNull ImageView imgError,
      @NonNull LinearLayout layoutBackground, @NonNull ConstraintLayout layoutContainer,
      @NonNull ConstraintLayout layoutNetworkError, @NonNull RecyclerView list,
      @NonNull ProgressBar progress, @NonNull TextView textErrorMessage1,
      @NonNull TextView textErrorMessage2, @NonNull TextView textRefresh,
      @NonNull TextView textSearchHint) {
    this.rootView = rootView;
    this.buttonDownload = buttonDownload;
    this.buttonOpenMenu = buttonOpenMenu;
    this.buttonSearch = buttonSearch;
    this.buttonSearchHistory = buttonSearchHistory;
    this.editSearch = editSearch;
    this.imageLogo = imageLogo;
    this.imgError = imgError;
    this.layoutBackground = layoutBackground;
    this.layoutContainer = layoutContainer;
    this.layoutNetworkError = layoutNetworkError;
    this.list = list;
    this.progress = progress;
    this.textErrorMessage1 = textErrorMessage1;
    this.textErrorMessage2 = textErrorMessage2;
    this.textRefresh = textRefresh;
    this.textSearchHint = textSearchHint;
  }

  /**
   * Returns the view that bind received, typed as ConstraintLayout; every public field here was
   * found beneath it.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, LayoutInflater has no container to build layout params from, so the root's own
   * layout attributes from the XML are not applied at this point.
   */
  @NonNull
  public static FragmentHome4Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHome4Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params from parent
    // while still returning the inflated view itself rather than parent, which bind needs as its
    // root.
    View root = inflater.inflate(R.layout.fragment_home4, parent, false);
    // When attachToParent is true, parent must be non-null or addView throws a
    // NullPointerException; attaching here instead of in the inflater keeps root pointing at the
    // inflated view.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHome4Binding bind(@NonNull View rootView) {
    // Looks up each required child view in turn; the first missing one breaks out
    // with its id left in 'id' for the error message.
    int id;
    // The order of the checks decides which id is reported: if both button_search and list are
    // missing, the message names only button_search, and the views already found are dropped.
    missingId: {
      id = R.id.button_download;
      // findChildViewById searches the views beneath rootView for this id and returns null when
      // none matches; the result is cast to the declared type on assignment, so a view of another
      // class under this id throws ClassCastException instead of reaching the null check.
      ImageButton buttonDownload = ViewBindings.findChildViewById(rootView, id);
      if (buttonDownload == null) {
        break missingId;
      }

      id = R.id.button_open_menu;
      MaterialButton buttonOpenMenu = ViewBindings.findChildViewById(rootView, id);
      if (buttonOpenMenu == null) {
        break missingId;
      }

      id = R.id.button_search;
      ImageButton buttonSearch = ViewBindings.findChildViewById(rootView, id);
      if (buttonSearch == null) {
        break missingId;
      }

      id = R.id.button_search_history;
      ImageButton buttonSearchHistory = ViewBindings.findChildViewById(rootView, id);
      if (buttonSearchHistory == null) {
        break missingId;
      }

      id = R.id.edit_search;
      TextView editSearch = ViewBindings.findChildViewById(rootView, id);
      if (editSearch == null) {
        break missingId;
      }

      id = R.id.image_logo;
      ImageView imageLogo = ViewBindings.findChildViewById(rootView, id);
      if (imageLogo == null) {
        break missingId;
      }

      id = R.id.img_error;
      ImageView imgError = ViewBindings.findChildViewById(rootView, id);
      if (imgError == null) {
        break missingId;
      }

      id = R.id.layout_background;
      LinearLayout layoutBackground = ViewBindings.findChildViewById(rootView, id);
      if (layoutBackground == null) {
        break missingId;
      }

      id = R.id.layout_container;
      ConstraintLayout layoutContainer = ViewBindings.findChildViewById(rootView, id);
      if (layoutContainer == null) {
        break missingId;
      }

      id = R.id.layout_network_error;
      ConstraintLayout layoutNetworkError = ViewBindings.findChildViewById(rootView, id);
      if (layoutNetworkError == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.text_error_message1;
      TextView textErrorMessage1 = ViewBindings.findChildViewById(rootView, id);
      if (textErrorMessage1 == null) {
        break missingId;
      }

      id = R.id.text_error_message2;
      TextView textErrorMessage2 = ViewBindings.findChildViewById(rootView, id);
      if (textErrorMessage2 == null) {
        break missingId;
      }

      id = R.id.text_refresh;
      TextView textRefresh = ViewBindings.findChildViewById(rootView, id);
      if (textRefresh == null) {
        break missingId;
      }

      id = R.id.text_search_hint;
      TextView textSearchHint = ViewBindings.findChildViewById(rootView, id);
      if (textSearchHint == null) {
        break missingId;
      }

      // The cast assumes the layout's top view is a ConstraintLayout; any other root type throws
      // ClassCastException here, after all lookups have passed.
      return new FragmentHome4Binding((ConstraintLayout) rootView, buttonDownload, buttonOpenMenu,
          buttonSearch, buttonSearchHistory, editSearch, imageLogo, imgError, layoutBackground,
          layoutContainer, layoutNetworkError, list, progress, textErrorMessage1, textErrorMessage2,
          textRefresh, textSearchHint);
    }
    // Reached only through a break; getResourceName turns the numeric id into its resource name,
    // so a missing progress view gives a message ending in id/progress.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
