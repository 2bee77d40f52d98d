/*
 * Binds the item_feedback layout: two images found by ID and the ConstraintLayout root, also
 * exposed as a named field. Both inflate methods inflate the layout and pass the root to bind.
 * bind searches the two images in order, throws with the first missing ID's name, and otherwise
 * uses the root for both rootView and layoutFeedback.
 */
package cc.elrotia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cc.elrotia.R;

public final class ItemFeedbackBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageFeedback;

  @NonNull
  public final ImageView imageFeedbackRedDot;

  /**
   * Refers to the same view as rootView.
   */
  @NonNull
  public final ConstraintLayout layoutFeedback;

  /**
   * Only stores the views; bind has already checked that both images exist.
   */
  private ItemFeedbackBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageFeedback, @NonNull ImageView imageFeedbackRedDot,
      @NonNull ConstraintLayout layoutFeedback) {
    this.rootView = rootView;
    this.imageFeedback = imageFeedback;
    this.imageFeedbackRedDot = imageFeedbackRedDot;
    this.layoutFeedback = layoutFeedback;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed so the call returns the layout root; when attachToParent is true the root is
    // added to parent below, which must then be non-null.
    View root = inflater.inflate(R.layout.item_feedback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFeedbackBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be reported by name.
    int id;
    // A break skips the return, leaving id set to the image that could not be found.
    missingId: {
      id = R.id.image_feedback;
      ImageView imageFeedback = ViewBindings.findChildViewById(rootView, id);
      if (imageFeedback == null) {
        break missingId;
      }

      id = R.id.image_feedback_red_dot;
      ImageView imageFeedbackRedDot = ViewBindings.findChildViewById(rootView, id);
      if (imageFeedbackRedDot == null) {
        break missingId;
      }

      // The root is used directly here, with no lookup and no null check.
      ConstraintLayout layoutFeedback = (ConstraintLayout) rootView;

      return new ItemFeedbackBinding((ConstraintLayout) rootView, imageFeedback, imageFeedbackRedDot,
          layoutFeedback);
    }
    // If only image_feedback_red_dot is absent, id is R.id.image_feedback_red_dot and its
    // package:type/entry name is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
