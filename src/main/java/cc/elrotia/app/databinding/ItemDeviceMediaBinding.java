/*
 * Wraps an inflated item_device_media layout in an object whose final fields hold its button,
 * cover image, two text views and four plain views. The two inflate methods both end in bind, and
 * callers that already hold an inflated view can call bind directly. bind searches the root's
 * children by ID in a fixed order and throws at the first ID it cannot find. An instance is built
 * only after every lookup has succeeded.
 */
package cc.elrotia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cc.elrotia.R;

/**
 * Instances come only from bind, because the constructor is private, so holding an instance means
 * every field was found.
 */
public final class ItemDeviceMediaBinding implements ViewBinding {
  /**
   * Top view of the layout, cast to ConstraintLayout in bind and returned unchanged by getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton itemButtonControl;

  @NonNull
  public final ImageView itemImageCover;

  @NonNull
  public final TextView itemTextSource;

  @NonNull
  public final TextView itemTextTitle;

  @NonNull
  public final View viewPlayingBar;

  @NonNull
  public final View viewPlayingBg;

  @NonNull
  public final View viewPlayingIcon;

  @NonNull
  public final View viewPlayingMask;

  private ItemDeviceMediaBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton itemButtonControl, @NonNull ImageView itemImageCover,
      @NonNull TextView itemTextSource, @NonNull TextView itemTextTitle,
      @NonNull View viewPlayingBar, @NonNull View viewPlayingBg, @NonNull View viewPlayingIcon,
      @NonNull View viewPlayingMask) {
    this.rootView = rootView;
    this.itemButtonControl = itemButtonControl;
    this.itemImageCover = itemImageCover;
    this.itemTextSource = itemTextSource;
    this.itemTextTitle = itemTextTitle;
    this.viewPlayingBar = viewPlayingBar;
    this.viewPlayingBg = viewPlayingBg;
    this.viewPlayingIcon = viewPlayingIcon;
    this.viewPlayingMask = viewPlayingMask;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDeviceMediaBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build layout params from, so layout
    // attributes on the root tag are not applied and the view stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDeviceMediaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the layout's own root rather than the parent, which
    // bind needs; a non-null parent is still used to build the root's layout params.
    View root = inflater.inflate(R.layout.item_device_media, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it with no
    // check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDeviceMediaBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be reported by name.
    int id;
    // Any break jumps past the return to the throw below, leaving id set to the lookup that just
    // failed.
    missingId: {
      id = R.id.item_button_control;
      ImageButton itemButtonControl = ViewBindings.findChildViewById(rootView, id);
      if (itemButtonControl == null) {
        break missingId;
      }

      id = R.id.item_image_cover;
      ImageView itemImageCover = ViewBindings.findChildViewById(rootView, id);
      if (itemImageCover == null) {
        break missingId;
      }

      id = R.id.item_text_source;
      TextView itemTextSource = ViewBindings.findChildViewById(rootView, id);
      if (itemTextSource == null) {
        break missingId;
      }

      id = R.id.item_text_title;
      TextView itemTextTitle = ViewBindings.findChildViewById(rootView, id);
      if (itemTextTitle == null) {
        break missingId;
      }

      id = R.id.view_playing_bar;
      View viewPlayingBar = ViewBindings.findChildViewById(rootView, id);
      if (viewPlayingBar == null) {
        break missingId;
      }

      id = R.id.view_playing_bg;
      View viewPlayingBg = ViewBindings.findChildViewById(rootView, id);
      if (viewPlayingBg == null) {
        break missingId;
      }

      id = R.id.view_playing_icon;
      View viewPlayingIcon = ViewBindings.findChildViewById(rootView, id);
      if (viewPlayingIcon == null) {
        break missingId;
      }

      id = R.id.view_playing_mask;
      View viewPlayingMask = ViewBindings.findChildViewById(rootView, id);
      if (viewPlayingMask == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout, even when all
      // eight children were found.
      return new ItemDeviceMediaBinding((ConstraintLayout) rootView, itemButtonControl,
          itemImageCover, itemTextSource, itemTextTitle, viewPlayingBar, viewPlayingBg,
          viewPlayingIcon, viewPlayingMask);
    }
    // For example, if the first two lookups succeed but item_text_source is absent, id is
    // R.id.item_text_source and getResourceName gives its full package:type/entry name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
