/*
 * Wraps the fragment_bottom_sheet_home_menu layout, a ConstraintLayout root with three TextViews,
 * in an immutable holder. A caller gets one from an inflate overload, or by passing an already
 * inflated root to bind. bind checks all three IDs before it constructs the holder.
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

public final class FragmentBottomSheetHomeMenuBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView historyBtn;

  @NonNull
  public final TextView howToUseBtn;

  @NonNull
  public final TextView linkBtn;

  /**
   * Private, so every instance passes through the null checks in bind first.
   */
  private FragmentBottomSheetHomeMenuBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView historyBtn, @NonNull TextView howToUseBtn, @NonNull TextView linkBtn) {
    this.rootView = rootView;
    this.historyBtn = historyBtn;
    this.howToUseBtn = howToUseBtn;
    this.linkBtn = linkBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBottomSheetHomeMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBottomSheetHomeMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_bottom_sheet_home_menu, parent, false);
    // When attachToParent is true, parent must be non-null or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBottomSheetHomeMenuBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; the first missing one is reported by ID.
    int id;
    missingId: {
      // Lookups run historyBtn, then howToUseBtn, then linkBtn; if several are absent, only the
      // first in this order is reported.
      id = R.id.historyBtn;
      TextView historyBtn = ViewBindings.findChildViewById(rootView, id);
      if (historyBtn == null) {
        break missingId;
      }

      id = R.id.howToUseBtn;
      TextView howToUseBtn = ViewBindings.findChildViewById(rootView, id);
      if (howToUseBtn == null) {
        break missingId;
      }

      id = R.id.linkBtn;
      TextView linkBtn = ViewBindings.findChildViewById(rootView, id);
      if (linkBtn == null) {
        break missingId;
      }

      // The cast assumes the layout's top element is a ConstraintLayout and throws
      // ClassCastException otherwise.
      return new FragmentBottomSheetHomeMenuBinding((ConstraintLayout) rootView, historyBtn,
          howToUseBtn, linkBtn);
    }
    // For example, a missing linkBtn gives "Missing required view with ID:
    // cc.elrotia:id/linkBtn".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
