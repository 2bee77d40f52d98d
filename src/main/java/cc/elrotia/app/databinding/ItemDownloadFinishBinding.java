/*
 * Binds the item_download_finish layout, exposing a control button, cover image, title, a
 * LinearLayout holding three text views and four plain views as final fields. Either inflate
 * method creates the layout and passes its root to bind; bind also accepts a view inflated
 * elsewhere. bind finds eleven children in declaration order and stops at the first absent one,
 * throwing with that ID's resource name. Only when every child is present is the root cast to
 * ConstraintLayout and the instance built.
 */
package cc.elrotia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cc.elrotia.R;

/**
 * All fields are final and set once by the private constructor, so references stay fixed for the
 * binding's life.
 */
public final class ItemDownloadFinishBinding implements ViewBinding {
  /**
   * Kept private and returned through getRoot as a ConstraintLayout rather than a plain View.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton itemButtonControl;

  @NonNull
  public final ImageView itemImageCover;

  @NonNull
  public final TextView itemTextTitle;

  @NonNull
  public final LinearLayout layoutFileInfo;

  @NonNull
  public final TextView textExtension;

  @NonNull
  public final TextView textPixels;

  @NonNull
  public final TextView textSize;

  @NonNull
  public final View viewPlayingBar;

  @NonNull
  public final View viewPlayingBg;

  @NonNull
  public final View viewPlayingIcon;

  @NonNull
  public final View viewPlayingMask;

  /**
   * Stores the already checked views as given; it does no lookups or null checks of its own.
   */
  private ItemDownloadFinishBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton itemButtonControl, @NonNull ImageView itemImageCover,
      @NonNull TextView itemTextTitle, @NonNull LinearLayout layoutFileInfo,
      @NonNull TextView textExtension, @NonNull TextView textPixels, @NonNull TextView textSize,
      @NonNull View viewPlayingBar, @NonNull View viewPlayingBg, @NonNull View viewPlayingIcon,
      @NonNull View viewPlayingMask) {
    this.rootView = rootView;
    this.itemButtonControl = itemButtonControl;
    this.itemImageCover = itemImageCover;
    this.itemTextTitle = itemTextTitle;
    this.layoutFileInfo = layoutFileInfo;
    this.textExtension = textExtension;
    this.textPixels = textPixels;
    this.textSize = textSize;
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
  public static ItemDownloadFinishBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, leaving the caller to add the root to a container
    // later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDownloadFinishBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so the root it returns is the layout's top view
    // and attaching happens separately below.
    View root = inflater.inflate(R.layout.item_download_finish, parent, false);
    // When true, parent cannot be null, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDownloadFinishBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be reported by name.
    int id;
    // Labelled block: a break skips the constructor call and falls through to the exception that
    // reports id.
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

      id = R.id.item_text_title;
      TextView itemTextTitle = ViewBindings.findChildViewById(rootView, id);
      if (itemTextTitle == null) {
        break missingId;
      }

      // The LinearLayout is found by its own ID like the text views inside it; the text views are
      // searched from the root, not from this container.
      id = R.id.layout_file_info;
      LinearLayout layoutFileInfo = ViewBindings.findChildViewById(rootView, id);
      if (layoutFileInfo == null) {
        break missingId;
      }

      id = R.id.text_extension;
      TextView textExtension = ViewBindings.findChildViewById(rootView, id);
      if (textExtension == null) {
        break missingId;
      }

      id = R.id.text_pixels;
      TextView textPixels = ViewBindings.findChildViewById(rootView, id);
      if (textPixels == null) {
        break missingId;
      }

      id = R.id.text_size;
      TextView textSize = ViewBindings.findChildViewById(rootView, id);
      if (textSize == null) {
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

      // Reached only after all eleven lookups succeed; a root that is not a ConstraintLayout fails
      // here with ClassCastException.
      return new ItemDownloadFinishBinding((ConstraintLayout) rootView, itemButtonControl,
          itemImageCover, itemTextTitle, layoutFileInfo, textExtension, textPixels, textSize,
          viewPlayingBar, viewPlayingBg, viewPlayingIcon, viewPlayingMask);
    }
    // If, say, only text_pixels is absent, the first five lookups pass, id ends as
    // R.id.text_pixels, and the message names that resource in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
