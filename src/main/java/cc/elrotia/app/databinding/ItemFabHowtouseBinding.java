/*
 * Wraps the item_fab_howtouse layout, whose root is itself an ExtendedFloatingActionButton, so the
 * binding holds that one view under two references. bind does no child lookups: it checks for null
 * and casts the root.
 */
package cc.elrotia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cc.elrotia.R;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

public final class ItemFabHowtouseBinding implements ViewBinding {
  @NonNull
  private final ExtendedFloatingActionButton rootView;

  /**
   * The same object as rootView; both are set from the one root in bind.
   */
  @NonNull
  public final ExtendedFloatingActionButton fabHowToUse;

  private ItemFabHowtouseBinding(@NonNull ExtendedFloatingActionButton rootView,
      @NonNull ExtendedFloatingActionButton fabHowToUse) {
    this.rootView = rootView;
    this.fabHowToUse = fabHowToUse;
  }

  @Override
  @NonNull
  public ExtendedFloatingActionButton getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFabHowtouseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFabHowtouseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach, so the returned view is the button itself; a true
    // attachToParent needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.item_fab_howtouse, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFabHowtouseBinding bind(@NonNull View rootView) {
    // An explicit check, since no lookup would otherwise fail on a null root; the message names
    // the parameter.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is any other view type.
    ExtendedFloatingActionButton fabHowToUse = (ExtendedFloatingActionButton) rootView;

    return new ItemFabHowtouseBinding((ExtendedFloatingActionButton) rootView, fabHowToUse);
  }
}
