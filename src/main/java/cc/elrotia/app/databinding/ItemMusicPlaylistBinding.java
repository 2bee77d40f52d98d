/*
 * Binds the item_music_playlist layout to typed fields for one playlist row. inflate builds the
 * tree and optionally attaches it, and bind looks up seven views in a fixed order before
 * constructing the binding. The first id that cannot be found ends the search and is reported in a
 * NullPointerException, so later ids are not checked and a binding always carries all seven views.
 */
package cc.elrotia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cc.elrotia.R;

/**
 * item layout of music in playlist
 */
public final class ItemMusicPlaylistBinding implements ViewBinding {
  /**
   * The inflated root returned by getRoot. bind casts whatever view it receives to
   * ConstraintLayout, so a layout with another root type fails with a ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Space itemButtonControl;

  @NonNull
  public final ImageView itemImageCover;

  @NonNull
  public final RelativeLayout layoutNumber;

  @NonNull
  public final RelativeLayout layoutPlayBtn;

  @NonNull
  public final TextView textArtist;

  @NonNull
  public final TextView textNumber;

  @NonNull
  public final TextView textSongName;

  private ItemMusicPlaylistBinding(@NonNull ConstraintLayout rootView,
      @NonNull Space itemButtonControl, @NonNull ImageView itemImageCover,
      @NonNull RelativeLayout layoutNumber, @NonNull RelativeLayout layoutPlayBtn,
      @NonNull TextView textArtist, @NonNull TextView textNumber, @NonNull TextView textSongName) {
    this.rootView = rootView;
    this.itemButtonControl = itemButtonControl;
    this.itemImageCover = itemImageCover;
    this.layoutNumber = layoutNumber;
    this.layoutPlayBtn = layoutPlayBtn;
    this.textArtist = textArtist;
    this.textNumber = textNumber;
    this.textSongName = textSongName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMusicPlaylistBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no ViewGroup to create layout params from, so the root
    // is returned detached and without params until something adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMusicPlaylistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_music_playlist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMusicPlaylistBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // Each failed lookup breaks out of this labelled block to the code after it, skipping the
    // constructor; only a run that finds every view reaches the return.
    missingId: {
      id = R.id.item_button_control;
      Space itemButtonControl = ViewBindings.findChildViewById(rootView, id);
      if (itemButtonControl == null) {
        break missingId;
      }

      id = R.id.item_image_cover;
      ImageView itemImageCover = ViewBindings.findChildViewById(rootView, id);
      if (itemImageCover == null) {
        break missingId;
      }

      id = R.id.layout_number;
      RelativeLayout layoutNumber = ViewBindings.findChildViewById(rootView, id);
      if (layoutNumber == null) {
        break missingId;
      }

      id = R.id.layout_play_btn;
      RelativeLayout layoutPlayBtn = ViewBindings.findChildViewById(rootView, id);
      if (layoutPlayBtn == null) {
        break missingId;
      }

      // If both text_artist and text_number were missing, the break here leaves id at
      // R.id.text_artist, so only that name appears in the message.
      id = R.id.text_artist;
      TextView textArtist = ViewBindings.findChildViewById(rootView, id);
      if (textArtist == null) {
        break missingId;
      }

      id = R.id.text_number;
      TextView textNumber = ViewBindings.findChildViewById(rootView, id);
      if (textNumber == null) {
        break missingId;
      }

      id = R.id.text_song_name;
      TextView textSongName = ViewBindings.findChildViewById(rootView, id);
      if (textSongName == null) {
        break missingId;
      }

      // Argument order must match the constructor's parameter list; the three TextViews share a
      // type, so swapping them would compile but bind the wrong views.
      return new ItemMusicPlaylistBinding((ConstraintLayout) rootView, itemButtonControl,
          itemImageCover, layoutNumber, layoutPlayBtn, textArtist, textNumber, textSongName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
