/*
 * Binds the item_rank_list layout's ImageFilterView icon and category text to public fields. The
 * inflate methods create the layout and pass its root to bind, which may also wrap an existing
 * root. bind looks up image_rank_icon, then text_rank_category. It builds the instance only when
 * both are found, and otherwise throws naming the first missing one.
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

public final class ItemRankListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageFilterView imageRankIcon;

  @NonNull
  public final TextView textRankCategory;

  private ItemRankListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageFilterView imageRankIcon, @NonNull TextView textRankCategory) {
    this.rootView = rootView;
    this.imageRankIcon = imageRankIcon;
    this.textRankCategory = textRankCategory;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRankListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRankListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params during inflation. The root is added afterwards when
    // attachToParent is true, and a null parent then fails at addView.
    View root = inflater.inflate(R.layout.item_rank_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRankListBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // If image_rank_icon is missing, the block exits with its id still held, and
    // text_rank_category is never looked up.
    missingId: {
      id = R.id.image_rank_icon;
      ImageFilterView imageRankIcon = ViewBindings.findChildViewById(rootView, id);
      if (imageRankIcon == null) {
        break missingId;
      }

      id = R.id.text_rank_category;
      TextView textRankCategory = ViewBindings.findChildViewById(rootView, id);
      if (textRankCategory == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root and throws ClassCastException otherwise.
      return new ItemRankListBinding((ConstraintLayout) rootView, imageRankIcon, textRankCategory);
    }
    // getResourceName turns the failing id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
