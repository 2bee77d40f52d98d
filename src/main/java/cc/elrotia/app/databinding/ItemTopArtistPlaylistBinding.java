/*
 * Wraps the item_top_artist_playlist layout, giving typed access to its control placeholder, cover
 * image, number container, number text and artist text. inflate builds the view tree from the
 * layout and passes its root to bind. bind looks up all five children in a fixed order under that
 * root. It fails fast with a NullPointerException naming the first id not found, so a returned
 * holder always has every field set.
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

public final class ItemTopArtistPlaylistBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A Space draws nothing, yet bind still requires it, so deleting it from the layout makes
   * binding throw.
   */
  @NonNull
  public final Space itemButtonControl;

  @NonNull
  public final ImageView itemImageCover;

  /**
   * Container typed as RelativeLayout, separate from the textNumber view; a layout whose
   * layout_number has another type fails with ClassCastException in bind.
   */
  @NonNull
  public final RelativeLayout layoutNumber;

  @NonNull
  public final TextView textArtist;

  @NonNull
  public final TextView textNumber;

  private ItemTopArtistPlaylistBinding(@NonNull ConstraintLayout rootView,
      @NonNull Space itemButtonControl, @NonNull ImageView itemImageCover,
      @NonNull RelativeLayout layoutNumber, @NonNull TextView textArtist,
      @NonNull TextView textNumber) {
    this.rootView = rootView;
    this.itemButtonControl = itemButtonControl;
    this.itemImageCover = itemImageCover;
    this.layoutNumber = layoutNumber;
    this.textArtist = textArtist;
    this.textNumber = textNumber;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTopArtistPlaylistBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTopArtistPlaylistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only supplies layout params here; attaching is done explicitly below, so
    // the root is never attached twice.
    View root = inflater.inflate(R.layout.item_top_artist_playlist, parent, false);
    // attachToParent true needs a non-null parent; the one-argument overload passes null with
    // false.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTopArtistPlaylistBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The five lookups run in this order, and a break on any of them skips the rest, so only the
      // first missing id is reported even if several are gone.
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
      // findChildViewById returns a View cast to the declared type, so a layout_number that is not
      // a RelativeLayout throws ClassCastException here rather than the missing-view error.
      RelativeLayout layoutNumber = ViewBindings.findChildViewById(rootView, id);
      if (layoutNumber == null) {
        break missingId;
      }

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

      // All five children were found; the cast still requires the layout's root to be a
      // ConstraintLayout.
      return new ItemTopArtistPlaylistBinding((ConstraintLayout) rootView, itemButtonControl,
          itemImageCover, layoutNumber, textArtist, textNumber);
    }
    // id holds the resource id of the failed lookup, and getResourceName resolves it to a name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
