/*
 * Gives typed access to the five views of the home_native_custom_ad_view layout under a
 * ConstraintLayout root. The inflate methods build the tree and pass its root to bind. bind looks
 * up each child by id in order and calls the private constructor only once all five are found.
 * Otherwise it throws, naming the first id it could not find.
 */
package cc.elrotia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cc.elrotia.R;

public final class HomeNativeCustomAdViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as FrameLayout rather than an image view, so callers must treat it as a container.
   */
  @NonNull
  public final FrameLayout imageAdCover;

  @NonNull
  public final ImageButton itemButtonControl;

  @NonNull
  public final TextView textAdSubtitle;

  @NonNull
  public final TextView textAdTitle;

  @NonNull
  public final TextView textView;

  private HomeNativeCustomAdViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout imageAdCover, @NonNull ImageButton itemButtonControl,
      @NonNull TextView textAdSubtitle, @NonNull TextView textAdTitle, @NonNull TextView textView) {
    this.rootView = rootView;
    this.imageAdCover = imageAdCover;
    this.itemButtonControl = itemButtonControl;
    this.textAdSubtitle = textAdSubtitle;
    this.textAdTitle = textAdTitle;
    this.textView = textView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is given, so the root's layout_ attributes are not applied, and the view comes back
   * detached.
   */
  @NonNull
  public static HomeNativeCustomAdViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeNativeCustomAdViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the layout params match its type. Attaching is done by the addView
    // below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.home_native_custom_ad_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeNativeCustomAdViewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A failed lookup breaks out here with id left at the missing view's id. If text_ad_title is
    // absent, the message names text_ad_title even when text_view is also absent, because
    // text_view is never looked up.
    missingId: {
      id = R.id.image_ad_cover;
      FrameLayout imageAdCover = ViewBindings.findChildViewById(rootView, id);
      if (imageAdCover == null) {
        break missingId;
      }

      id = R.id.item_button_control;
      ImageButton itemButtonControl = ViewBindings.findChildViewById(rootView, id);
      if (itemButtonControl == null) {
        break missingId;
      }

      id = R.id.text_ad_subtitle;
      TextView textAdSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (textAdSubtitle == null) {
        break missingId;
      }

      id = R.id.text_ad_title;
      TextView textAdTitle = ViewBindings.findChildViewById(rootView, id);
      if (textAdTitle == null) {
        break missingId;
      }

      id = R.id.text_view;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the cast requires the root to be a
      // ConstraintLayout.
      return new HomeNativeCustomAdViewBinding((ConstraintLayout) rootView, imageAdCover,
          itemButtonControl, textAdSubtitle, textAdTitle, textView);
    }
    // Converts the numeric id to its resource name, so the exception text identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
