/*
 * Wraps the item_search2_history layout, exposing its menu button, favicon, title and URL views as
 * typed final fields. inflate builds the view tree from the layout and hands the root to bind.
 * bind checks the four children in declaration order and either builds the holder or throws a
 * NullPointerException naming the first id it could not find. The one-argument inflate leaves the
 * new root detached from any parent.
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

public final class ItemSearch2HistoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton buttonMenu;

  @NonNull
  public final ImageView itemImageFavicon;

  @NonNull
  public final TextView itemTextTitle;

  @NonNull
  public final TextView itemTextUrl;

  private ItemSearch2HistoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton buttonMenu, @NonNull ImageView itemImageFavicon,
      @NonNull TextView itemTextTitle, @NonNull TextView itemTextUrl) {
    this.rootView = rootView;
    this.buttonMenu = buttonMenu;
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
  public static ItemSearch2HistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSearch2HistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached, with the parent supplying only layout params, then added
    // manually when requested, so it is never attached twice.
    View root = inflater.inflate(R.layout.item_search2_history, parent, false);
    // attachToParent set to true with a null parent fails at addView, so callers that attach must
    // supply a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSearch2HistoryBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The order of these lookups decides which id the error reports when several are missing;
      // button_menu is checked first.
      id = R.id.button_menu;
      ImageButton buttonMenu = ViewBindings.findChildViewById(rootView, id);
      if (buttonMenu == null) {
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

      // The cast throws ClassCastException when the layout's root is not a ConstraintLayout, even
      // if every child was found.
      return new ItemSearch2HistoryBinding((ConstraintLayout) rootView, buttonMenu, itemImageFavicon,
          itemTextTitle, itemTextUrl);
    }
    // id still holds the failed lookup's resource id, and getResourceName turns it into its
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
