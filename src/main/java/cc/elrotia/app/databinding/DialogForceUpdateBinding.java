/*
 * Holds typed references to the header image, title, description and update text of the
 * dialog_force_update layout, under a ConstraintLayout root. Both inflate methods end in bind,
 * which finds the four children by id and constructs the binding only if all of them exist;
 * otherwise it throws, naming the first absent id.
 */
package cc.elrotia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cc.elrotia.R;

public final class DialogForceUpdateBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView description;

  @NonNull
  public final ImageView headerImage;

  @NonNull
  public final TextView textUpdate;

  @NonNull
  public final TextView title;

  private DialogForceUpdateBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView description, @NonNull ImageView headerImage, @NonNull TextView textUpdate,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.description = description;
    this.headerImage = headerImage;
    this.textUpdate = textUpdate;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogForceUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogForceUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the result is the layout's own root rather than parent, which the
    // later cast in bind relies on.
    View root = inflater.inflate(R.layout.dialog_force_update, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogForceUpdateBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      // description is looked up first, so if it and title are both missing, only description is
      // reported.
      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.headerImage;
      ImageView headerImage = ViewBindings.findChildViewById(rootView, id);
      if (headerImage == null) {
        break missingId;
      }

      id = R.id.text_update;
      TextView textUpdate = ViewBindings.findChildViewById(rootView, id);
      if (textUpdate == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // rootView must be a ConstraintLayout, or this cast throws ClassCastException.
      return new DialogForceUpdateBinding((ConstraintLayout) rootView, description, headerImage,
          textUpdate, title);
    }
    // getResourceName throws Resources.NotFoundException instead if rootView's resources do not
    // know the id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
