/*
 * Binds the item_genre_list layout to a ConstraintLayout root holding an ImageFilterView and a
 * TextView. inflate creates the layout and passes its root to bind, which finds both children by
 * ID in order and throws with the name of the first one that is absent.
 */
package cc.elrotia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cc.elrotia.R;

/**
 * Instances exist only after bind has found both children.
 */
public final class ItemGenreListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageFilterView imageIcon;

  @NonNull
  public final TextView textGenreCategory;

  /**
   * Stores the root and the two children as given; no checks run here.
   */
  private ItemGenreListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageFilterView imageIcon, @NonNull TextView textGenreCategory) {
    this.rootView = rootView;
    this.imageIcon = imageIcon;
    this.textGenreCategory = textGenreCategory;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGenreListBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root is neither attached nor given layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGenreListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false the inflater returns the layout root; if attaching is requested, parent must be
    // non-null for the addView below.
    View root = inflater.inflate(R.layout.item_genre_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGenreListBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be reported by name.
    int id;
    // A failed lookup breaks out with id naming the view that was not found.
    missingId: {
      id = R.id.image_icon;
      ImageFilterView imageIcon = ViewBindings.findChildViewById(rootView, id);
      if (imageIcon == null) {
        break missingId;
      }

      id = R.id.text_genre_category;
      TextView textGenreCategory = ViewBindings.findChildViewById(rootView, id);
      if (textGenreCategory == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout.
      return new ItemGenreListBinding((ConstraintLayout) rootView, imageIcon, textGenreCategory);
    }
    // For example, if image_icon is absent the search stops at once, id is R.id.image_icon, and
    // that name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
