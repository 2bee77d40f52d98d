/*
 * Binds the app-exit dialog's layout, whose one required child is the cancel text view. inflate
 * builds the tree unattached and calls bind, which finds btn_cancel beneath the root and builds
 * the binding only if it exists. Otherwise it throws a NullPointerException naming that id.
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
 * Binds the views of dialog_app_exit (btnCancel). Every field is set once in bind and is never
 * null.
 */
public final class DialogAppExitBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnCancel;

  private DialogAppExitBinding(@NonNull ConstraintLayout rootView, @NonNull TextView btnCancel) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAppExitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAppExitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is always the layout root that bind expects. A
    // null parent with attachToParent true fails at addView below.
    View root = inflater.inflate(R.layout.dialog_app_exit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAppExitBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // The only way out of this block without returning is the break, so the code after it always
    // reports a missing btn_cancel.
    missingId: {
      id = R.id.btn_cancel;
      TextView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      // Reached only when btn_cancel was found. It throws ClassCastException if the root is not a
      // ConstraintLayout.
      return new DialogAppExitBinding((ConstraintLayout) rootView, btnCancel);
    }
    // Turns the numeric id into a readable name ending in ":id/btn_cancel" for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
