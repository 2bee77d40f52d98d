/*
 * Wraps the picture-in-picture activity's layout. The binding exposes only its FrameLayout root,
 * so bind just checks the view for null and casts it.
 */
package cc.elrotia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cc.elrotia.R;

/**
 * Binds the views of activity_pip_watch. It holds the root alone.
 */
public final class ActivityPipWatchBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private ActivityPipWatchBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPipWatchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPipWatchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_pip_watch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPipWatchBinding bind(@NonNull View rootView) {
    // No child lookup runs first, so this explicit check is what turns a null view into a
    // NullPointerException with the message "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the view passed in is not a FrameLayout.
    return new ActivityPipWatchBinding((FrameLayout) rootView);
  }
}
