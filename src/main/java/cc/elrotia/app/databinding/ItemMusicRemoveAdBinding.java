/*
 * Binds the item_music_remove_ad layout to typed fields. inflate creates the tree, attaches it to
 * parent only on request and passes the root to bind. bind resolves five views, including a
 * Guideline, in a fixed order and throws a NullPointerException naming the first missing id, so a
 * constructed binding holds every view.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cc.elrotia.R;

/**
 * This class represents the remove-ad item layout.
 */
public final class ItemMusicRemoveAdBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final ImageView imageAdCover;

  @NonNull
  public final TextView itemButtonControl;

  @NonNull
  public final TextView textAdSubtitle;

  @NonNull
  public final TextView textAdTitle;

  private ItemMusicRemoveAdBinding(@NonNull ConstraintLayout rootView, @NonNull Guideline guideline,
      @NonNull ImageView imageAdCover, @NonNull TextView itemButtonControl,
      @NonNull TextView textAdSubtitle, @NonNull TextView textAdTitle) {
    this.rootView = rootView;
    this.guideline = guideline;
    this.imageAdCover = imageAdCover;
    this.itemButtonControl = itemButtonControl;
    this.textAdSubtitle = textAdSubtitle;
    this.textAdTitle = textAdTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMusicRemoveAdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMusicRemoveAdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the root is returned rather than parent. Callers that pass
    // attachToParent true must also pass a non-null parent, which addView is called on.
    View root = inflater.inflate(R.layout.item_music_remove_ad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMusicRemoveAdBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.image_ad_cover;
      ImageView imageAdCover = ViewBindings.findChildViewById(rootView, id);
      if (imageAdCover == null) {
        break missingId;
      }

      // The same id is a Space in the playlist item and an ImageButton in the this-week item. Here
      // the generic lookup is assigned to TextView, so the view found must be one or the
      // assignment throws a ClassCastException.
      id = R.id.item_button_control;
      TextView itemButtonControl = ViewBindings.findChildViewById(rootView, id);
      if (itemButtonControl == null) {
        break missingId;
      }

      id = R.id.text_ad_subtitle;
      TextView textAdSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (textAdSubtitle == null) {
        break missingId;
      }

      id = R.id.text_ad_title;
      TextView textAdTitle = ViewBindings.findChildViewById(rootView, id);
      if (textAdTitle == null) {
        break missingId;
      }

      // Reached only after all five lookups succeed; the cast requires the layout root to be a
      // ConstraintLayout.
      return new ItemMusicRemoveAdBinding((ConstraintLayout) rootView, guideline, imageAdCover,
          itemButtonControl, textAdSubtitle, textAdTitle);
    }
    // id names the lookup that broke out, for example R.id.image_ad_cover if the guideline was
    // found but the cover was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
