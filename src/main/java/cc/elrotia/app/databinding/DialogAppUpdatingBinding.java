/*
 * Holds the root and two children of an inflated dialog_app_updating tree as fields, so callers
 * skip repeated lookups. Both inflate overloads build the tree and hand it to bind, which may also
 * be called on a tree built elsewhere. bind returns a binding only when every required child is
 * found, and throws otherwise.
 */
package cc.elrotia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cc.elrotia.R;

/**
 * Binds the views of dialog_app_updating (downloadProgress, textPercentage). Every field is set
 * once in bind and is never null.
 */
public final class DialogAppUpdatingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar downloadProgress;

  @NonNull
  public final TextView textPercentage;

  /**
   * Private, so instances come only from bind, which has already found every argument.
   */
  private DialogAppUpdatingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar downloadProgress, @NonNull TextView textPercentage) {
    this.rootView = rootView;
    this.downloadProgress = downloadProgress;
    this.textPercentage = textPercentage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAppUpdatingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAppUpdatingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater derive layout params from parent without
    // attaching the view. Attaching is done separately below, so a null parent needs
    // attachToParent false or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.dialog_app_updating, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAppUpdatingBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.download_progress;
      ProgressBar downloadProgress = ViewBindings.findChildViewById(rootView, id);
      if (downloadProgress == null) {
        // Leaving the labelled block skips the constructor and reaches the error path with id
        // still set to download_progress.
        break missingId;
      }

      id = R.id.text_percentage;
      TextView textPercentage = ViewBindings.findChildViewById(rootView, id);
      if (textPercentage == null) {
        break missingId;
      }

      return new DialogAppUpdatingBinding((ConstraintLayout) rootView, downloadProgress,
          textPercentage);
    }
    // Example: with download_progress present and text_percentage absent, id was last set to
    // R.id.text_percentage, so the exception message names that entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
