/*
 * Wraps the item_music_this_week_footer layout, which exposes no child views, so bind only checks
 * and casts the root before constructing the binding.
 */
package cc.elrotia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import cc.elrotia.R;

/**
 * This class represents the footer item layout of the this-week music list.
 */
public final class ItemMusicThisWeekFooterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private ItemMusicThisWeekFooterBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMusicThisWeekFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMusicThisWeekFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_music_this_week_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMusicThisWeekFooterBinding bind(@NonNull View rootView) {
    // With no child lookups, this explicit check is what turns a null root into a
    // NullPointerException with the message rootView, instead of a binding that holds null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast requires the footer layout's root to be a ConstraintLayout; otherwise a
    // ClassCastException is thrown.
    return new ItemMusicThisWeekFooterBinding((ConstraintLayout) rootView);
  }
}
