/*
 * Wraps the layout_actionbar_webview layout, exposing its download and question buttons, URL field
 * and action view as typed final fields. inflate builds the view tree and passes its root to bind.
 * bind resolves each child in declaration order. It either returns the filled holder or throws a
 * NullPointerException naming the first id it could not find.
 */
package cc.elrotia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cc.elrotia.R;

public final class LayoutActionbarWebviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton layoutButtonDownload;

  @NonNull
  public final ImageButton layoutButtonQuestion;

  @NonNull
  public final EditText layoutEditUrl;

  /**
   * Typed as a plain View, so any widget carrying the layout_view_action id satisfies bind, while
   * the other children must match their declared types.
   */
  @NonNull
  public final View layoutViewAction;

  private LayoutActionbarWebviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton layoutButtonDownload, @NonNull ImageButton layoutButtonQuestion,
      @NonNull EditText layoutEditUrl, @NonNull View layoutViewAction) {
    this.rootView = rootView;
    this.layoutButtonDownload = layoutButtonDownload;
    this.layoutButtonQuestion = layoutButtonQuestion;
    this.layoutEditUrl = layoutEditUrl;
    this.layoutViewAction = layoutViewAction;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutActionbarWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutActionbarWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives layout params only; attachment is done by hand below, so the root is added
    // at most once.
    View root = inflater.inflate(R.layout.layout_actionbar_webview, parent, false);
    // attachToParent true requires a non-null parent; the one-argument overload passes null and
    // false and leaves the root detached.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutActionbarWebviewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Lookups run download, question, URL field, then action view; when several are missing, the
      // message names the earliest in this order.
      id = R.id.layout_button_download;
      ImageButton layoutButtonDownload = ViewBindings.findChildViewById(rootView, id);
      if (layoutButtonDownload == null) {
        break missingId;
      }

      id = R.id.layout_button_question;
      ImageButton layoutButtonQuestion = ViewBindings.findChildViewById(rootView, id);
      if (layoutButtonQuestion == null) {
        break missingId;
      }

      id = R.id.layout_edit_url;
      // A layout_edit_url that is not an EditText fails with ClassCastException here instead of
      // reaching the missing-view error.
      EditText layoutEditUrl = ViewBindings.findChildViewById(rootView, id);
      if (layoutEditUrl == null) {
        break missingId;
      }

      id = R.id.layout_view_action;
      View layoutViewAction = ViewBindings.findChildViewById(rootView, id);
      if (layoutViewAction == null) {
        break missingId;
      }

      // Succeeds only if all four children exist and the layout's top view is a ConstraintLayout;
      // otherwise the cast throws ClassCastException.
      return new LayoutActionbarWebviewBinding((ConstraintLayout) rootView, layoutButtonDownload,
          layoutButtonQuestion, layoutEditUrl, layoutViewAction);
    }
    // id holds the resource id of the failed lookup, turned into a readable resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
