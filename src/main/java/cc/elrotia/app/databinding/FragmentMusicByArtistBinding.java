/*
 * Gives a fragment typed access to the eight views of the fragment_music_by_artist layout, whose
 * root is a CoordinatorLayout. Either inflate overload builds the tree and passes its root to
 * bind. bind looks the views up one at a time in a fixed order and stops at the first absent one,
 * so a layout that lacks several ids reports only the earliest in that order. The binding only
 * holds the views; showing, hiding or filling them is left to its caller.
 */
package cc.elrotia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cc.elrotia.R;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

/**
 * Binds the views of fragment_music_by_artist (appBar, imageAvatar, layoutNetworkError,
 * listPlaylist, progress, textRefresh, toolbar, toolbarLayout). Every field is set once in bind and
 * is never null.
 */
public final class FragmentMusicByArtistBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final ImageView imageAvatar;

  @NonNull
  public final ConstraintLayout layoutNetworkError;

  @NonNull
  public final RecyclerView listPlaylist;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final TextView textRefresh;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final CollapsingToolbarLayout toolbarLayout;

  private FragmentMusicByArtistBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBar, @NonNull ImageView imageAvatar,
      @NonNull ConstraintLayout layoutNetworkError, @NonNull RecyclerView listPlaylist,
      @NonNull ProgressBar progress, @NonNull TextView textRefresh, @NonNull Toolbar toolbar,
      @NonNull CollapsingToolbarLayout toolbarLayout) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.imageAvatar = imageAvatar;
    this.layoutNetworkError = layoutNetworkError;
    this.listPlaylist = listPlaylist;
    this.progress = progress;
    this.textRefresh = textRefresh;
    this.toolbar = toolbar;
    this.toolbarLayout = toolbarLayout;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMusicByArtistBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflate(inflater, null, false): the root is detached and has no layout params
    // from any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMusicByArtistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so it returns this layout's root; attaching happens
    // below by hand, and only when asked.
    View root = inflater.inflate(R.layout.fragment_music_by_artist, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, and then parent must be non-null or this call
      // throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMusicByArtistBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.app_bar;
      // The search covers the descendants of rootView, never rootView itself, so the root cannot
      // stand in for any of these ids.
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.image_avatar;
      ImageView imageAvatar = ViewBindings.findChildViewById(rootView, id);
      if (imageAvatar == null) {
        break missingId;
      }

      id = R.id.layout_network_error;
      ConstraintLayout layoutNetworkError = ViewBindings.findChildViewById(rootView, id);
      if (layoutNetworkError == null) {
        break missingId;
      }

      id = R.id.list_playlist;
      RecyclerView listPlaylist = ViewBindings.findChildViewById(rootView, id);
      if (listPlaylist == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.text_refresh;
      TextView textRefresh = ViewBindings.findChildViewById(rootView, id);
      if (textRefresh == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_layout;
      CollapsingToolbarLayout toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }

      // The views are passed in the same order the fields are declared; swapping two arguments of
      // one type, such as two views of equal class, would compile and bind the wrong views.
      return new FragmentMusicByArtistBinding((CoordinatorLayout) rootView, appBar, imageAvatar,
          layoutNetworkError, listPlaylist, progress, textRefresh, toolbar, toolbarLayout);
    }
    // Example: if text_refresh is absent but app_bar through progress were found, id still holds
    // R.id.text_refresh here, so the message ends with that resource's full name, of the form
    // package:id/text_refresh.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
