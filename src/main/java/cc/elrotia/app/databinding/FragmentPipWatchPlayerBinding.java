/*
 * Gives typed access to the download button, progress frame, WebView and YouTubePlayerView of the
 * fragment_pip_watch_player layout, under a ConstraintLayout root. inflate creates the tree and
 * hands its root to bind, which looks each view up by id in turn. The first id not found stops the
 * lookups and is named in the thrown NullPointerException; only when all four are present is a
 * binding built. The binding just holds the views; loading content into the WebView or player is
 * left to its caller.
 */
package cc.elrotia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cc.elrotia.R;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

/**
 * Binds the views of fragment_pip_watch_player (fabDownload, layoutProgress, webView,
 * youtubePlayerView). Every field is set once in bind and is never null.
 */
public final class FragmentPipWatchPlayerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ExtendedFloatingActionButton fabDownload;

  @NonNull
  public final FrameLayout layoutProgress;

  @NonNull
  public final WebView webView;

  @NonNull
  public final YouTubePlayerView youtubePlayerView;

  private FragmentPipWatchPlayerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ExtendedFloatingActionButton fabDownload, @NonNull FrameLayout layoutProgress,
      @NonNull WebView webView, @NonNull YouTubePlayerView youtubePlayerView) {
    this.rootView = rootView;
    this.fabDownload = fabDownload;
    this.layoutProgress = layoutProgress;
    this.webView = webView;
    this.youtubePlayerView = youtubePlayerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPipWatchPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the caller must add getRoot to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPipWatchPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Asking inflate not to attach keeps its return value the layout root; when parent is given it
    // still sets that root's layout params.
    View root = inflater.inflate(R.layout.fragment_pip_watch_player, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, or this line throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPipWatchPlayerBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.fab_download;
      // Lookups go through rootView's descendants only, so rootView itself never counts as a match
      // for any of these ids.
      ExtendedFloatingActionButton fabDownload = ViewBindings.findChildViewById(rootView, id);
      if (fabDownload == null) {
        break missingId;
      }

      id = R.id.layout_progress;
      FrameLayout layoutProgress = ViewBindings.findChildViewById(rootView, id);
      if (layoutProgress == null) {
        break missingId;
      }

      id = R.id.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      id = R.id.youtube_player_view;
      YouTubePlayerView youtubePlayerView = ViewBindings.findChildViewById(rootView, id);
      if (youtubePlayerView == null) {
        break missingId;
      }

      // All four views were found by this point; the cast still requires the layout root to be a
      // ConstraintLayout, else ClassCastException.
      return new FragmentPipWatchPlayerBinding((ConstraintLayout) rootView, fabDownload,
          layoutProgress, webView, youtubePlayerView);
    }
    // id keeps the value of the failed lookup, for example R.id.webView when the first two views
    // exist but the WebView does not, and the message carries that resource's name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
