/*
 * Binds the views of the item_playlist_child layout to public fields for one list item. These are
 * two guidelines, a control button, three text views, three nested ConstraintLayouts and a cover
 * image. The inflate methods create the layout and pass its root to bind, and bind can also wrap a
 * root inflated elsewhere. bind checks the ten ids in a fixed order and constructs the instance
 * only when all are present. Otherwise it throws with the first missing id's resource name.
 */
package cc.elrotia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cc.elrotia.R;

/**
 * Instances come only from bind, since the constructor is private, and every field is final and
 * non-null once built.
 */
public final class ItemPlaylistChildBinding implements ViewBinding {
  /**
   * The root passed to bind, cast to ConstraintLayout there, and returned by getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The guidelines are required by bind like any other view: an absent guideline id makes binding
   * fail.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final ImageButton itemButtonControl;

  @NonNull
  public final TextView itemTextSongs;

  @NonNull
  public final TextView itemTextTitle;

  @NonNull
  public final ConstraintLayout layoutDivider;

  @NonNull
  public final ConstraintLayout layoutImageCover;

  @NonNull
  public final ConstraintLayout layoutPlaylistItem;

  @NonNull
  public final ImageView myFilesImageCover;

  @NonNull
  public final TextView textDownloadingCount;

  private ItemPlaylistChildBinding(@NonNull ConstraintLayout rootView, @NonNull Guideline guideline,
      @NonNull Guideline guidelineEnd, @NonNull ImageButton itemButtonControl,
      @NonNull TextView itemTextSongs, @NonNull TextView itemTextTitle,
      @NonNull ConstraintLayout layoutDivider, @NonNull ConstraintLayout layoutImageCover,
      @NonNull ConstraintLayout layoutPlaylistItem, @NonNull ImageView myFilesImageCover,
      @NonNull TextView textDownloadingCount) {
    this.rootView = rootView;
    this.guideline = guideline;
    this.guidelineEnd = guidelineEnd;
    this.itemButtonControl = itemButtonControl;
    this.itemTextSongs = itemTextSongs;
    this.itemTextTitle = itemTextTitle;
    this.layoutDivider = layoutDivider;
    this.layoutImageCover = layoutImageCover;
    this.layoutPlaylistItem = layoutPlaylistItem;
    this.myFilesImageCover = myFilesImageCover;
    this.textDownloadingCount = textDownloadingCount;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with a null parent, so no parent layout params are applied and nothing is attached.
   */
  @NonNull
  public static ItemPlaylistChildBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPlaylistChildBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated detached so the attach step below can be controlled separately. The
    // parent is still passed so layout params match it. attachToParent true with a null parent
    // throws a NullPointerException at addView.
    View root = inflater.inflate(R.layout.item_playlist_child, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the root may already be in parent, so a missing id throws with the view
    // already added.
    return bind(root);
  }

  @NonNull
  public static ItemPlaylistChildBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Each failed lookup leaves this block with id holding the failing id. Example: if
    // item_text_songs is absent, the first three lookups succeed, the block exits there, the
    // message names item_text_songs, and the last six ids are never checked.
    missingId: {
      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.guideline_end;
      Guideline guidelineEnd = ViewBindings.findChildViewById(rootView, id);
      if (guidelineEnd == null) {
        break missingId;
      }

      id = R.id.item_button_control;
      ImageButton itemButtonControl = ViewBindings.findChildViewById(rootView, id);
      if (itemButtonControl == null) {
        break missingId;
      }

      id = R.id.item_text_songs;
      TextView itemTextSongs = ViewBindings.findChildViewById(rootView, id);
      if (itemTextSongs == null) {
        break missingId;
      }

      id = R.id.item_text_title;
      TextView itemTextTitle = ViewBindings.findChildViewById(rootView, id);
      if (itemTextTitle == null) {
        break missingId;
      }

      id = R.id.layout_divider;
      ConstraintLayout layoutDivider = ViewBindings.findChildViewById(rootView, id);
      if (layoutDivider == null) {
        break missingId;
      }

      id = R.id.layout_image_cover;
      ConstraintLayout layoutImageCover = ViewBindings.findChildViewById(rootView, id);
      if (layoutImageCover == null) {
        break missingId;
      }

      id = R.id.layout_playlist_item;
      ConstraintLayout layoutPlaylistItem = ViewBindings.findChildViewById(rootView, id);
      if (layoutPlaylistItem == null) {
        break missingId;
      }

      id = R.id.my_files_image_cover;
      ImageView myFilesImageCover = ViewBindings.findChildViewById(rootView, id);
      if (myFilesImageCover == null) {
        break missingId;
      }

      id = R.id.text_downloading_count;
      TextView textDownloadingCount = ViewBindings.findChildViewById(rootView, id);
      if (textDownloadingCount == null) {
        break missingId;
      }

      // Reached only when all ten lookups found a view; casting rootView throws ClassCastException
      // if it is not a ConstraintLayout.
      return new ItemPlaylistChildBinding((ConstraintLayout) rootView, guideline, guidelineEnd,
          itemButtonControl, itemTextSongs, itemTextTitle, layoutDivider, layoutImageCover,
          layoutPlaylistItem, myFilesImageCover, textDownloadingCount);
    }
    // getResourceName converts the numeric id into its full package:type/entry name for the error
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
