/*
 * Gives typed access to the five child views of the fragment_add_to_playlist layout and to its
 * ConstraintLayout root. The inflate overloads inflate that layout and pass its root to bind. bind
 * looks up each ID in order and builds the immutable holder only when all five exist; otherwise it
 * throws naming the first absent ID.
 */
package cc.elrotia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cc.elrotia.R;

public final class FragmentAddToPlaylistBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton imgClose;

  @NonNull
  public final LinearLayout layoutToolbar;

  @NonNull
  public final RecyclerView list;

  /**
   * progress is a RelativeLayout here, while the add-songs binding types its progress field as
   * ProgressBar, so the two fields are not interchangeable.
   */
  @NonNull
  public final RelativeLayout progress;

  @NonNull
  public final Toolbar toolbar;

  private FragmentAddToPlaylistBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton imgClose, @NonNull LinearLayout layoutToolbar,
      @NonNull RecyclerView list, @NonNull RelativeLayout progress, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.imgClose = imgClose;
    this.layoutToolbar = layoutToolbar;
    this.list = list;
    this.progress = progress;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAddToPlaylistBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for a null parent with attachToParent false, so the null parent never reaches
    // addView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAddToPlaylistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false so that the returned view is the layout's root; the optional
    // addView below attaches it, and bind still receives the correct view.
    View root = inflater.inflate(R.layout.fragment_add_to_playlist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAddToPlaylistBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; the first missing one is reported by ID.
    int id;
    // If img_close is found but layout_toolbar is not, the break leaves id at R.id.layout_toolbar,
    // and the error message names that entry.
    missingId: {
      id = R.id.img_close;
      ImageButton imgClose = ViewBindings.findChildViewById(rootView, id);
      if (imgClose == null) {
        break missingId;
      }

      id = R.id.layout_toolbar;
      LinearLayout layoutToolbar = ViewBindings.findChildViewById(rootView, id);
      if (layoutToolbar == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.progress;
      RelativeLayout progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root came from a layout whose top element is not
      // a ConstraintLayout.
      return new FragmentAddToPlaylistBinding((ConstraintLayout) rootView, imgClose, layoutToolbar,
          list, progress, toolbar);
    }
    // The name is package:type/entry, for example "cc.elrotia:id/img_close".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
