/*
 * Gives typed access to the views of layout_home_more_menu, whose root is a LinearLayout holding
 * three TextViews, a ConstraintLayout and an ImageView. Either inflate overload inflates the
 * layout and passes the root to bind, and bind can also be called directly on an existing tree.
 * bind looks up all five children by id and builds the holder only if each is found; otherwise it
 * throws.
 */
package cc.elrotia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cc.elrotia.R;

public final class LayoutHomeMoreMenuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView history;

  @NonNull
  public final TextView howToUse;

  @NonNull
  public final TextView linkBtn;

  /**
   * linkLayout is itself a ConstraintLayout found below the root LinearLayout, so its type differs
   * from getRoot's.
   */
  @NonNull
  public final ConstraintLayout linkLayout;

  @NonNull
  public final ImageView linkRedDot;

  private LayoutHomeMoreMenuBinding(@NonNull LinearLayout rootView, @NonNull TextView history,
      @NonNull TextView howToUse, @NonNull TextView linkBtn, @NonNull ConstraintLayout linkLayout,
      @NonNull ImageView linkRedDot) {
    this.rootView = rootView;
    this.history = history;
    this.howToUse = howToUse;
    this.linkBtn = linkBtn;
    this.linkLayout = linkLayout;
    this.linkRedDot = linkRedDot;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutHomeMoreMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutHomeMoreMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_home_more_menu, parent, false);
    if (attachToParent) {
      // Runs only when attachToParent is true, and then parent must be non-null; the one-argument
      // overload never gets here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutHomeMoreMenuBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    // Ids are checked in the order history, howToUse, linkBtn, linkLayout, linkRedDot. A break at
    // any step skips the rest, so one call reports at most one missing id.
    missingId: {
      id = R.id.history;
      TextView history = ViewBindings.findChildViewById(rootView, id);
      if (history == null) {
        break missingId;
      }

      id = R.id.howToUse;
      TextView howToUse = ViewBindings.findChildViewById(rootView, id);
      if (howToUse == null) {
        break missingId;
      }

      id = R.id.linkBtn;
      TextView linkBtn = ViewBindings.findChildViewById(rootView, id);
      if (linkBtn == null) {
        break missingId;
      }

      id = R.id.linkLayout;
      ConstraintLayout linkLayout = ViewBindings.findChildViewById(rootView, id);
      if (linkLayout == null) {
        break missingId;
      }

      id = R.id.linkRedDot;
      ImageView linkRedDot = ViewBindings.findChildViewById(rootView, id);
      if (linkRedDot == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, matching getRoot's return type; a layout with another
      // root type fails here.
      return new LayoutHomeMoreMenuBinding((LinearLayout) rootView, history, howToUse, linkBtn,
              linkLayout, linkRedDot);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
