/*
 * Binds the fragment_search_use layout, whose root is a NestedScrollView. inflate builds the tree,
 * optionally adds it to a parent, and hands the root to bind. bind collects three image views and
 * three text views into final fields. The download container is not searched for; bind uses the
 * root view itself, so getRoot and itemSearchDownloadContainer return the same object. Any missing
 * child makes bind throw with that id, so a returned binding always has every field set.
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

public final class FragmentSearchUseBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  /**
   * Same object as rootView, held under a second public name.
   */
  @NonNull
  public final NestedScrollView itemSearchDownloadContainer;

  @NonNull
  public final ImageView searchDownloadImg1;

  @NonNull
  public final ImageView searchDownloadImg2;

  @NonNull
  public final ImageView searchDownloadImg3;

  @NonNull
  public final TextView searchDownloadTitle1;

  @NonNull
  public final TextView searchDownloadTitle2;

  @NonNull
  public final TextView searchTitle3;

  private FragmentSearchUseBinding(@NonNull NestedScrollView rootView,
      @NonNull NestedScrollView itemSearchDownloadContainer,
      @NonNull ImageView searchDownloadImg1, @NonNull ImageView searchDownloadImg2,
      @NonNull ImageView searchDownloadImg3, @NonNull TextView searchDownloadTitle1,
      @NonNull TextView searchDownloadTitle2, @NonNull TextView searchTitle3) {
    this.rootView = rootView;
    this.itemSearchDownloadContainer = itemSearchDownloadContainer;
    this.searchDownloadImg1 = searchDownloadImg1;
    this.searchDownloadImg2 = searchDownloadImg2;
    this.searchDownloadImg3 = searchDownloadImg3;
    this.searchDownloadTitle1 = searchDownloadTitle1;
    this.searchDownloadTitle2 = searchDownloadTitle2;
    this.searchTitle3 = searchTitle3;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSearchUseBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating detached, with no parent to supply layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSearchUseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded to the inflater; the parent only supplies layout params. The
    // manual addView below dereferences parent, so it must be non-null when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.fragment_search_use, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSearchUseBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The root itself fills this field with no child lookup. The cast throws ClassCastException
      // if the root is not a NestedScrollView, before any child is checked.
      NestedScrollView itemSearchDownloadContainer = (NestedScrollView) rootView;

      // From here on, only views below the root are searched. The order of the checks decides
      // which id is reported when several are missing: with img_2 and title_1 both absent, the
      // message names search_download_img_2.
      id = R.id.search_download_img_1;
      ImageView searchDownloadImg1 = ViewBindings.findChildViewById(rootView, id);
      if (searchDownloadImg1 == null) {
        break missingId;
      }

      id = R.id.search_download_img_2;
      ImageView searchDownloadImg2 = ViewBindings.findChildViewById(rootView, id);
      if (searchDownloadImg2 == null) {
        break missingId;
      }

      id = R.id.search_download_img_3;
      ImageView searchDownloadImg3 = ViewBindings.findChildViewById(rootView, id);
      if (searchDownloadImg3 == null) {
        break missingId;
      }

      id = R.id.search_download_title_1;
      TextView searchDownloadTitle1 = ViewBindings.findChildViewById(rootView, id);
      if (searchDownloadTitle1 == null) {
        break missingId;
      }

      id = R.id.search_download_title_2;
      TextView searchDownloadTitle2 = ViewBindings.findChildViewById(rootView, id);
      if (searchDownloadTitle2 == null) {
        break missingId;
      }

      id = R.id.search_title_3;
      // The type of the found view matters as well as its presence: a view with this id that is
      // not a TextView fails with ClassCastException at this assignment, not with the missing-id
      // message.
      TextView searchTitle3 = ViewBindings.findChildViewById(rootView, id);
      if (searchTitle3 == null) {
        break missingId;
      }

      // rootView is cast again for the private root field; both references point at the same view.
      return new FragmentSearchUseBinding((NestedScrollView) rootView,
          itemSearchDownloadContainer, searchDownloadImg1, searchDownloadImg2, searchDownloadImg3,
          searchDownloadTitle1, searchDownloadTitle2, searchTitle3);
    }
    // Reached only through a break, with id still holding the missing view's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
