/*
 * Holds typed references to the views of the main activity's layout. inflate builds the view tree
 * without attaching it to a parent and passes it to bind. bind looks up each required child by id
 * and constructs the binding only when all twelve are found. The first missing view aborts bind
 * with a NullPointerException that names its id, and later lookups are skipped. getRoot returns
 * the LinearLayout root, which the caller sets as its content.
 */
package cc.elrotia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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

import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * Binds the views of activity_main (bottomNavigation, buttonAdClose, imageCover, imageNext,
 * imagePlayPause, layoutBannerAd, layoutBannerAdContainer, layoutConverting, layoutDarkMode,
 * layoutPlayer, textTitle, viewCancelToucharea). Every field is set once in bind and is never null.
 */
public final class ActivityMainBinding implements ViewBinding {
  /**
   * The root is private and reached only through getRoot, which fixes its type as LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BottomNavigationView bottomNavigation;

  @NonNull
  public final ImageButton buttonAdClose;

  @NonNull
  public final ImageView imageCover;

  @NonNull
  public final ImageView imageNext;

  @NonNull
  public final ImageView imagePlayPause;

  @NonNull
  public final FrameLayout layoutBannerAd;

  @NonNull
  public final ConstraintLayout layoutBannerAdContainer;

  @NonNull
  public final LinearLayout layoutConverting;

  @NonNull
  public final FrameLayout layoutDarkMode;

  @NonNull
  public final ConstraintLayout layoutPlayer;

  @NonNull
  public final TextView textTitle;

  @NonNull
  public final View viewCancelToucharea;

  private ActivityMainBinding(@NonNull LinearLayout rootView,
      @NonNull BottomNavigationView bottomNavigation, @NonNull ImageButton buttonAdClose,
      @NonNull ImageView imageCover, @NonNull ImageView imageNext,
      @NonNull ImageView imagePlayPause, @NonNull FrameLayout layoutBannerAd,
      @NonNull ConstraintLayout layoutBannerAdContainer, @NonNull LinearLayout layoutConverting,
      @NonNull FrameLayout layoutDarkMode, @NonNull ConstraintLayout layoutPlayer,
      @NonNull TextView textTitle, @NonNull View viewCancelToucharea) {
    this.rootView = rootView;
    this.bottomNavigation = bottomNavigation;
    this.buttonAdClose = buttonAdClose;
    this.imageCover = imageCover;
    this.imageNext = imageNext;
    this.imagePlayPause = imagePlayPause;
    this.layoutBannerAd = layoutBannerAd;
    this.layoutBannerAdContainer = layoutBannerAdContainer;
    this.layoutConverting = layoutConverting;
    this.layoutDarkMode = layoutDarkMode;
    this.layoutPlayer = layoutPlayer;
    this.textTitle = textTitle;
    this.viewCancelToucharea = viewCancelToucharea;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root's own layout parameters are not resolved against any container
    // and the view stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false always returns the layout's own root, not the parent, and
    // bind needs that root. Attaching is done separately just below.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent must be non-null or this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // On success, the return inside the block ends the method. Control reaches the code after the
    // block only through a break, with id holding the view that was not found.
    missingId: {
      id = R.id.bottom_navigation;
      // ViewBindings.findChildViewById searches the views beneath the root, not the root itself,
      // and returns null when nothing has that id.
      BottomNavigationView bottomNavigation = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavigation == null) {
        break missingId;
      }

      id = R.id.button_ad_close;
      ImageButton buttonAdClose = ViewBindings.findChildViewById(rootView, id);
      if (buttonAdClose == null) {
        break missingId;
      }

      id = R.id.image_cover;
      ImageView imageCover = ViewBindings.findChildViewById(rootView, id);
      if (imageCover == null) {
        break missingId;
      }

      id = R.id.image_next;
      ImageView imageNext = ViewBindings.findChildViewById(rootView, id);
      if (imageNext == null) {
        break missingId;
      }

      id = R.id.image_play_pause;
      ImageView imagePlayPause = ViewBindings.findChildViewById(rootView, id);
      if (imagePlayPause == null) {
        break missingId;
      }

      id = R.id.layout_banner_ad;
      FrameLayout layoutBannerAd = ViewBindings.findChildViewById(rootView, id);
      if (layoutBannerAd == null) {
        break missingId;
      }

      id = R.id.layout_banner_ad_container;
      ConstraintLayout layoutBannerAdContainer = ViewBindings.findChildViewById(rootView, id);
      if (layoutBannerAdContainer == null) {
        break missingId;
      }

      id = R.id.layout_converting;
      LinearLayout layoutConverting = ViewBindings.findChildViewById(rootView, id);
      if (layoutConverting == null) {
        break missingId;
      }

      id = R.id.layout_dark_mode;
      FrameLayout layoutDarkMode = ViewBindings.findChildViewById(rootView, id);
      if (layoutDarkMode == null) {
        break missingId;
      }

      id = R.id.layout_player;
      ConstraintLayout layoutPlayer = ViewBindings.findChildViewById(rootView, id);
      if (layoutPlayer == null) {
        break missingId;
      }

      id = R.id.text_title;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      id = R.id.view_cancel_toucharea;
      View viewCancelToucharea = ViewBindings.findChildViewById(rootView, id);
      if (viewCancelToucharea == null) {
        break missingId;
      }

      // The cast is reached only after all lookups succeed. It throws ClassCastException if the
      // view passed to bind is not a LinearLayout.
      return new ActivityMainBinding((LinearLayout) rootView, bottomNavigation, buttonAdClose,
          imageCover, imageNext, imagePlayPause, layoutBannerAd, layoutBannerAdContainer,
          layoutConverting, layoutDarkMode, layoutPlayer, textTitle, viewCancelToucharea);
    }
    // getResourceName gives the package:type/name form. For example, a missing text_title produces
    // a message ending in ":id/text_title".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
