/*
 * Wraps the item_search_history layout, giving typed access to its delete button, favicon, title
 * and URL views. inflate creates the view tree, optionally attaches it to a parent, and passes the
 * root to bind. bind finds each child under that root in a fixed order. It returns a holder only
 * when all four exist, and otherwise throws a NullPointerException whose message carries the
 * resource name of the first missing id.
 */
package cc.elrotia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cc.elrotia.R;

public final class ItemSearchHistoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton itemButtonDelete;

  @NonNull
  public final ImageView itemImageFavicon;

  @NonNull
  public final TextView itemTextTitle;

  @NonNull
  public final TextView itemTextUrl;

  private ItemSearchHistoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton itemButtonDelete, @NonNull ImageView itemImageFavicon,
      @NonNull TextView itemTextTitle, @NonNull TextView itemTextUrl) {
    this.rootView = rootView;
    this.itemButtonDelete = itemButtonDelete;
    this.itemImageFavicon = itemImageFavicon;
    this.itemTextTitle = itemTextTitle;
    this.itemTextUrl = itemTextUrl;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSearchHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSearchHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching, while the parent still provides layout params;
    // attachment is left to the branch below so the root is added at most once.
    View root = inflater.inflate(R.layout.item_search_history, parent, false);
    // Requires a non-null parent whenever attachToParent is true; the one-argument overload avoids
    // this by passing null with false.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSearchHistoryBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // item_button_delete is checked first, so it is the id reported when it and later views are
      // all absent.
      id = R.id.item_button_delete;
      ImageButton itemButtonDelete = ViewBindings.findChildViewById(rootView, id);
      if (itemButtonDelete == null) {
        break missingId;
      }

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

      id = R.id.item_text_url;
      TextView itemTextUrl = ViewBindings.findChildViewById(rootView, id);
      if (itemTextUrl == null) {
        break missingId;
      }

      // All four lookups succeeded here; the root cast fails with ClassCastException if the
      // layout's top view is not a ConstraintLayout.
      return new ItemSearchHistoryBinding((ConstraintLayout) rootView, itemButtonDelete,
          itemImageFavicon, itemTextTitle, itemTextUrl);
    }
    // Only a break reaches this point, so id is the first lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
