/*
 * Binds the fragment_bottom_sheet_player_list layout: a ConstraintLayout root holding a
 * RecyclerView and a title TextView. inflate creates the tree and hands its root to bind. bind
 * finds both children or throws naming the first absent ID.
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

public final class FragmentBottomSheetPlayerListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView listPlayerMusicList;

  @NonNull
  public final TextView textTitle;

  /**
   * Only bind calls this, after both lookups have returned non-null views.
   */
  private FragmentBottomSheetPlayerListBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView listPlayerMusicList, @NonNull TextView textTitle) {
    this.rootView = rootView;
    this.listPlayerMusicList = listPlayerMusicList;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBottomSheetPlayerListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBottomSheetPlayerListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the returned view is the layout root that bind expects;
    // attaching happens below only on request.
    View root = inflater.inflate(R.layout.fragment_bottom_sheet_player_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBottomSheetPlayerListBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; the first missing one is reported by ID.
    int id;
    missingId: {
      // The list is checked first, so a layout missing both views reports list_player_music_list
      // rather than text_title.
      id = R.id.list_player_music_list;
      RecyclerView listPlayerMusicList = ViewBindings.findChildViewById(rootView, id);
      if (listPlayerMusicList == null) {
        break missingId;
      }

      id = R.id.text_title;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      // Throws ClassCastException if the supplied root is not a ConstraintLayout.
      return new FragmentBottomSheetPlayerListBinding((ConstraintLayout) rootView,
          listPlayerMusicList, textTitle);
    }
    // For example, "Missing required view with ID: cc.elrotia:id/text_title".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
