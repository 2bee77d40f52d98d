/*
 * Holds typed references to the views of the fragment_platform_use layout, so callers reach them
 * without their own id lookups. Both inflate overloads build the view tree and hand it to bind.
 * bind resolves four image views and four title views in a fixed order. It either returns a
 * binding holding all of them or throws an exception naming the first id it could not find. The
 * root is a NestedScrollView, reachable both through getRoot and as itemPlatformContainer.
 */
package cc.elrotia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cc.elrotia.R;

public final class FragmentPlatformUseBinding implements ViewBinding {
  /**
   * Set once by the constructor, which only bind calls, and only after every lookup has succeeded.
   */
  @NonNull
  private final NestedScrollView rootView;

  /**
   * Not looked up by id: bind reuses the root view itself, so this field and getRoot() refer to
   * the same NestedScrollView.
   */
  @NonNull
  public final NestedScrollView itemPlatformContainer;

  @NonNull
  public final ImageView platformImg1;

  @NonNull
  public final ImageView platformImg2;

  @NonNull
  public final ImageView platformImg3;

  @NonNull
  public final ImageView platformImg4;

  @NonNull
  public final TextView platformTitle1;

  @NonNull
  public final TextView platformTitle2;

  @NonNull
  public final TextView platformTitle3;

  @NonNull
  public final TextView platformTitle4;

  private FragmentPlatformUseBinding(@NonNull NestedScrollView rootView,
      @NonNull NestedScrollView itemPlatformContainer, @NonNull ImageView platformImg1,
      @NonNull ImageView platformImg2, @NonNull ImageView platformImg3,
      @NonNull ImageView platformImg4, @NonNull TextView platformTitle1,
      @NonNull TextView platformTitle2, @NonNull TextView platformTitle3,
      @NonNull TextView platformTitle4) {
    this.rootView = rootView;
    this.itemPlatformContainer = itemPlatformContainer;
    this.platformImg1 = platformImg1;
    this.platformImg2 = platformImg2;
    this.platformImg3 = platformImg3;
    this.platformImg4 = platformImg4;
    this.platformTitle1 = platformTitle1;
    this.platformTitle2 = platformTitle2;
    this.platformTitle3 = platformTitle3;
    this.platformTitle4 = platformTitle4;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater has no parent type to build LayoutParams from, so the root's
   * layout_ attributes are not applied. The caller must add getRoot() to a hierarchy itself.
   */
  @NonNull
  public static FragmentPlatformUseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPlatformUseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach. Passing parent still lets it build LayoutParams
    // for the parent's type. Attaching happens afterwards through addView, so parent must be
    // non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_platform_use, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPlatformUseBinding bind(@NonNull View rootView) {
    // Each step stores the id it is about to look up, so after a break this still holds the id of
    // the view that was missing.
    int id;
    missingId: {
      // The cast runs before any lookup, so a root of another type fails with ClassCastException,
      // not with the missing-view error.
      NestedScrollView itemPlatformContainer = (NestedScrollView) rootView;

      id = R.id.platform_img_1;
      // Searches the views below rootView, not rootView itself. A null result leaves the labeled
      // block and skips every later lookup.
      ImageView platformImg1 = ViewBindings.findChildViewById(rootView, id);
      if (platformImg1 == null) {
        break missingId;
      }

      id = R.id.platform_img_2;
      ImageView platformImg2 = ViewBindings.findChildViewById(rootView, id);
      if (platformImg2 == null) {
        break missingId;
      }

      id = R.id.platform_img_3;
      ImageView platformImg3 = ViewBindings.findChildViewById(rootView, id);
      if (platformImg3 == null) {
        break missingId;
      }

      id = R.id.platform_img_4;
      ImageView platformImg4 = ViewBindings.findChildViewById(rootView, id);
      if (platformImg4 == null) {
        break missingId;
      }

      id = R.id.platform_title_1;
      TextView platformTitle1 = ViewBindings.findChildViewById(rootView, id);
      if (platformTitle1 == null) {
        break missingId;
      }

      id = R.id.platform_title_2;
      TextView platformTitle2 = ViewBindings.findChildViewById(rootView, id);
      if (platformTitle2 == null) {
        break missingId;
      }

      id = R.id.platform_title_3;
      TextView platformTitle3 = ViewBindings.findChildViewById(rootView, id);
      if (platformTitle3 == null) {
        break missingId;
      }

      id = R.id.platform_title_4;
      TextView platformTitle4 = ViewBindings.findChildViewById(rootView, id);
      if (platformTitle4 == null) {
        break missingId;
      }

      // Reached only when all eight lookups returned non-null, which the constructor's @NonNull
      // parameters depend on.
      return new FragmentPlatformUseBinding((NestedScrollView) rootView, itemPlatformContainer,
          platformImg1, platformImg2, platformImg3, platformImg4, platformTitle1, platformTitle2,
          platformTitle3, platformTitle4);
    }
    // Example: if platform_img_1 is found but platform_img_2 is not, id still holds
    // R.id.platform_img_2. getResourceName turns it into its full package:type/entry name, which
    // the message carries. Only the first missing view in lookup order is ever reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
