/*
 * Wraps the item_search_suggestion layout, holding its favicon and title views in typed final
 * fields. inflate builds the view tree and calls bind on the root. bind looks up the favicon, then
 * the title, and throws a NullPointerException naming the first missing id instead of returning a
 * partial holder.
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

public final class ItemSearchSuggestionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView itemImageFavicon;

  @NonNull
  public final TextView itemTextTitle;

  private ItemSearchSuggestionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView itemImageFavicon, @NonNull TextView itemTextTitle) {
    this.rootView = rootView;
    this.itemImageFavicon = itemImageFavicon;
    this.itemTextTitle = itemTextTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSearchSuggestionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSearchSuggestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, supplies layout params only; attaching happens separately below, and
    // only when attachToParent is true.
    View root = inflater.inflate(R.layout.item_search_suggestion, parent, false);
    // attachToParent true with a null parent fails at addView; the one-argument overload always
    // passes null and false.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSearchSuggestionBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Lookups search the root's descendants in this order, so a layout missing both views
      // reports item_image_favicon.
      id = R.id.item_image_favicon;
      ImageView itemImageFavicon = ViewBindings.findChildViewById(rootView, id);
      if (itemImageFavicon == null) {
        break missingId;
      }

      id = R.id.item_text_title;
      TextView itemTextTitle = ViewBindings.findChildViewById(rootView, id);
      if (itemTextTitle == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException after both
      // children were found.
      return new ItemSearchSuggestionBinding((ConstraintLayout) rootView, itemImageFavicon,
          itemTextTitle);
    }
    // id holds the failed lookup's resource id, and getResourceName turns it into the readable
    // name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
