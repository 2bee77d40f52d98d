/*
 * Binds the fragment_playlist_detail layout to typed fields: its toolbar, a recycler list, a
 * progress container, a no-content block with error image and texts, and the play-all and add-song
 * controls. inflate creates the views and passes the root to bind. bind locates each of the twelve
 * child views by id in a fixed order. Any absent view stops binding with an exception naming that
 * id, so a returned instance always has every field set. The root is a ConstraintLayout, exposed
 * only through getRoot.
 */
package cc.elrotia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cc.elrotia.R;

public final class FragmentPlaylistDetailBinding implements ViewBinding {
  /**
   * The view handed to bind, stored after the cast in bind's final step, and returned by getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnPlayAll;

  @NonNull
  public final ImageView imgAddSong;

  @NonNull
  public final ImageView imgError;

  /**
   * Shares the root's type but is a separate view found by id below the root. The root itself is
   * never matched by the id search.
   */
  @NonNull
  public final ConstraintLayout layoutNoContent;

  @NonNull
  public final ConstraintLayout layoutPlayAll;

  @NonNull
  public final LinearLayout layoutToolbar;

  @NonNull
  public final RecyclerView list;

  /**
   * Declared as a RelativeLayout, so the view with this id must be a RelativeLayout or a subclass,
   * or bind's assignment throws ClassCastException.
   */
  @NonNull
  public final RelativeLayout progress;

  @NonNull
  public final TextView textAddSong;

  @NonNull
  public final TextView textErrorMessage1;

  @NonNull
  public final TextView textErrorMessage2;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private and check-free: bind is the only caller, and it calls only after confirming that all
   * twelve lookups found a view.
   */
  private FragmentPlaylistDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnPlayAll, @NonNull ImageView imgAddSong, @NonNull ImageView imgError,
      @NonNull ConstraintLayout layoutNoContent, @NonNull ConstraintLayout layoutPlayAll,
      @NonNull LinearLayout layoutToolbar, @NonNull RecyclerView list,
      @NonNull RelativeLayout progress, @NonNull TextView textAddSong,
      @NonNull TextView textErrorMessage1, @NonNull TextView textErrorMessage2,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.btnPlayAll = btnPlayAll;
    this.imgAddSong = imgAddSong;
    this.imgError = imgError;
    this.layoutNoContent = layoutNoContent;
    this.layoutPlayAll = layoutPlayAll;
    this.layoutToolbar = layoutToolbar;
    this.list = list;
    this.progress = progress;
    this.textAddSong = textAddSong;
    this.textErrorMessage1 = textErrorMessage1;
    this.textErrorMessage2 = textErrorMessage2;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with no parent and no attaching. The resulting root has no parent-specific
   * LayoutParams, and the caller must add it to a hierarchy.
   */
  @NonNull
  public static FragmentPlaylistDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPlaylistDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never left to the inflater; parent only shapes the LayoutParams here. When
    // attachToParent is true, parent must be non-null, because addView is then called on it.
    View root = inflater.inflate(R.layout.fragment_playlist_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPlaylistDetailBinding bind(@NonNull View rootView) {
    // Written just before each lookup, so once control leaves the labeled block it identifies the
    // view that was not found.
    int id;
    missingId: {
      id = R.id.btn_play_all;
      TextView btnPlayAll = ViewBindings.findChildViewById(rootView, id);
      if (btnPlayAll == null) {
        break missingId;
      }

      id = R.id.img_add_song;
      ImageView imgAddSong = ViewBindings.findChildViewById(rootView, id);
      if (imgAddSong == null) {
        break missingId;
      }

      id = R.id.img_error;
      ImageView imgError = ViewBindings.findChildViewById(rootView, id);
      if (imgError == null) {
        break missingId;
      }

      id = R.id.layout_no_content;
      // A null result leaves the labeled block at once, so lookups after the first missing view
      // are never attempted.
      ConstraintLayout layoutNoContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutNoContent == null) {
        break missingId;
      }

      id = R.id.layout_play_all;
      ConstraintLayout layoutPlayAll = ViewBindings.findChildViewById(rootView, id);
      if (layoutPlayAll == null) {
        break missingId;
      }

      id = R.id.layout_toolbar;
      LinearLayout layoutToolbar = ViewBindings.findChildViewById(rootView, id);
      if (layoutToolbar == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.progress;
      RelativeLayout progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.text_add_song;
      TextView textAddSong = ViewBindings.findChildViewById(rootView, id);
      if (textAddSong == null) {
        break missingId;
      }

      id = R.id.text_error_message1;
      TextView textErrorMessage1 = ViewBindings.findChildViewById(rootView, id);
      if (textErrorMessage1 == null) {
        break missingId;
      }

      id = R.id.text_error_message2;
      TextView textErrorMessage2 = ViewBindings.findChildViewById(rootView, id);
      if (textErrorMessage2 == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Typed as the androidx.appcompat Toolbar. A view with this id of another Toolbar class
      // fails the assignment's cast.
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after every child lookup succeeded. A root of
      // another type fails here with ClassCastException.
      return new FragmentPlaylistDetailBinding((ConstraintLayout) rootView, btnPlayAll, imgAddSong,
          imgError, layoutNoContent, layoutPlayAll, layoutToolbar, list, progress, textAddSong,
          textErrorMessage1, textErrorMessage2, toolbar);
    }
    // Example: if btn_play_all and img_add_song exist but img_error does not, id holds
    // R.id.img_error. The message then carries its package:type/entry resource name, and later
    // views go unchecked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
