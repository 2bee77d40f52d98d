/*
 * Wraps the inflated dialog_playlist_detail_more_option layout and exposes its six named child
 * views as typed public final fields, so callers reach them without repeated lookups. Both inflate
 * overloads end in bind, and bind is the only path to the private constructor. bind resolves every
 * child from the root and fails as a whole if any one is absent, so a returned instance has every
 * field non-null. getRoot hands back the root ConstraintLayout that was passed to bind.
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

public final class DialogPlaylistDetailMoreOptionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView addToPlaylistBtn;

  @NonNull
  public final ConstraintLayout layoutSetRingtone;

  @NonNull
  public final TextView removeBtn;

  @NonNull
  public final ImageView ringtoneRedDot;

  @NonNull
  public final TextView setAsRingtone;

  @NonNull
  public final TextView shareBtn;

  /**
   * Private, so instances only come from bind after each view has been found; the fields are final
   * and never reassigned afterwards.
   */
  private DialogPlaylistDetailMoreOptionBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView addToPlaylistBtn, @NonNull ConstraintLayout layoutSetRingtone,
      @NonNull TextView removeBtn, @NonNull ImageView ringtoneRedDot,
      @NonNull TextView setAsRingtone, @NonNull TextView shareBtn) {
    this.rootView = rootView;
    this.addToPlaylistBtn = addToPlaylistBtn;
    this.layoutSetRingtone = layoutSetRingtone;
    this.removeBtn = removeBtn;
    this.ringtoneRedDot = ringtoneRedDot;
    this.setAsRingtone = setAsRingtone;
    this.shareBtn = shareBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPlaylistDetailMoreOptionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPlaylistDetailMoreOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params for the root, while the fixed false
    // keeps attaching as a separate step; the root is added only when attachToParent is true, and
    // a null parent with true throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.dialog_playlist_detail_more_option, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPlaylistDetailMoreOptionBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing view, which is then reported.
    int id;
    missingId: {
      // IDs are checked in field order; for example, if removeBtn is absent, addToPlaylistBtn and
      // layoutSetRingtone are found, id holds R.id.removeBtn when the block is left, and
      // ringtoneRedDot, setAsRingtone and shareBtn are never searched.
      id = R.id.addToPlaylistBtn;
      TextView addToPlaylistBtn = ViewBindings.findChildViewById(rootView, id);
      if (addToPlaylistBtn == null) {
        break missingId;
      }

      id = R.id.layout_set_ringtone;
      ConstraintLayout layoutSetRingtone = ViewBindings.findChildViewById(rootView, id);
      if (layoutSetRingtone == null) {
        break missingId;
      }

      id = R.id.removeBtn;
      TextView removeBtn = ViewBindings.findChildViewById(rootView, id);
      if (removeBtn == null) {
        break missingId;
      }

      id = R.id.ringtoneRedDot;
      ImageView ringtoneRedDot = ViewBindings.findChildViewById(rootView, id);
      if (ringtoneRedDot == null) {
        break missingId;
      }

      id = R.id.setAsRingtone;
      TextView setAsRingtone = ViewBindings.findChildViewById(rootView, id);
      if (setAsRingtone == null) {
        break missingId;
      }

      id = R.id.shareBtn;
      TextView shareBtn = ViewBindings.findChildViewById(rootView, id);
      if (shareBtn == null) {
        break missingId;
      }

      // The cast assumes the root itself is a ConstraintLayout; any other root type fails here
      // with ClassCastException even though all children were found.
      return new DialogPlaylistDetailMoreOptionBinding((ConstraintLayout) rootView, addToPlaylistBtn,
          layoutSetRingtone, removeBtn, ringtoneRedDot, setAsRingtone, shareBtn);
    }
    // Turns the numeric ID into its resource name so the message reports which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
