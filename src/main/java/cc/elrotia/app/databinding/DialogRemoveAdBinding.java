/*
 * Collects the nine child views of the dialog_remove_ad layout into public final fields on one
 * object: an ImageButton, two nested ConstraintLayouts, a ProgressBar, an ImageView and four
 * TextViews. Each entry point follows the same flow. inflate creates the view tree from the layout
 * resource, optionally adds it to a parent, and passes the root to bind. bind searches for each
 * child ID in turn and builds the object only when all nine are found. A failed search ends in a
 * NullPointerException naming the missing ID, so callers never get a partly filled instance.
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

public final class DialogRemoveAdBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton dialogClose;

  /**
   * A ConstraintLayout found below the root, distinct from the root ConstraintLayout held in
   * rootView.
   */
  @NonNull
  public final ConstraintLayout layoutCtaContainer;

  @NonNull
  public final ConstraintLayout layoutImageRemoveAd;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final TextView removeAdButton;

  @NonNull
  public final TextView removeAdDescription;

  @NonNull
  public final ImageView removeAdImage;

  @NonNull
  public final TextView textSubtitle;

  @NonNull
  public final TextView textTitle;

  /**
   * Private; bind is the one caller, and it passes the root and all nine children in field order.
   */
  private DialogRemoveAdBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton dialogClose, @NonNull ConstraintLayout layoutCtaContainer,
      @NonNull ConstraintLayout layoutImageRemoveAd, @NonNull ProgressBar progress,
      @NonNull TextView removeAdButton, @NonNull TextView removeAdDescription,
      @NonNull ImageView removeAdImage, @NonNull TextView textSubtitle,
      @NonNull TextView textTitle) {
    this.rootView = rootView;
    this.dialogClose = dialogClose;
    this.layoutCtaContainer = layoutCtaContainer;
    this.layoutImageRemoveAd = layoutImageRemoveAd;
    this.progress = progress;
    this.removeAdButton = removeAdButton;
    this.removeAdDescription = removeAdDescription;
    this.removeAdImage = removeAdImage;
    this.textSubtitle = textSubtitle;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRemoveAdBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): the result stands alone until the caller adds
    // it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRemoveAdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so attaching is decided only by the check below;
    // attachToParent set to true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.dialog_remove_ad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRemoveAdBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing view, which is then reported.
    int id;
    missingId: {
      // Lookups search the whole tree under the root, not only its direct children; for example,
      // if remove_ad_button, the fifth ID tried, is missing, the four views before it were found
      // and the last four are never searched.
      id = R.id.dialog_close;
      ImageButton dialogClose = ViewBindings.findChildViewById(rootView, id);
      if (dialogClose == null) {
        break missingId;
      }

      id = R.id.layout_cta_container;
      ConstraintLayout layoutCtaContainer = ViewBindings.findChildViewById(rootView, id);
      if (layoutCtaContainer == null) {
        break missingId;
      }

      id = R.id.layout_image_remove_ad;
      ConstraintLayout layoutImageRemoveAd = ViewBindings.findChildViewById(rootView, id);
      if (layoutImageRemoveAd == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.remove_ad_button;
      TextView removeAdButton = ViewBindings.findChildViewById(rootView, id);
      if (removeAdButton == null) {
        break missingId;
      }

      id = R.id.remove_ad_description;
      TextView removeAdDescription = ViewBindings.findChildViewById(rootView, id);
      if (removeAdDescription == null) {
        break missingId;
      }

      id = R.id.remove_ad_image;
      ImageView removeAdImage = ViewBindings.findChildViewById(rootView, id);
      if (removeAdImage == null) {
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

      // Needs the root to be a ConstraintLayout; otherwise ClassCastException is thrown after all
      // nine lookups have succeeded.
      return new DialogRemoveAdBinding((ConstraintLayout) rootView, dialogClose, layoutCtaContainer,
          layoutImageRemoveAd, progress, removeAdButton, removeAdDescription, removeAdImage,
          textSubtitle, textTitle);
    }
    // Converts the ID left in id to a resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
