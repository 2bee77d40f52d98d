/*
 * Wraps the item_top20_home_tab layout, whose root is a CardView, exposing its thumbnail, duration
 * and title views as typed final fields. inflate builds the view tree, optionally adds it to a
 * parent, then hands the root to bind. bind resolves the three children in order. It builds the
 * holder only when all are present, and otherwise throws a NullPointerException that names the
 * first missing id.
 */
package cc.elrotia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cc.elrotia.R;

public final class ItemTop20HomeTabBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView imageThumbnail;

  @NonNull
  public final TextView textDuration;

  @NonNull
  public final TextView textTitle;

  private ItemTop20HomeTabBinding(@NonNull CardView rootView, @NonNull ImageView imageThumbnail,
      @NonNull TextView textDuration, @NonNull TextView textTitle) {
    this.rootView = rootView;
    this.imageThumbnail = imageThumbnail;
    this.textDuration = textDuration;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTop20HomeTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTop20HomeTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false keeps the parent's layout params but defers attachment, so the root is
    // added at most once, by addView below.
    View root = inflater.inflate(R.layout.item_top20_home_tab, parent, false);
    // attachToParent true requires a non-null parent; the one-argument overload passes null with
    // false and returns a detached root.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTop20HomeTabBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Checks run thumbnail, duration, then title; the first absent one ends the block and is the
      // id reported.
      id = R.id.image_thumbnail;
      ImageView imageThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (imageThumbnail == null) {
        break missingId;
      }

      id = R.id.text_duration;
      TextView textDuration = ViewBindings.findChildViewById(rootView, id);
      if (textDuration == null) {
        break missingId;
      }

      id = R.id.text_title;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      // Throws ClassCastException when the layout's top view is not a CardView, since getRoot is
      // declared to return one.
      return new ItemTop20HomeTabBinding((CardView) rootView, imageThumbnail, textDuration,
          textTitle);
    }
    // Only a break from the block gets here, so id names the first lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
