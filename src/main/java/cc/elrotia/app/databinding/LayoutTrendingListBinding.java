/*
 * Inflates or wraps the trending-list layout and keeps a typed reference to its single
 * RecyclerView. Both inflate overloads produce the view tree and pass its root to bind, which
 * resolves the list and either builds the binding or throws.
 */
package cc.elrotia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cc.elrotia.R;

public final class LayoutTrendingListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView listTrending;

  private LayoutTrendingListBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView listTrending) {
    this.rootView = rootView;
    this.listTrending = listTrending;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTrendingListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTrendingListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can derive layout params from it, while attaching
    // is done separately below, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_trending_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTrendingListBinding bind(@NonNull View rootView) {
    // A missing view records its id and breaks out to the error below.
    int id;
    missingId: {
      // The search covers views beneath rootView, so the list must be a descendant of the root,
      // not the root itself.
      RecyclerView listTrending = ViewBindings.findChildViewById(rootView, R.id.list_trending);
      if (listTrending == null) {
        id = R.id.list_trending;
        break missingId;
      }

      // The cast requires the layout's top view to be a ConstraintLayout; any other root type
      // fails here with a ClassCastException.
      return new LayoutTrendingListBinding((ConstraintLayout) rootView, listTrending);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the full resource name from getResourceName, such as one ending in
    // id/list_trending, so a missing view can be traced to its layout id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
