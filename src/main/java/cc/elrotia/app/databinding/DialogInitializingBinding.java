/*
 * Holds typed references to the confirm button, progress bar and three text views (title, message,
 * percentage) of the dialog_initializing layout, under a ConstraintLayout root. The inflate
 * methods inflate the layout and pass its root to bind. bind resolves the five children by id and
 * builds the binding only when all are present; otherwise it throws with the first absent id.
 */
package cc.elrotia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cc.elrotia.R;

public final class DialogInitializingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button buttonConfirm;

  @NonNull
  public final ProgressBar progressInitializing;

  @NonNull
  public final TextView textMessage;

  @NonNull
  public final TextView textPercentage;

  @NonNull
  public final TextView textTitle;

  /**
   * Private, so every instance comes from bind with all five views already verified non-null.
   */
  private DialogInitializingBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button buttonConfirm, @NonNull ProgressBar progressInitializing,
      @NonNull TextView textMessage, @NonNull TextView textPercentage, @NonNull TextView textTitle) {
    this.rootView = rootView;
    this.buttonConfirm = buttonConfirm;
    this.progressInitializing = progressInitializing;
    this.textMessage = textMessage;
    this.textPercentage = textPercentage;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogInitializingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogInitializingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is this layout's root rather than parent; parent
    // still supplies layout parameters.
    View root = inflater.inflate(R.layout.dialog_initializing, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true, since it is dereferenced here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogInitializingBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      // A missing button_confirm stops the search at once, so the views after it are neither
      // looked up nor reported.
      id = R.id.button_confirm;
      Button buttonConfirm = ViewBindings.findChildViewById(rootView, id);
      if (buttonConfirm == null) {
        break missingId;
      }

      id = R.id.progress_initializing;
      ProgressBar progressInitializing = ViewBindings.findChildViewById(rootView, id);
      if (progressInitializing == null) {
        break missingId;
      }

      id = R.id.text_message;
      TextView textMessage = ViewBindings.findChildViewById(rootView, id);
      if (textMessage == null) {
        break missingId;
      }

      id = R.id.text_percentage;
      TextView textPercentage = ViewBindings.findChildViewById(rootView, id);
      if (textPercentage == null) {
        break missingId;
      }

      id = R.id.text_title;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      // The cast requires the bound root to be a ConstraintLayout.
      return new DialogInitializingBinding((ConstraintLayout) rootView, buttonConfirm,
          progressInitializing, textMessage, textPercentage, textTitle);
    }
    // For example, if only text_percentage is absent, the three lookups before it succeed, id
    // equals R.id.text_percentage, and the message ends with its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
