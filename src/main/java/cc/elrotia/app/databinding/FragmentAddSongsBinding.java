/*
 * Holds typed references to the views of the fragment_add_songs layout, so callers reach them
 * without repeated lookups. Callers either use an inflate overload, which inflates the layout and
 * passes its root to bind, or call bind on a view already inflated from that layout. bind resolves
 * thirteen child IDs in a fixed order. It builds an instance through the private constructor only
 * when every ID is found, and otherwise throws naming the first absent one. The fields are final,
 * so each instance stays tied to one view tree.
 */
package cc.elrotia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cc.elrotia.R;

public final class FragmentAddSongsBinding implements ViewBinding {
  /**
   * Root of the inflated tree, reachable only through getRoot; bind casts it to ConstraintLayout,
   * so a layout with another root type fails there with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckBox checkboxSelectAll;

  @NonNull
  public final TextView fabAdd;

  @NonNull
  public final ImageView imageAction;

  @NonNull
  public final ImageView imgError;

  @NonNull
  public final ConstraintLayout layoutNoContent;

  @NonNull
  public final LinearLayout layoutSelectAll;

  @NonNull
  public final LinearLayout layoutToolbar;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final TextView textAddSong;

  @NonNull
  public final TextView textErrorMessage1;

  @NonNull
  public final TextView textErrorMessage2;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private FragmentAddSongsBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckBox checkboxSelectAll, @NonNull TextView fabAdd,
      @NonNull ImageView imageAction, @NonNull ImageView imgError,
      @NonNull ConstraintLayout layoutNoContent, @NonNull LinearLayout layoutSelectAll,
      @NonNull LinearLayout layoutToolbar, @NonNull RecyclerView list,
      @NonNull ProgressBar progress, @NonNull TextView textAddSong,
      @NonNull TextView textErrorMessage1, @NonNull TextView textErrorMessage2,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.checkboxSelectAll = checkboxSelectAll;
    this.fabAdd = fabAdd;
    this.imageAction = imageAction;
    this.imgError = imgError;
    this.layoutNoContent = layoutNoContent;
    this.layoutSelectAll = layoutSelectAll;
    this.layoutToolbar = layoutToolbar;
    this.list = list;
    this.progress = progress;
    this.textAddSong = textAddSong;
    this.textErrorMessage1 = textErrorMessage1;
    this.textErrorMessage2 = textErrorMessage2;
    this.toolbar = toolbar;
  }

  /**
   * Returns the same root object on every call, the top of the tree that all the public fields
   * belong to.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAddSongsBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with attachToParent false means the null parent never reaches addView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAddSongsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that inflate returns the layout's own root rather than the
    // parent, which is what bind needs; the parent only supplies layout params here.
    View root = inflater.inflate(R.layout.fragment_add_songs, parent, false);
    // With attachToParent true and a null parent, parent.addView throws NullPointerException
    // before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAddSongsBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; the first missing one is reported by ID.
    int id;
    // The labeled block lets a failed lookup jump straight to the error path while id still holds
    // the ID just tried; for example, if checkbox_select_all and fab_add are found but
    // image_action is not, id equals R.id.image_action when the block exits.
    missingId: {
      id = R.id.checkbox_select_all;
      CheckBox checkboxSelectAll = ViewBindings.findChildViewById(rootView, id);
      if (checkboxSelectAll == null) {
        break missingId;
      }

      id = R.id.fab_add;
      TextView fabAdd = ViewBindings.findChildViewById(rootView, id);
      if (fabAdd == null) {
        break missingId;
      }

      id = R.id.image_action;
      ImageView imageAction = ViewBindings.findChildViewById(rootView, id);
      if (imageAction == null) {
        break missingId;
      }

      id = R.id.img_error;
      ImageView imgError = ViewBindings.findChildViewById(rootView, id);
      if (imgError == null) {
        break missingId;
      }

      id = R.id.layout_no_content;
      ConstraintLayout layoutNoContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutNoContent == null) {
        break missingId;
      }

      id = R.id.layout_select_all;
      LinearLayout layoutSelectAll = ViewBindings.findChildViewById(rootView, id);
      if (layoutSelectAll == null) {
        break missingId;
      }

      id = R.id.layout_toolbar;
      LinearLayout layoutToolbar = ViewBindings.findChildViewById(rootView, id);
      if (layoutToolbar == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.text_add_song;
      TextView textAddSong = ViewBindings.findChildViewById(rootView, id);
      if (textAddSong == null) {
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

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only after all thirteen lookups succeed, so no null reaches the constructor.
      return new FragmentAddSongsBinding((ConstraintLayout) rootView, checkboxSelectAll, fabAdd,
          imageAction, imgError, layoutNoContent, layoutSelectAll, layoutToolbar, list, progress,
          textAddSong, textErrorMessage1, textErrorMessage2, toolbar);
    }
    // For example, a layout without fab_add gives "Missing required view with ID:
    // cc.elrotia:id/fab_add".
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing rather than returning null means callers of bind and inflate never need to check
    // the result.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
