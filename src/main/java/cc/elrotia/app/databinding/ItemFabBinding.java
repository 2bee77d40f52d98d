/*
 * Binds the item_fab layout, whose ConstraintLayout root also serves as one of its named views,
 * alongside a Lottie animation view, an image and a ProgressBar. inflate creates the layout and
 * passes the root to bind. bind looks up the three children by ID and takes the fourth reference
 * straight from the root. A missing child raises a NullPointerException naming its ID.
 */
package cc.elrotia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cc.elrotia.R;

import com.airbnb.lottie.LottieAnimationView;

public final class ItemFabBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Lottie's animation view, found by ID in bind.
   */
  @NonNull
  public final LottieAnimationView animationView;

  @NonNull
  public final ImageView imageFab;

  /**
   * The same object as rootView, since bind assigns the root here instead of searching for it.
   */
  @NonNull
  public final ConstraintLayout layoutFab;

  @NonNull
  public final ProgressBar progress;

  private ItemFabBinding(@NonNull ConstraintLayout rootView,
      @NonNull LottieAnimationView animationView, @NonNull ImageView imageFab,
      @NonNull ConstraintLayout layoutFab, @NonNull ProgressBar progress) {
    this.rootView = rootView;
    this.animationView = animationView;
    this.imageFab = imageFab;
    this.layoutFab = layoutFab;
    this.progress = progress;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFabBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated without attaching so the layout root, not the parent, comes back; attaching is done
    // by the next step when requested.
    View root = inflater.inflate(R.layout.item_fab, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent fails here, because addView is called on parent
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFabBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.animation_view;
      LottieAnimationView animationView = ViewBindings.findChildViewById(rootView, id);
      if (animationView == null) {
        break missingId;
      }

      id = R.id.image_fab;
      ImageView imageFab = ViewBindings.findChildViewById(rootView, id);
      if (imageFab == null) {
        break missingId;
      }

      // The root is taken directly rather than searched for, so there is no null check here and id
      // is left unchanged; a later failure still reports progress correctly.
      ConstraintLayout layoutFab = (ConstraintLayout) rootView;

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      // The root is cast twice, once here and once for layoutFab above; both refer to the same
      // ConstraintLayout.
      return new ItemFabBinding((ConstraintLayout) rootView, animationView, imageFab, layoutFab,
          progress);
    }
    // For example, if image_fab is absent, animation_view passes, id is R.id.image_fab, and the
    // message carries its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
