/*
 * Gives typed access to the item_download_progress layout: two image buttons, a cover image, a
 * ProgressBar, three text views and a nested ConstraintLayout. The inflate methods inflate the
 * layout and hand its root to bind, which looks up each of the eight children by ID in order. The
 * first missing child ends the search with a NullPointerException naming that ID. When all are
 * present the root and children go to a private constructor that stores them in final fields.
 */
package cc.elrotia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cc.elrotia.R;

/**
 * Created only by bind, so every field in an instance is non-null.
 */
public final class ItemDownloadProgressBinding implements ViewBinding {
  /**
   * The layout's top view; bind casts the root to ConstraintLayout before storing it here.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton itemButtonControl;

  @NonNull
  public final ImageButton itemImageCancel;

  @NonNull
  public final ImageView itemImageCover;

  @NonNull
  public final ProgressBar itemProgress;

  @NonNull
  public final TextView itemTextPercentage;

  @NonNull
  public final TextView itemTextStatus;

  @NonNull
  public final TextView itemTextTitle;

  /**
   * A child container found by ID like any other view, not the root itself.
   */
  @NonNull
  public final ConstraintLayout layoutControl;

  /**
   * Only assigns fields; all lookups and checks happen in bind before it is called.
   */
  private ItemDownloadProgressBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton itemButtonControl, @NonNull ImageButton itemImageCancel,
      @NonNull ImageView itemImageCover, @NonNull ProgressBar itemProgress,
      @NonNull TextView itemTextPercentage, @NonNull TextView itemTextStatus,
      @NonNull TextView itemTextTitle, @NonNull ConstraintLayout layoutControl) {
    this.rootView = rootView;
    this.itemButtonControl = itemButtonControl;
    this.itemImageCancel = itemImageCancel;
    this.itemImageCover = itemImageCover;
    this.itemProgress = itemProgress;
    this.itemTextPercentage = itemTextPercentage;
    this.itemTextStatus = itemTextStatus;
    this.itemTextTitle = itemTextTitle;
    this.layoutControl = layoutControl;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDownloadProgressBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload equal to inflate(inflater, null, false).
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDownloadProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching, so the return value is the layout root; parent, if
    // given, only supplies layout params at this step.
    View root = inflater.inflate(R.layout.item_download_progress, parent, false);
    // Attaching needs a non-null parent, because addView is called on it without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDownloadProgressBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be reported by name.
    int id;
    // Any failed lookup breaks out of this block with id already set to the ID that was not found.
    missingId: {
      id = R.id.item_button_control;
      ImageButton itemButtonControl = ViewBindings.findChildViewById(rootView, id);
      if (itemButtonControl == null) {
        break missingId;
      }

      id = R.id.item_image_cancel;
      ImageButton itemImageCancel = ViewBindings.findChildViewById(rootView, id);
      if (itemImageCancel == null) {
        break missingId;
      }

      id = R.id.item_image_cover;
      ImageView itemImageCover = ViewBindings.findChildViewById(rootView, id);
      if (itemImageCover == null) {
        break missingId;
      }

      id = R.id.item_progress;
      ProgressBar itemProgress = ViewBindings.findChildViewById(rootView, id);
      if (itemProgress == null) {
        break missingId;
      }

      id = R.id.item_text_percentage;
      TextView itemTextPercentage = ViewBindings.findChildViewById(rootView, id);
      if (itemTextPercentage == null) {
        break missingId;
      }

      id = R.id.item_text_status;
      TextView itemTextStatus = ViewBindings.findChildViewById(rootView, id);
      if (itemTextStatus == null) {
        break missingId;
      }

      id = R.id.item_text_title;
      TextView itemTextTitle = ViewBindings.findChildViewById(rootView, id);
      if (itemTextTitle == null) {
        break missingId;
      }

      // The nested ConstraintLayout is searched for last, so a layout missing both it and an
      // earlier child reports the earlier one.
      id = R.id.layout_control;
      ConstraintLayout layoutControl = ViewBindings.findChildViewById(rootView, id);
      if (layoutControl == null) {
        break missingId;
      }

      // Runs only when all eight lookups found a view; a root of any other class than
      // ConstraintLayout makes the cast throw ClassCastException.
      return new ItemDownloadProgressBinding((ConstraintLayout) rootView, itemButtonControl,
          itemImageCancel, itemImageCover, itemProgress, itemTextPercentage, itemTextStatus,
          itemTextTitle, layoutControl);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message shows
    // a readable ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
