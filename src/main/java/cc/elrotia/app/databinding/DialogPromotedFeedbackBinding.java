/*
 * Holds typed references to the three child views of the dialog_promoted_feedback layout, an
 * ImageButton and two TextViews, under a ConstraintLayout root. inflate builds the views and calls
 * bind. bind finds each child by ID and constructs the object only if all three are present;
 * otherwise it throws, naming the first absent one.
 */
package cc.elrotia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cc.elrotia.R;

public final class DialogPromotedFeedbackBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton imgToUse;

  @NonNull
  public final TextView textMessage;

  @NonNull
  public final TextView textTitle;

  /**
   * Only bind calls this, after all three lookups returned non-null views.
   */
  private DialogPromotedFeedbackBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton imgToUse, @NonNull TextView textMessage, @NonNull TextView textTitle) {
    this.rootView = rootView;
    this.imgToUse = imgToUse;
    this.textMessage = textMessage;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPromotedFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPromotedFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only informs the root's layout params here; adding the root to it is
    // a separate step controlled by attachToParent.
    View root = inflater.inflate(R.layout.dialog_promoted_feedback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPromotedFeedbackBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing view, which is then reported.
    int id;
    missingId: {
      // The order of lookups fixes which ID is reported: with both img_to_use and text_title
      // missing, the exception names img_to_use.
      id = R.id.img_to_use;
      ImageButton imgToUse = ViewBindings.findChildViewById(rootView, id);
      if (imgToUse == null) {
        break missingId;
      }

      id = R.id.text_message;
      TextView textMessage = ViewBindings.findChildViewById(rootView, id);
      if (textMessage == null) {
        break missingId;
      }

      id = R.id.text_title;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      // Throws ClassCastException if the root view is not a ConstraintLayout.
      return new DialogPromotedFeedbackBinding((ConstraintLayout) rootView, imgToUse, textMessage,
          textTitle);
    }
    // getResourceName yields the full resource name for the ID, which is used in the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
