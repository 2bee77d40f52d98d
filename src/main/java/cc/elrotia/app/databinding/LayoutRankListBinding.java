/*
 * Wraps layout_rank_list as a root ConstraintLayout with one RecyclerView and one TextView. Both
 * inflate overloads end in bind, which finds the two children by id and only then calls the
 * private constructor.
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

public final class LayoutRankListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView listRank;

  @NonNull
  public final TextView textRankTitle;

  /**
   * The constructor is private, so every instance comes from bind with both children already
   * checked for null.
   */
  private LayoutRankListBinding(@NonNull ConstraintLayout rootView, @NonNull RecyclerView listRank,
      @NonNull TextView textRankTitle) {
    this.rootView = rootView;
    this.listRank = listRank;
    this.textRankTitle = textRankTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRankListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutRankListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate with attachToRoot false returns the layout root itself; if attachToParent is true,
    // parent must be non-null for the addView that follows.
    View root = inflater.inflate(R.layout.layout_rank_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRankListBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    // With just two lookups, list_rank is reported when both are missing, and text_rank_title only
    // when list_rank is present.
    missingId: {
      id = R.id.list_rank;
      RecyclerView listRank = ViewBindings.findChildViewById(rootView, id);
      if (listRank == null) {
        break missingId;
      }

      id = R.id.text_rank_title;
      TextView textRankTitle = ViewBindings.findChildViewById(rootView, id);
      if (textRankTitle == null) {
        break missingId;
      }

      return new LayoutRankListBinding((ConstraintLayout) rootView, listRank, textRankTitle);
    }
    // Turns the failing id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
