/*
 * Binds the views of the fragment_download layout to typed fields, so callers reach them without
 * repeated lookups. A caller either uses one of the two inflate methods, which both end in bind,
 * or hands an already inflated tree straight to bind. bind looks up twelve child views by ID in a
 * fixed order and builds the object only once every one is found; otherwise it throws, naming the
 * first absent ID. Every field is final and set once in the private constructor, so a binding
 * always holds a complete set of views from one inflated tree.
 */
package cc.elrotia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cc.elrotia.R;

public final class FragmentDownloadBinding implements ViewBinding {
  /**
   * Top of the inflated tree. It is private and reached only through getRoot, so the ViewBinding
   * contract is the one way to get it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnPlayAll;

  @NonNull
  public final ImageView imgError;

  @NonNull
  public final ConstraintLayout layoutNoContent;

  @NonNull
  public final ConstraintLayout layoutPlayAll;

  @NonNull
  public final LinearLayout layoutToolbar;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final RelativeLayout progress;

  @NonNull
  public final SwipeRefreshLayout swipe;

  @NonNull
  public final TextView textErrorMessage1;

  @NonNull
  public final TextView textErrorMessage2;

  @NonNull
  public final TextView textGotoHome;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private, so the only route to an instance is bind, which has already checked that none of
   * these arguments is null.
   */
  private FragmentDownloadBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnPlayAll, @NonNull ImageView imgError,
      @NonNull ConstraintLayout layoutNoContent, @NonNull ConstraintLayout layoutPlayAll,
      @NonNull LinearLayout layoutToolbar, @NonNull RecyclerView list,
      @NonNull RelativeLayout progress, @NonNull SwipeRefreshLayout swipe,
      @NonNull TextView textErrorMessage1, @NonNull TextView textErrorMessage2,
      @NonNull TextView textGotoHome, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.btnPlayAll = btnPlayAll;
    this.imgError = imgError;
    this.layoutNoContent = layoutNoContent;
    this.layoutPlayAll = layoutPlayAll;
    this.layoutToolbar = layoutToolbar;
    this.list = list;
    this.progress = progress;
    this.swipe = swipe;
    this.textErrorMessage1 = textErrorMessage1;
    this.textErrorMessage2 = textErrorMessage2;
    this.textGotoHome = textGotoHome;
    this.toolbar = toolbar;
  }

  /**
   * Narrows the ViewBinding return type to ConstraintLayout, which matches the cast done in bind.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching, so layout parameters declared on the layout's root
   * are not resolved against any container.
   */
  @NonNull
  public static FragmentDownloadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDownloadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false and adds the view by hand below, so the root
    // returned is the inflated layout and not the parent. Passing parent still lets the root's
    // layout parameters be built for that container.
    View root = inflater.inflate(R.layout.fragment_download, parent, false);
    // When attachToParent is true, parent must be non-null or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any tree whose root is a ConstraintLayout holding all twelve IDs, whether it came from
   * inflate or was inflated elsewhere.
   */
  @NonNull
  public static FragmentDownloadBinding bind(@NonNull View rootView) {
    // Break out on the first missing view and report its ID.
    int id;
    // The labelled block lets each failed lookup jump straight to the error path. id is set before
    // each lookup, so at a break it names the view being sought. Example: if btn_play_all and
    // img_error are found but layout_no_content is not, id still holds R.id.layout_no_content when
    // control leaves the block.
    missingId: {
      id = R.id.btn_play_all;
      // findChildViewById searches the root's descendants, not the root itself, and returns null
      // instead of throwing when nothing matches.
      TextView btnPlayAll = ViewBindings.findChildViewById(rootView, id);
      if (btnPlayAll == null) {
        break missingId;
      }

      id = R.id.img_error;
      ImageView imgError = ViewBindings.findChildViewById(rootView, id);
      if (imgError == null) {
        break missingId;
      }

      id = R.id.layout_no_content;
      ConstraintLayout layoutNoContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutNoContent == null) {
        break missingId;
      }

      id = R.id.layout_play_all;
      ConstraintLayout layoutPlayAll = ViewBindings.findChildViewById(rootView, id);
      if (layoutPlayAll == null) {
        break missingId;
      }

      id = R.id.layout_toolbar;
      LinearLayout layoutToolbar = ViewBindings.findChildViewById(rootView, id);
      if (layoutToolbar == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.progress;
      RelativeLayout progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.swipe;
      SwipeRefreshLayout swipe = ViewBindings.findChildViewById(rootView, id);
      if (swipe == null) {
        break missingId;
      }

      id = R.id.text_error_message1;
      TextView textErrorMessage1 = ViewBindings.findChildViewById(rootView, id);
      if (textErrorMessage1 == null) {
        break missingId;
      }

      id = R.id.text_error_message2;
      TextView textErrorMessage2 = ViewBindings.findChildViewById(rootView, id);
      if (textErrorMessage2 == null) {
        break missingId;
      }

      id = R.id.text_goto_home;
      TextView textGotoHome = ViewBindings.findChildViewById(rootView, id);
      if (textGotoHome == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when all twelve lookups succeeded. The cast throws ClassCastException if the
      // root passed in is not a ConstraintLayout.
      return new FragmentDownloadBinding((ConstraintLayout) rootView, btnPlayAll, imgError,
          layoutNoContent, layoutPlayAll, layoutToolbar, list, progress, swipe,
          textErrorMessage1, textErrorMessage2, textGotoHome, toolbar);
    }
    // getResourceName turns the numeric ID into its package:type/entry name, so the message
    // identifies the view in readable form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
