/*
 * Binds the four child views of the item_new_single_list layout, two images and two text views, to
 * public fields. Either inflate method creates the layout and hands its root to bind, and bind may
 * also be called on an existing root. bind checks the ids in field order and throws on the first
 * one absent. A layout missing several of these views therefore reports only the earliest.
 */
package cc.elrotia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cc.elrotia.R;

/**
 * Fields are final and public, so callers read the views directly; getRoot returns the
 * ConstraintLayout root.
 */
public final class ItemNewSingleListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageCover;

  @NonNull
  public final ImageView imageWatchLater;

  @NonNull
  public final TextView textSubtitle;

  @NonNull
  public final TextView textTitle;

  private ItemNewSingleListBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imageCover,
      @NonNull ImageView imageWatchLater, @NonNull TextView textSubtitle,
      @NonNull TextView textTitle) {
    this.rootView = rootView;
    this.imageCover = imageCover;
    this.imageWatchLater = imageWatchLater;
    this.textSubtitle = textSubtitle;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNewSingleListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNewSingleListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params during inflation even when nothing is attached; passing
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.item_new_single_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNewSingleListBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Example: if image_cover and image_watch_later are found but text_subtitle is not, id still
    // holds text_subtitle's id when the block is left, and text_title is never checked.
    missingId: {
      id = R.id.image_cover;
      ImageView imageCover = ViewBindings.findChildViewById(rootView, id);
      if (imageCover == null) {
        break missingId;
      }

      id = R.id.image_watch_later;
      ImageView imageWatchLater = ViewBindings.findChildViewById(rootView, id);
      if (imageWatchLater == null) {
        break missingId;
      }

      id = R.id.text_subtitle;
      TextView textSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (textSubtitle == null) {
        break missingId;
      }

      id = R.id.text_title;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      // Reached only after all four lookups succeed; the cast throws ClassCastException for a root
      // that is not a ConstraintLayout.
      return new ItemNewSingleListBinding((ConstraintLayout) rootView, imageCover, imageWatchLater,
          textSubtitle, textTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
