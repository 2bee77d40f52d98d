/*
 * Binds the two text views of the item_category_title layout under a ConstraintLayout root. Both
 * inflate methods pass the new root to bind. bind requires both text views to be present before
 * creating the object and otherwise throws with the first missing id.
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

public final class ItemCategoryTitleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * bind requires both text views, so neither this field nor textCategoryTitle is optional.
   */
  @NonNull
  public final TextView textCategoryMore;

  @NonNull
  public final TextView textCategoryTitle;

  private ItemCategoryTitleBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView textCategoryMore, @NonNull TextView textCategoryTitle) {
    this.rootView = rootView;
    this.textCategoryMore = textCategoryMore;
    this.textCategoryTitle = textCategoryTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCategoryTitleBinding inflate(@NonNull LayoutInflater inflater) {
    // The result is detached and has no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCategoryTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater read layout params for its type. Attaching is left to
    // addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_category_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCategoryTitleBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // On a null lookup, control leaves this block with id still naming the failed view.
    // text_category_more is checked first, so it is the one reported if both are missing.
    missingId: {
      id = R.id.text_category_more;
      TextView textCategoryMore = ViewBindings.findChildViewById(rootView, id);
      if (textCategoryMore == null) {
        break missingId;
      }

      id = R.id.text_category_title;
      TextView textCategoryTitle = ViewBindings.findChildViewById(rootView, id);
      if (textCategoryTitle == null) {
        break missingId;
      }

      // The cast requires the root view to be a ConstraintLayout.
      return new ItemCategoryTitleBinding((ConstraintLayout) rootView, textCategoryMore,
          textCategoryTitle);
    }
    // Converts the numeric id into a resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
