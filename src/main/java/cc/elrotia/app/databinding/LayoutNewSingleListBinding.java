/*
 * Maps layout_new_single_list onto a root ConstraintLayout and its RecyclerView and two TextViews.
 * The call path is inflate, then bind, then the private constructor. bind checks that each child
 * exists before any instance is made, so a returned binding always has every field set.
 */
package cc.elrotia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cc.elrotia.R;

public final class LayoutNewSingleListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The RecyclerView is exposed as found; no adapter or layout manager is set here, so the caller
   * has to provide them.
   */
  @NonNull
  public final RecyclerView listNewSingle;

  @NonNull
  public final TextView textNewSingleMore;

  @NonNull
  public final TextView textNewSingleTitle;

  private LayoutNewSingleListBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView listNewSingle, @NonNull TextView textNewSingleMore,
      @NonNull TextView textNewSingleTitle) {
    this.rootView = rootView;
    this.listNewSingle = listNewSingle;
    this.textNewSingleMore = textNewSingleMore;
    this.textNewSingleTitle = textNewSingleTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNewSingleListBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument overload with a null parent and no attach, so the root
    // comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNewSingleListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_new_single_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNewSingleListBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    // Checking stops at the first null, in the order list_new_single, text_new_single_more,
    // text_new_single_title.
    missingId: {
      id = R.id.list_new_single;
      RecyclerView listNewSingle = ViewBindings.findChildViewById(rootView, id);
      if (listNewSingle == null) {
        break missingId;
      }

      id = R.id.text_new_single_more;
      TextView textNewSingleMore = ViewBindings.findChildViewById(rootView, id);
      if (textNewSingleMore == null) {
        break missingId;
      }

      id = R.id.text_new_single_title;
      TextView textNewSingleTitle = ViewBindings.findChildViewById(rootView, id);
      if (textNewSingleTitle == null) {
        break missingId;
      }

      return new LayoutNewSingleListBinding((ConstraintLayout) rootView, listNewSingle,
              textNewSingleMore, textNewSingleTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Failure surfaces as a NullPointerException carrying the missing view's resource name, so a
    // layout change that drops or renames one of these ids breaks at bind time.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
