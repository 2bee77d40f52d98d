/*
 * Resolves the eight child views of the dialog_whatsnew_content layout (two Buttons, an ImageView,
 * a LinearLayout and four TextViews) under a ConstraintLayout root and exposes them as public
 * final fields. inflate produces the view tree and forwards it to bind, and bind can also be used
 * alone on an existing tree. Construction happens only after every lookup succeeds, so each field
 * is set once to a non-null view.
 */
package cc.elrotia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cc.elrotia.R;

public final class DialogWhatsnewContentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button buttonLater;

  @NonNull
  public final Button buttonUseNow;

  @NonNull
  public final ImageView image;

  @NonNull
  public final LinearLayout layoutContent;

  @NonNull
  public final TextView textContent1;

  @NonNull
  public final TextView textContent2;

  @NonNull
  public final TextView textTitle1;

  @NonNull
  public final TextView textTitle2;

  /**
   * The parameter order matches the order of lookups in bind.
   */
  private DialogWhatsnewContentBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button buttonLater, @NonNull Button buttonUseNow, @NonNull ImageView image,
      @NonNull LinearLayout layoutContent, @NonNull TextView textContent1,
      @NonNull TextView textContent2, @NonNull TextView textTitle1, @NonNull TextView textTitle2) {
    this.rootView = rootView;
    this.buttonLater = buttonLater;
    this.buttonUseNow = buttonUseNow;
    this.image = image;
    this.layoutContent = layoutContent;
    this.textContent1 = textContent1;
    this.textContent2 = textContent2;
    this.textTitle1 = textTitle1;
    this.textTitle2 = textTitle2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogWhatsnewContentBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflate with a null parent; the caller decides where the root goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogWhatsnewContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching happens, if at all, through parent.addView after inflation, which requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.dialog_whatsnew_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogWhatsnewContentBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing view, which is then reported.
    int id;
    missingId: {
      // Starting with button_later, the first null result ends the lookups; if text_content_2 is
      // the only missing view, the five IDs before it are found, text_title_1 and text_title_2 are
      // never searched, and the exception names text_content_2.
      id = R.id.button_later;
      Button buttonLater = ViewBindings.findChildViewById(rootView, id);
      if (buttonLater == null) {
        break missingId;
      }

      id = R.id.button_use_now;
      Button buttonUseNow = ViewBindings.findChildViewById(rootView, id);
      if (buttonUseNow == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.layout_content;
      LinearLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      id = R.id.text_content_1;
      TextView textContent1 = ViewBindings.findChildViewById(rootView, id);
      if (textContent1 == null) {
        break missingId;
      }

      id = R.id.text_content_2;
      TextView textContent2 = ViewBindings.findChildViewById(rootView, id);
      if (textContent2 == null) {
        break missingId;
      }

      id = R.id.text_title_1;
      TextView textTitle1 = ViewBindings.findChildViewById(rootView, id);
      if (textTitle1 == null) {
        break missingId;
      }

      id = R.id.text_title_2;
      TextView textTitle2 = ViewBindings.findChildViewById(rootView, id);
      if (textTitle2 == null) {
        break missingId;
      }

      // A root of any type other than ConstraintLayout makes this cast throw ClassCastException.
      return new DialogWhatsnewContentBinding((ConstraintLayout) rootView, buttonLater, buttonUseNow,
          image, layoutContent, textContent1, textContent2, textTitle1, textTitle2);
    }
    // The thrown message names the resource, so it shows which of the eight IDs the inflated
    // layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
