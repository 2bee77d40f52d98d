/*
 * Holds the root of an inflated dialog_default_format tree and two TextView children as fields.
 * The inflate overloads build the tree and delegate to bind, which throws instead of returning a
 * partial binding when either child is absent.
 */
package cc.elrotia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cc.elrotia.R;

/**
 * Binds the views of dialog_default_format (textLater, textSetup). Every field is set once in bind
 * and is never null.
 */
public final class DialogDefaultFormatBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView textLater;

  @NonNull
  public final TextView textSetup;

  private DialogDefaultFormatBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView textLater, @NonNull TextView textSetup) {
    this.rootView = rootView;
    this.textLater = textLater;
    this.textSetup = textSetup;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDefaultFormatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDefaultFormatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, the parent must be non-null, since addView is called on it
    // directly.
    View root = inflater.inflate(R.layout.dialog_default_format, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDefaultFormatBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.text_later;
      TextView textLater = ViewBindings.findChildViewById(rootView, id);
      if (textLater == null) {
        // When text_later is missing, text_setup is never looked up, and the message names
        // text_later even if both are absent.
        break missingId;
      }

      id = R.id.text_setup;
      TextView textSetup = ViewBindings.findChildViewById(rootView, id);
      if (textSetup == null) {
        break missingId;
      }

      // The cast demands a ConstraintLayout root and throws ClassCastException for any other view
      // type.
      return new DialogDefaultFormatBinding((ConstraintLayout) rootView, textLater, textSetup);
    }
    // Resolves the last assigned id to its full resource name for the error text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
