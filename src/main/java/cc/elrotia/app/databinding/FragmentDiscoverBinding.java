/*
 * Holds the views of the fragment_discover layout: a list, a RelativeLayout progress container, a
 * toolbar, and a network-error panel with an image, two messages and a refresh label. An inflate
 * overload inflates the layout and passes its root to bind, or a caller can bind an existing view
 * directly. bind resolves the eight IDs in declaration order and constructs the holder only when
 * all of them are found. Otherwise it throws a NullPointerException naming the first absent ID.
 */
package cc.elrotia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cc.elrotia.R;

public final class FragmentDiscoverBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgError;

  /**
   * The error panel is a ConstraintLayout nested inside the ConstraintLayout root; both are found
   * the same way, with the root reached through getRoot and the panel by ID.
   */
  @NonNull
  public final ConstraintLayout layoutNetworkError;

  @NonNull
  public final RecyclerView list;

  /**
   * Typed as RelativeLayout, so progress-bar methods are not available on this field without a
   * further lookup inside it.
   */
  @NonNull
  public final RelativeLayout progress;

  @NonNull
  public final TextView textErrorMessage1;

  @NonNull
  public final TextView textErrorMessage2;

  @NonNull
  public final TextView textRefresh;

  @NonNull
  public final Toolbar toolbar;

  private FragmentDiscoverBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imgError,
      @NonNull ConstraintLayout layoutNetworkError, @NonNull RecyclerView list,
      @NonNull RelativeLayout progress, @NonNull TextView textErrorMessage1,
      @NonNull TextView textErrorMessage2, @NonNull TextView textRefresh,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.imgError = imgError;
    this.layoutNetworkError = layoutNetworkError;
    this.list = list;
    this.progress = progress;
    this.textErrorMessage1 = textErrorMessage1;
    this.textErrorMessage2 = textErrorMessage2;
    this.textRefresh = textRefresh;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDiscoverBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attachment, so the returned root has no container until the caller
    // adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDiscoverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False keeps inflate returning the layout's own root; if the parent were attached here,
    // inflate would return the parent and the cast in bind would act on the wrong view.
    View root = inflater.inflate(R.layout.fragment_discover, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDiscoverBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; the first missing one is reported by ID.
    int id;
    // id holds the last ID tried whenever the block is left by break; for example, if img_error,
    // layout_network_error and list are found but progress is not, id equals R.id.progress.
    missingId: {
      id = R.id.img_error;
      ImageView imgError = ViewBindings.findChildViewById(rootView, id);
      if (imgError == null) {
        break missingId;
      }

      id = R.id.layout_network_error;
      ConstraintLayout layoutNetworkError = ViewBindings.findChildViewById(rootView, id);
      if (layoutNetworkError == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.progress;
      RelativeLayout progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.text_error_message1;
      TextView textErrorMessage1 = ViewBindings.findChildViewById(rootView, id);
      if (textErrorMessage1 == null) {
        break missingId;
      }

      id = R.id.text_error_message2;
      TextView textErrorMessage2 = ViewBindings.findChildViewById(rootView, id);
      if (textErrorMessage2 == null) {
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

      // Reached only when all eight lookups succeed; the cast requires the layout's top element to
      // be a ConstraintLayout.
      return new FragmentDiscoverBinding((ConstraintLayout) rootView, imgError, layoutNetworkError,
          list, progress, textErrorMessage1, textErrorMessage2, textRefresh, toolbar);
    }
    // For example, a missing refresh label gives "Missing required view with ID:
    // cc.elrotia:id/text_refresh".
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means bind never returns a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
