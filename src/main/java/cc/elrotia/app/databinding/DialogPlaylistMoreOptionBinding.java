/*
 * Binds the dialog_playlist_more_option layout by resolving four TextView children under a
 * ConstraintLayout root and keeping them in public final fields. Callers either inflate, which
 * builds the view tree and then delegates to bind, or call bind directly on a view tree they
 * already have. Either way, the private constructor runs only when every child was found. getRoot
 * returns the same root that was passed to bind.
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

public final class DialogPlaylistMoreOptionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView addSongBtn;

  @NonNull
  public final TextView deleteBtn;

  @NonNull
  public final TextView playBtn;

  @NonNull
  public final TextView renameBtn;

  /**
   * Reachable only through bind, so no field is ever null once an instance exists.
   */
  private DialogPlaylistMoreOptionBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView addSongBtn, @NonNull TextView deleteBtn, @NonNull TextView playBtn,
      @NonNull TextView renameBtn) {
    this.rootView = rootView;
    this.addSongBtn = addSongBtn;
    this.deleteBtn = deleteBtn;
    this.playBtn = playBtn;
    this.renameBtn = renameBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPlaylistMoreOptionBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for a detached inflate: null parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPlaylistMoreOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; attaching is applied below with addView only when
    // attachToParent is true, and then parent must not be null.
    View root = inflater.inflate(R.layout.dialog_playlist_more_option, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPlaylistMoreOptionBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing view, which is then reported.
    int id;
    missingId: {
      // Lookups stop at the first failure: if deleteBtn is missing, only addSongBtn has been
      // searched before it, and playBtn and renameBtn are skipped.
      id = R.id.addSongBtn;
      TextView addSongBtn = ViewBindings.findChildViewById(rootView, id);
      if (addSongBtn == null) {
        break missingId;
      }

      id = R.id.deleteBtn;
      TextView deleteBtn = ViewBindings.findChildViewById(rootView, id);
      if (deleteBtn == null) {
        break missingId;
      }

      id = R.id.playBtn;
      TextView playBtn = ViewBindings.findChildViewById(rootView, id);
      if (playBtn == null) {
        break missingId;
      }

      id = R.id.renameBtn;
      TextView renameBtn = ViewBindings.findChildViewById(rootView, id);
      if (renameBtn == null) {
        break missingId;
      }

      // Casting the root requires it to be a ConstraintLayout.
      return new DialogPlaylistMoreOptionBinding((ConstraintLayout) rootView, addSongBtn, deleteBtn,
          playBtn, renameBtn);
    }
    // The message carries the resource name of the ID that stopped the lookups, not its number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
