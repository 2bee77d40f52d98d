/*
 * Binds the item_player_music_list layout's Lottie animation view and title text to public fields.
 * The inflate methods create the layout and pass its root to bind. bind looks up animation_playing
 * first and text_title second, building the instance only when both exist and otherwise throwing
 * with the first missing id's name.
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

import com.airbnb.lottie.LottieAnimationView;

public final class ItemPlayerMusicListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LottieAnimationView animationPlaying;

  @NonNull
  public final TextView textTitle;

  private ItemPlayerMusicListBinding(@NonNull ConstraintLayout rootView,
      @NonNull LottieAnimationView animationPlaying, @NonNull TextView textTitle) {
    this.rootView = rootView;
    this.animationPlaying = animationPlaying;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPlayerMusicListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPlayerMusicListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching happens afterwards when
    // attachToParent is true, and a null parent then fails at addView.
    View root = inflater.inflate(R.layout.item_player_music_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPlayerMusicListBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // If animation_playing is missing, the block is left at once with id still holding its id, and
    // text_title is not looked up.
    missingId: {
      id = R.id.animation_playing;
      LottieAnimationView animationPlaying = ViewBindings.findChildViewById(rootView, id);
      if (animationPlaying == null) {
        break missingId;
      }

      id = R.id.text_title;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root and throws ClassCastException otherwise.
      return new ItemPlayerMusicListBinding((ConstraintLayout) rootView, animationPlaying,
          textTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
