/*
 * Wraps an inflated dialog_device_file_more_option tree, keeping its root and five children as
 * final fields. The inflate overloads create the tree and pass it to bind, which checks the
 * children in a fixed order and builds the binding only when all are found. A missing child ends
 * bind with a NullPointerException naming that child's resource.
 */
package cc.elrotia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cc.elrotia.R;

/**
 * Binds the views of dialog_device_file_more_option (addToPlaylistBtn, deleteBtn,
 * layoutSetRingtone, ringtoneRedDot, shareBtn). Every field is set once in bind and is never null.
 */
public final class DialogDeviceFileMoreOptionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView addToPlaylistBtn;

  @NonNull
  public final TextView deleteBtn;

  /**
   * A ConstraintLayout found by id under the root, distinct from rootView though of the same type.
   */
  @NonNull
  public final ConstraintLayout layoutSetRingtone;

  @NonNull
  public final ImageView ringtoneRedDot;

  @NonNull
  public final TextView shareBtn;

  private DialogDeviceFileMoreOptionBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView addToPlaylistBtn, @NonNull TextView deleteBtn,
      @NonNull ConstraintLayout layoutSetRingtone, @NonNull ImageView ringtoneRedDot,
      @NonNull TextView shareBtn) {
    this.rootView = rootView;
    this.addToPlaylistBtn = addToPlaylistBtn;
    this.deleteBtn = deleteBtn;
    this.layoutSetRingtone = layoutSetRingtone;
    this.ringtoneRedDot = ringtoneRedDot;
    this.shareBtn = shareBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDeviceFileMoreOptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDeviceFileMoreOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the returned view is the layout's own root; the check below
    // attaches it when requested.
    View root = inflater.inflate(R.layout.dialog_device_file_more_option, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDeviceFileMoreOptionBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.addToPlaylistBtn;
      TextView addToPlaylistBtn = ViewBindings.findChildViewById(rootView, id);
      if (addToPlaylistBtn == null) {
        break missingId;
      }

      id = R.id.deleteBtn;
      TextView deleteBtn = ViewBindings.findChildViewById(rootView, id);
      if (deleteBtn == null) {
        break missingId;
      }

      id = R.id.layout_set_ringtone;
      ConstraintLayout layoutSetRingtone = ViewBindings.findChildViewById(rootView, id);
      // Example: a tree with addToPlaylistBtn and deleteBtn but no layout_set_ringtone breaks
      // here. ringtoneRedDot and shareBtn are left unchecked, and id stays set to
      // R.id.layout_set_ringtone.
      if (layoutSetRingtone == null) {
        break missingId;
      }

      id = R.id.ringtoneRedDot;
      ImageView ringtoneRedDot = ViewBindings.findChildViewById(rootView, id);
      if (ringtoneRedDot == null) {
        break missingId;
      }

      id = R.id.shareBtn;
      TextView shareBtn = ViewBindings.findChildViewById(rootView, id);
      if (shareBtn == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order; the root must be a ConstraintLayout,
      // or the cast throws ClassCastException.
      return new DialogDeviceFileMoreOptionBinding((ConstraintLayout) rootView, addToPlaylistBtn,
          deleteBtn, layoutSetRingtone, ringtoneRedDot, shareBtn);
    }
    // id is always assigned before any break, so it holds the id of the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
