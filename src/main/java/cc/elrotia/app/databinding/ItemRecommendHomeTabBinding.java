/*
 * Wraps the item_recommend_home_tab layout so callers reach its icon, image container, root and
 * title through typed fields instead of repeated id lookups. Both inflate overloads build the view
 * tree and pass its root to bind. bind resolves each required child in a fixed order and throws a
 * NullPointerException naming the first absent id. All fields are final, so they keep the views
 * found at binding time.
 */
package cc.elrotia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cc.elrotia.R;

public final class ItemRecommendHomeTabBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imageIcon;

  @NonNull
  public final RelativeLayout imageLayout;

  /**
   * Refers to the same object as rootView, because bind takes it by casting the root itself rather
   * than by a search.
   */
  @NonNull
  public final RelativeLayout layoutRoot;

  @NonNull
  public final TextView textTrendingTitle;

  private ItemRecommendHomeTabBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imageIcon, @NonNull RelativeLayout imageLayout,
      @NonNull RelativeLayout layoutRoot, @NonNull TextView textTrendingTitle) {
    this.rootView = rootView;
    this.imageIcon = imageIcon;
    this.imageLayout = imageLayout;
    this.layoutRoot = layoutRoot;
    this.textTrendingTitle = textTrendingTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRecommendHomeTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRecommendHomeTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false lets the inflater size the root from the parent's layout
    // params without attaching it, so the root is added at most once, by the explicit addView
    // below.
    View root = inflater.inflate(R.layout.item_recommend_home_tab, parent, false);
    // A true attachToParent needs a non-null parent; the one-argument overload passes null with
    // false, so its root stays detached.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRecommendHomeTabBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.image_icon;
      ImageView imageIcon = ViewBindings.findChildViewById(rootView, id);
      if (imageIcon == null) {
        break missingId;
      }

      id = R.id.image_layout;
      RelativeLayout imageLayout = ViewBindings.findChildViewById(rootView, id);
      if (imageLayout == null) {
        break missingId;
      }

      // The root is taken by cast because ViewBindings.findChildViewById searches only the root's
      // descendants, never the root view itself.
      RelativeLayout layoutRoot = (RelativeLayout) rootView;

      id = R.id.text_trending_title;
      TextView textTrendingTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTrendingTitle == null) {
        break missingId;
      }

      return new ItemRecommendHomeTabBinding((RelativeLayout) rootView, imageIcon, imageLayout,
          layoutRoot, textTrendingTitle);
    }
    // Reached only through a break, with id holding the lookup that failed first; if image_layout
    // and text_trending_title are both absent, the message names image_layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
