/*
 * Binds the six children of an inflated dialog_bottom_sheet_download_via_llink tree to final
 * fields so callers use them directly. Both inflate overloads funnel into bind, which checks the
 * children one after another in the same order as the constructor parameters. The first child
 * found missing stops the lookup, so a layout lacking several of them reports only the earliest. A
 * binding is produced only when all six are present.
 */
package cc.elrotia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cc.elrotia.R;

/**
 * Binds the views of dialog_bottom_sheet_download_via_llink (editUrl, layoutError, progress,
 * textCancel, textDownload, textError). Every field is set once in bind and is never null.
 */
public final class DialogBottomSheetDownloadViaLlinkBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText editUrl;

  @NonNull
  public final LinearLayout layoutError;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final TextView textCancel;

  @NonNull
  public final TextView textDownload;

  @NonNull
  public final TextView textError;

  /**
   * Takes the root followed by the children in the order bind finds them; only bind calls it.
   */
  private DialogBottomSheetDownloadViaLlinkBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText editUrl, @NonNull LinearLayout layoutError, @NonNull ProgressBar progress,
      @NonNull TextView textCancel, @NonNull TextView textDownload, @NonNull TextView textError) {
    this.rootView = rootView;
    this.editUrl = editUrl;
    this.layoutError = layoutError;
    this.progress = progress;
    this.textCancel = textCancel;
    this.textDownload = textDownload;
    this.textError = textError;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBottomSheetDownloadViaLlinkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBottomSheetDownloadViaLlinkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params, but attachment is left to the check below. attachToParent
    // true with a null parent makes addView throw NullPointerException.
    View root = inflater.inflate(R.layout.dialog_bottom_sheet_download_via_llink, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBottomSheetDownloadViaLlinkBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.edit_url;
      // The lookup result is cast to the variable's type, so a view with this id that is not an
      // EditText throws ClassCastException here rather than being reported missing.
      EditText editUrl = ViewBindings.findChildViewById(rootView, id);
      if (editUrl == null) {
        break missingId;
      }

      id = R.id.layout_error;
      LinearLayout layoutError = ViewBindings.findChildViewById(rootView, id);
      if (layoutError == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        // Example: if edit_url and layout_error are found but progress is not, control leaves the
        // block here with id equal to R.id.progress.
        break missingId;
      }

      id = R.id.text_cancel;
      TextView textCancel = ViewBindings.findChildViewById(rootView, id);
      if (textCancel == null) {
        break missingId;
      }

      id = R.id.text_download;
      TextView textDownload = ViewBindings.findChildViewById(rootView, id);
      if (textDownload == null) {
        break missingId;
      }

      id = R.id.text_error;
      TextView textError = ViewBindings.findChildViewById(rootView, id);
      if (textError == null) {
        break missingId;
      }

      return new DialogBottomSheetDownloadViaLlinkBinding((ConstraintLayout) rootView, editUrl,
          layoutError, progress, textCancel, textDownload, textError);
    }
    // Reached only through a break, so id always names the child whose lookup just returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
