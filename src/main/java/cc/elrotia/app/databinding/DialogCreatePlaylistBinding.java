/*
 * Collects the root of an inflated dialog_create_playlist tree and seven of its children into a
 * binding with public final fields. The inflate overloads create the tree and call bind, which
 * resolves the children in alphabetical field order and returns a binding only once all seven are
 * non-null. The first absent child ends the search and is reported by resource name through a
 * NullPointerException.
 */
package cc.elrotia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cc.elrotia.R;

/**
 * Binds the views of dialog_create_playlist (btnCancel, btnClear, btnCreate, editName, layoutError,
 * textTitle, tvPlaylistNameCount). Every field is set once in bind and is never null.
 */
public final class DialogCreatePlaylistBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final ImageView btnClear;

  @NonNull
  public final TextView btnCreate;

  @NonNull
  public final EditText editName;

  @NonNull
  public final LinearLayout layoutError;

  @NonNull
  public final TextView textTitle;

  @NonNull
  public final TextView tvPlaylistNameCount;

  /**
   * Private; every instance comes from bind after all eight views have been found, so the fields
   * are assigned once and never change.
   */
  private DialogCreatePlaylistBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnCancel, @NonNull ImageView btnClear, @NonNull TextView btnCreate,
      @NonNull EditText editName, @NonNull LinearLayout layoutError, @NonNull TextView textTitle,
      @NonNull TextView tvPlaylistNameCount) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnClear = btnClear;
    this.btnCreate = btnCreate;
    this.editName = editName;
    this.layoutError = layoutError;
    this.textTitle = textTitle;
    this.tvPlaylistNameCount = tvPlaylistNameCount;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCreatePlaylistBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attachment; the caller must add
    // getRoot to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCreatePlaylistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_create_playlist, parent, false);
    if (attachToParent) {
      // Adding here, instead of passing attachToParent to the inflater, keeps the return value the
      // inflated root rather than the parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCreatePlaylistBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.btn_cancel;
      TextView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_clear;
      ImageView btnClear = ViewBindings.findChildViewById(rootView, id);
      if (btnClear == null) {
        break missingId;
      }

      id = R.id.btn_create;
      TextView btnCreate = ViewBindings.findChildViewById(rootView, id);
      if (btnCreate == null) {
        break missingId;
      }

      id = R.id.edit_name;
      EditText editName = ViewBindings.findChildViewById(rootView, id);
      if (editName == null) {
        break missingId;
      }

      // R.id.layout_error is the same constant other layouts use. The search is confined to
      // rootView, so only the view in this tree is found.
      id = R.id.layout_error;
      LinearLayout layoutError = ViewBindings.findChildViewById(rootView, id);
      if (layoutError == null) {
        break missingId;
      }

      id = R.id.text_title;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      id = R.id.tv_playlist_name_count;
      TextView tvPlaylistNameCount = ViewBindings.findChildViewById(rootView, id);
      if (tvPlaylistNameCount == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if bind received a view that is not a
      // ConstraintLayout.
      return new DialogCreatePlaylistBinding((ConstraintLayout) rootView, btnCancel, btnClear,
          btnCreate, editName, layoutError, textTitle, tvPlaylistNameCount);
    }
    // Example: a tree missing only tv_playlist_name_count passes the six earlier checks and breaks
    // with id set to that entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
