/*
 * Binds the four views of one item_add_songs layout under a ConstraintLayout root: a checkbox, a
 * cover image and two text views. Inflation hands the root to bind, which finds each view by id in
 * order. bind builds the object only when all four are present, so the public fields are never
 * null. getRoot returns the view to add to a container.
 */
package cc.elrotia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cc.elrotia.R;

public final class ItemAddSongsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckBox itemCheckbox;

  @NonNull
  public final ImageView itemImageCover;

  @NonNull
  public final TextView itemTextSource;

  @NonNull
  public final TextView itemTextTitle;

  private ItemAddSongsBinding(@NonNull ConstraintLayout rootView, @NonNull CheckBox itemCheckbox,
      @NonNull ImageView itemImageCover, @NonNull TextView itemTextSource,
      @NonNull TextView itemTextTitle) {
    // The constructor only stores references; all validation happens in bind.
    this.rootView = rootView;
    this.itemCheckbox = itemCheckbox;
    this.itemImageCover = itemImageCover;
    this.itemTextSource = itemTextSource;
    this.itemTextTitle = itemTextTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAddSongsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout attributes are not applied as layout params. Use
    // the three-argument form with a parent when inflating for a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAddSongsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false whatever attachToParent says. The explicit addView below does the
    // attaching and requires a non-null parent.
    View root = inflater.inflate(R.layout.item_add_songs, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAddSongsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A null lookup jumps past the constructor to the error path, keeping in id the first id that
    // failed. If item_checkbox is missing, no later id is looked up.
    missingId: {
      id = R.id.item_checkbox;
      CheckBox itemCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (itemCheckbox == null) {
        break missingId;
      }

      id = R.id.item_image_cover;
      ImageView itemImageCover = ViewBindings.findChildViewById(rootView, id);
      if (itemImageCover == null) {
        break missingId;
      }

      id = R.id.item_text_source;
      TextView itemTextSource = ViewBindings.findChildViewById(rootView, id);
      if (itemTextSource == null) {
        break missingId;
      }

      id = R.id.item_text_title;
      TextView itemTextTitle = ViewBindings.findChildViewById(rootView, id);
      if (itemTextTitle == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast to succeed.
      return new ItemAddSongsBinding((ConstraintLayout) rootView, itemCheckbox, itemImageCover,
          itemTextSource, itemTextTitle);
    }
    // The exception reports the missing view's resource name rather than its raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
