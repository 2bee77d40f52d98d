/*
 * Binds the item_my_music layout to four typed fields, two ImageViews and two TextViews. inflate
 * creates the tree, attaches it to parent only if asked, and passes the root to bind, which fails
 * with a NullPointerException naming the first id it cannot find.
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
 * This class represents the item layout of my music.
 */
public final class ItemMyMusicBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageWatchLater;

  @NonNull
  public final ImageView itemImageCover;

  @NonNull
  public final TextView itemTextDuration;

  @NonNull
  public final TextView itemTextTitle;

  private ItemMyMusicBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageWatchLater, @NonNull ImageView itemImageCover,
      @NonNull TextView itemTextDuration, @NonNull TextView itemTextTitle) {
    this.rootView = rootView;
    this.imageWatchLater = imageWatchLater;
    this.itemImageCover = itemImageCover;
    this.itemTextDuration = itemTextDuration;
    this.itemTextTitle = itemTextTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMyMusicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMyMusicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the call returns the layout root itself. Attaching happens below
    // and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_my_music, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMyMusicBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // Lookups run in a fixed order and stop at the first null, so a layout missing both
    // item_image_cover and item_text_title reports only item_image_cover.
    missingId: {
      id = R.id.image_watch_later;
      ImageView imageWatchLater = ViewBindings.findChildViewById(rootView, id);
      if (imageWatchLater == null) {
        break missingId;
      }

      id = R.id.item_image_cover;
      ImageView itemImageCover = ViewBindings.findChildViewById(rootView, id);
      if (itemImageCover == null) {
        break missingId;
      }

      id = R.id.item_text_duration;
      TextView itemTextDuration = ViewBindings.findChildViewById(rootView, id);
      if (itemTextDuration == null) {
        break missingId;
      }

      id = R.id.item_text_title;
      TextView itemTextTitle = ViewBindings.findChildViewById(rootView, id);
      if (itemTextTitle == null) {
        break missingId;
      }

      // Reached only when all four lookups succeed; the root must be a ConstraintLayout for the
      // cast to hold.
      return new ItemMyMusicBinding((ConstraintLayout) rootView, imageWatchLater, itemImageCover,
          itemTextDuration, itemTextTitle);
    }
    // id is whichever lookup broke out of the block; getResourceName maps it to a
    // package:type/entry string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
