/*
 * Wraps the item_youtube_home_tab layout, a CardView root holding avatar, thumbnail, duration,
 * info and title views, as typed final fields. inflate builds the view tree, optionally attaches
 * it, and hands the root to bind. bind checks the five children in declaration order. It returns a
 * complete holder, or throws a NullPointerException with the resource name of the first missing
 * id, so no field is ever left null.
 */
package cc.elrotia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cc.elrotia.R;

public final class ItemYoutubeHomeTabBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView imageAvatar;

  @NonNull
  public final ImageView imageThumbnail;

  @NonNull
  public final TextView textDuration;

  @NonNull
  public final TextView textInfo;

  @NonNull
  public final TextView textTitle;

  private ItemYoutubeHomeTabBinding(@NonNull CardView rootView, @NonNull ImageView imageAvatar,
      @NonNull ImageView imageThumbnail, @NonNull TextView textDuration, @NonNull TextView textInfo,
      @NonNull TextView textTitle) {
    this.rootView = rootView;
    this.imageAvatar = imageAvatar;
    this.imageThumbnail = imageThumbnail;
    this.textDuration = textDuration;
    this.textInfo = textInfo;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemYoutubeHomeTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemYoutubeHomeTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the root picks up the parent's layout params without being added yet;
    // the branch below adds it only when asked.
    View root = inflater.inflate(R.layout.item_youtube_home_tab, parent, false);
    // attachToParent true with a null parent fails at addView; only the one-argument overload is
    // sure to pass null with false.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemYoutubeHomeTabBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Two ImageViews are looked up by distinct ids, avatar then thumbnail; a missing avatar is
      // reported before any other gap.
      id = R.id.image_avatar;
      ImageView imageAvatar = ViewBindings.findChildViewById(rootView, id);
      if (imageAvatar == null) {
        break missingId;
      }

      id = R.id.image_thumbnail;
      ImageView imageThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (imageThumbnail == null) {
        break missingId;
      }

      id = R.id.text_duration;
      TextView textDuration = ViewBindings.findChildViewById(rootView, id);
      if (textDuration == null) {
        break missingId;
      }

      id = R.id.text_info;
      TextView textInfo = ViewBindings.findChildViewById(rootView, id);
      if (textInfo == null) {
        break missingId;
      }

      id = R.id.text_title;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      // The cast requires the layout's top view to be a CardView, matching getRoot's return type.
      return new ItemYoutubeHomeTabBinding((CardView) rootView, imageAvatar, imageThumbnail,
          textDuration, textInfo, textTitle);
    }
    // Reached only by a break, so id is the first lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
