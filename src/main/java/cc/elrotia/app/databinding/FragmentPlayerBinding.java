/*
 * Gives typed access to the seventeen child views of the fragment_player layout: twelve image
 * views, a seek bar and four text views, plus its ConstraintLayout root. Callers obtain an
 * instance from inflate, which builds the layout and delegates to bind, or call bind directly on a
 * view tree they already inflated. bind checks each child id in turn. It returns a fully populated
 * binding, or throws with the name of the first id absent from the tree. Instances hold only final
 * references and do no work after construction.
 */
package cc.elrotia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cc.elrotia.R;

public final class FragmentPlayerBinding implements ViewBinding {
  /**
   * Returned by getRoot. Unlike the other fields, it is the view passed to bind, not a result of
   * an id search.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The twelve ImageView fields, then the seek bar and text views, are declared in alphabetical
   * order, and bind looks them up in that same order.
   */
  @NonNull
  public final ImageView imageAddToPlaylist;

  @NonNull
  public final ImageView imageArrowDown;

  @NonNull
  public final ImageView imageBackground;

  @NonNull
  public final ImageView imageCover;

  @NonNull
  public final ImageView imageFavorite;

  @NonNull
  public final ImageView imageMoreOption;

  @NonNull
  public final ImageView imagePlayPause;

  @NonNull
  public final ImageView imagePlaylist;

  @NonNull
  public final ImageView imageRepeat;

  @NonNull
  public final ImageView imageShuffle;

  @NonNull
  public final ImageView imageSkipNext;

  @NonNull
  public final ImageView imageSkipPrevious;

  @NonNull
  public final SeekBar seekbar;

  @NonNull
  public final TextView textArtist;

  @NonNull
  public final TextView textCurrentTime;

  @NonNull
  public final TextView textDuration;

  @NonNull
  public final TextView textTitle;

  /**
   * Private, so every instance comes from bind. The constructor stores the references without
   * checking them, and relies on bind having rejected nulls.
   */
  private FragmentPlayerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageAddToPlaylist, @NonNull ImageView imageArrowDown,
      @NonNull ImageView imageBackground, @NonNull ImageView imageCover,
      @NonNull ImageView imageFavorite, @NonNull ImageView imageMoreOption,
      @NonNull ImageView imagePlayPause, @NonNull ImageView imagePlaylist,
      @NonNull ImageView imageRepeat, @NonNull ImageView imageShuffle,
      @NonNull ImageView imageSkipNext, @NonNull ImageView imageSkipPrevious,
      @NonNull SeekBar seekbar, @NonNull TextView textArtist, @NonNull TextView textCurrentTime,
      @NonNull TextView textDuration, @NonNull TextView textTitle) {
    this.rootView = rootView;
    this.imageAddToPlaylist = imageAddToPlaylist;
    this.imageArrowDown = imageArrowDown;
    this.imageBackground = imageBackground;
    this.imageCover = imageCover;
    this.imageFavorite = imageFavorite;
    this.imageMoreOption = imageMoreOption;
    this.imagePlayPause = imagePlayPause;
    this.imagePlaylist = imagePlaylist;
    this.imageRepeat = imageRepeat;
    this.imageShuffle = imageShuffle;
    this.imageSkipNext = imageSkipNext;
    this.imageSkipPrevious = imageSkipPrevious;
    this.seekbar = seekbar;
    this.textArtist = textArtist;
    this.textCurrentTime = textCurrentTime;
    this.textDuration = textDuration;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Builds the layout detached, with no parent to derive LayoutParams from. The caller is
   * responsible for placing getRoot() in a hierarchy.
   */
  @NonNull
  public static FragmentPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never forwarded to the inflater; parent is passed only for LayoutParams.
    // When attaching is requested, addView does it afterwards, which requires parent to be
    // non-null.
    View root = inflater.inflate(R.layout.fragment_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPlayerBinding bind(@NonNull View rootView) {
    // Tracks the id of the current lookup, so that the code after the labeled block can name
    // whichever view broke out.
    int id;
    missingId: {
      id = R.id.image_add_to_playlist;
      // The library search covers views below rootView. The result is cast to the declared type at
      // assignment, so a view with a matching id but another class throws ClassCastException
      // instead of breaking out.
      ImageView imageAddToPlaylist = ViewBindings.findChildViewById(rootView, id);
      if (imageAddToPlaylist == null) {
        break missingId;
      }

      id = R.id.image_arrow_down;
      ImageView imageArrowDown = ViewBindings.findChildViewById(rootView, id);
      if (imageArrowDown == null) {
        break missingId;
      }

      id = R.id.image_background;
      ImageView imageBackground = ViewBindings.findChildViewById(rootView, id);
      if (imageBackground == null) {
        break missingId;
      }

      id = R.id.image_cover;
      ImageView imageCover = ViewBindings.findChildViewById(rootView, id);
      if (imageCover == null) {
        break missingId;
      }

      id = R.id.image_favorite;
      ImageView imageFavorite = ViewBindings.findChildViewById(rootView, id);
      if (imageFavorite == null) {
        break missingId;
      }

      id = R.id.image_more_option;
      ImageView imageMoreOption = ViewBindings.findChildViewById(rootView, id);
      if (imageMoreOption == null) {
        break missingId;
      }

      id = R.id.image_play_pause;
      ImageView imagePlayPause = ViewBindings.findChildViewById(rootView, id);
      if (imagePlayPause == null) {
        break missingId;
      }

      id = R.id.image_playlist;
      ImageView imagePlaylist = ViewBindings.findChildViewById(rootView, id);
      if (imagePlaylist == null) {
        break missingId;
      }

      id = R.id.image_repeat;
      ImageView imageRepeat = ViewBindings.findChildViewById(rootView, id);
      if (imageRepeat == null) {
        break missingId;
      }

      id = R.id.image_shuffle;
      ImageView imageShuffle = ViewBindings.findChildViewById(rootView, id);
      if (imageShuffle == null) {
        break missingId;
      }

      id = R.id.image_skip_next;
      ImageView imageSkipNext = ViewBindings.findChildViewById(rootView, id);
      if (imageSkipNext == null) {
        break missingId;
      }

      id = R.id.image_skip_previous;
      ImageView imageSkipPrevious = ViewBindings.findChildViewById(rootView, id);
      if (imageSkipPrevious == null) {
        break missingId;
      }

      id = R.id.seekbar;
      // The only SeekBar lookup. A view carrying this id must be a SeekBar or a subclass, or the
      // assignment's cast fails.
      SeekBar seekbar = ViewBindings.findChildViewById(rootView, id);
      if (seekbar == null) {
        break missingId;
      }

      id = R.id.text_artist;
      TextView textArtist = ViewBindings.findChildViewById(rootView, id);
      if (textArtist == null) {
        break missingId;
      }

      id = R.id.text_current_time;
      TextView textCurrentTime = ViewBindings.findChildViewById(rootView, id);
      if (textCurrentTime == null) {
        break missingId;
      }

      id = R.id.text_duration;
      TextView textDuration = ViewBindings.findChildViewById(rootView, id);
      if (textDuration == null) {
        break missingId;
      }

      id = R.id.text_title;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      // The root is cast only here, after all seventeen lookups succeed. A root that is not a
      // ConstraintLayout therefore fails late, with ClassCastException, even when every child
      // exists.
      return new FragmentPlayerBinding((ConstraintLayout) rootView, imageAddToPlaylist,
          imageArrowDown, imageBackground, imageCover, imageFavorite, imageMoreOption,
          imagePlayPause, imagePlaylist, imageRepeat, imageShuffle, imageSkipNext, imageSkipPrevious,
          seekbar, textArtist, textCurrentTime, textDuration, textTitle);
    }
    // Example: a tree lacking only text_duration passes the first fifteen checks and breaks at the
    // sixteenth. id then holds R.id.text_duration, and getResourceName expands it into the
    // package:type/entry name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
