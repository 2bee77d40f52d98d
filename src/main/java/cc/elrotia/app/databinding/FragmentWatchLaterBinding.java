/*
 * Binds the watch-later screen from fragment_watch_later. It holds a toolbar, a RecyclerView, a
 * progress bar, two LinearLayouts, an image, and text views named for title, message and error
 * states. inflate builds the tree, and bind looks up ten required children in a fixed order. bind
 * returns a binding with all of them or throws with the first missing id. Which of these views is
 * shown is not decided here; the binding only hands out references, and getRoot returns the
 * ConstraintLayout they were found under.
 */
package cc.elrotia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cc.elrotia.R;

public final class FragmentWatchLaterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgError;

  @NonNull
  public final LinearLayout layoutNoContent;

  @NonNull
  public final LinearLayout layoutToolbar;

  /**
   * A plain RecyclerView with the id list; bind attaches no adapter or layout manager to it.
   */
  @NonNull
  public final RecyclerView list;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final TextView textErrorMessage1;

  @NonNull
  public final TextView textGotoHome;

  @NonNull
  public final TextView textMessage;

  @NonNull
  public final TextView textTitle;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private, so instances come only from bind. The argument order must match the call in bind,
   * since several arguments share a type and a swap would still compile.
   */
  private FragmentWatchLaterBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imgError, @NonNull LinearLayout layoutNoContent,
      @NonNull LinearLayout layoutToolbar, @NonNull RecyclerView list,
      @NonNull ProgressBar progress, @NonNull TextView textErrorMessage1,
      @NonNull TextView textGotoHome, @NonNull TextView textMessage, @NonNull TextView textTitle,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.imgError = imgError;
    this.layoutNoContent = layoutNoContent;
    this.layoutToolbar = layoutToolbar;
    this.list = list;
    this.progress = progress;
    this.textErrorMessage1 = textErrorMessage1;
    this.textGotoHome = textGotoHome;
    this.textMessage = textMessage;
    this.textTitle = textTitle;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWatchLaterBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent to supply layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWatchLaterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching happens in the addView below, which needs
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_watch_later, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWatchLaterBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Example: with img_error present but layout_no_content absent, the break leaves id equal to
    // R.id.layout_no_content, so the message names that id, and list, progress and the rest are
    // never looked up.
    missingId: {
      id = R.id.img_error;
      ImageView imgError = ViewBindings.findChildViewById(rootView, id);
      if (imgError == null) {
        break missingId;
      }

      id = R.id.layout_no_content;
      LinearLayout layoutNoContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutNoContent == null) {
        break missingId;
      }

      id = R.id.layout_toolbar;
      LinearLayout layoutToolbar = ViewBindings.findChildViewById(rootView, id);
      if (layoutToolbar == null) {
        break missingId;
      }

      // findChildViewById searches only below the root, so this finds a descendant with id list
      // and never the root itself.
      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.text_error_message1;
      TextView textErrorMessage1 = ViewBindings.findChildViewById(rootView, id);
      if (textErrorMessage1 == null) {
        break missingId;
      }

      id = R.id.text_goto_home;
      TextView textGotoHome = ViewBindings.findChildViewById(rootView, id);
      if (textGotoHome == null) {
        break missingId;
      }

      id = R.id.text_message;
      TextView textMessage = ViewBindings.findChildViewById(rootView, id);
      if (textMessage == null) {
        break missingId;
      }

      id = R.id.text_title;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      // The id name toolbar also appears in the settings binding. Lookups run within one inflated
      // tree, so sharing the name does not make the two bindings interfere.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the top of fragment_watch_later is not a
      // ConstraintLayout.
      return new FragmentWatchLaterBinding((ConstraintLayout) rootView, imgError, layoutNoContent,
          layoutToolbar, list, progress, textErrorMessage1, textGotoHome, textMessage, textTitle,
          toolbar);
    }
    // Converts the stored numeric id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
