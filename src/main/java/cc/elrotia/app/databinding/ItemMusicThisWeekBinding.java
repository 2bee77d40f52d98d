/*
 * Binds the item_music_this_week layout to ten typed fields plus its root, including a
 * LottieAnimationView from the Lottie library. inflate builds the tree and optionally attaches it
 * to parent, then bind resolves the ten views in a fixed order. The first id that is absent stops
 * the search and is reported by name in a NullPointerException. Since the constructor is private,
 * bind is the only way to get an instance, and each instance holds all ten views.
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

import com.airbnb.lottie.LottieAnimationView;

/**
 * This class represents the item layout of the this-week music list.
 */
public final class ItemMusicThisWeekBinding implements ViewBinding {
  /**
   * The view passed to bind, cast to ConstraintLayout and returned unchanged by getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageWatchLater;

  @NonNull
  public final ImageButton itemButtonControl;

  @NonNull
  public final ImageView itemImageCover;

  @NonNull
  public final TextView itemTextDuration;

  @NonNull
  public final TextView itemTextTitle;

  @NonNull
  public final LinearLayout layoutFileInfo;

  @NonNull
  public final LottieAnimationView lottieDownload;

  @NonNull
  public final TextView textAuthor;

  @NonNull
  public final TextView textTooltip;

  @NonNull
  public final TextView textViewCount;

  private ItemMusicThisWeekBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageWatchLater, @NonNull ImageButton itemButtonControl,
      @NonNull ImageView itemImageCover, @NonNull TextView itemTextDuration,
      @NonNull TextView itemTextTitle, @NonNull LinearLayout layoutFileInfo,
      @NonNull LottieAnimationView lottieDownload, @NonNull TextView textAuthor,
      @NonNull TextView textTooltip, @NonNull TextView textViewCount) {
    this.rootView = rootView;
    this.imageWatchLater = imageWatchLater;
    this.itemButtonControl = itemButtonControl;
    this.itemImageCover = itemImageCover;
    this.itemTextDuration = itemTextDuration;
    this.itemTextTitle = itemTextTitle;
    this.layoutFileInfo = layoutFileInfo;
    this.lottieDownload = lottieDownload;
    this.textAuthor = textAuthor;
    this.textTooltip = textTooltip;
    this.textViewCount = textViewCount;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMusicThisWeekBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMusicThisWeekBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is given to the inflater only so it can build matching layout params. With
    // attachToParent true it must be non-null, since addView is then called on it.
    View root = inflater.inflate(R.layout.item_music_this_week, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMusicThisWeekBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // break jumps past the constructor call to the lines that resolve id and throw. Falling out of
    // the block normally cannot happen because it ends in return.
    missingId: {
      id = R.id.image_watch_later;
      ImageView imageWatchLater = ViewBindings.findChildViewById(rootView, id);
      if (imageWatchLater == null) {
        break missingId;
      }

      // Here item_button_control must resolve to an ImageButton, while other item layouts use the
      // same id for a Space or a TextView. A different view type under this id would fail the
      // assignment with a ClassCastException.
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

      id = R.id.layout_file_info;
      LinearLayout layoutFileInfo = ViewBindings.findChildViewById(rootView, id);
      if (layoutFileInfo == null) {
        break missingId;
      }

      id = R.id.lottie_download;
      LottieAnimationView lottieDownload = ViewBindings.findChildViewById(rootView, id);
      if (lottieDownload == null) {
        break missingId;
      }

      id = R.id.text_author;
      TextView textAuthor = ViewBindings.findChildViewById(rootView, id);
      if (textAuthor == null) {
        break missingId;
      }

      id = R.id.text_tooltip;
      TextView textTooltip = ViewBindings.findChildViewById(rootView, id);
      if (textTooltip == null) {
        break missingId;
      }

      id = R.id.text_view_count;
      TextView textViewCount = ViewBindings.findChildViewById(rootView, id);
      if (textViewCount == null) {
        break missingId;
      }

      // The eleven arguments follow the constructor's parameter order. Several share the TextView
      // or ImageView type, so an order slip would still compile.
      return new ItemMusicThisWeekBinding((ConstraintLayout) rootView, imageWatchLater,
          itemButtonControl, itemImageCover, itemTextDuration, itemTextTitle, layoutFileInfo,
          lottieDownload, textAuthor, textTooltip, textViewCount);
    }
    // With all ten views missing, id is R.id.image_watch_later, the first lookup, because the
    // search stops at the first failure.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
