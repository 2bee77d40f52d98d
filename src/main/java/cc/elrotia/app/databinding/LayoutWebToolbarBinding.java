/*
 * Binds the main web toolbar layout: a Toolbar root with add, back, download and home buttons, a
 * URL field, three plain views and a Lottie progress animation. inflate builds the tree and passes
 * its root to bind. bind looks up nine children in a fixed order and casts the root for the tenth
 * field. A missing child stops the search and raises a NullPointerException naming that id, so a
 * binding exists only when every field is non-null.
 */
package cc.elrotia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cc.elrotia.R;

import com.airbnb.lottie.LottieAnimationView;

public final class LayoutWebToolbarBinding implements ViewBinding {
  @NonNull
  private final Toolbar rootView;

  @NonNull
  public final ImageButton layoutButtonAdd;

  @NonNull
  public final ImageButton layoutButtonBack;

  @NonNull
  public final ImageButton layoutButtonDownload;

  @NonNull
  public final ImageButton layoutButtonHome;

  @NonNull
  public final EditText layoutEditUrl;

  /**
   * Typed as plain View, as are layoutPaddingStart and layoutViewAction, so only View methods are
   * available on them without a cast.
   */
  @NonNull
  public final View layoutPaddingEnd;

  @NonNull
  public final View layoutPaddingStart;

  @NonNull
  public final View layoutViewAction;

  @NonNull
  public final LottieAnimationView progressSomeDownloading;

  /**
   * The same instance as rootView, exposed as a field alongside getRoot.
   */
  @NonNull
  public final Toolbar toolbar;

  private LayoutWebToolbarBinding(@NonNull Toolbar rootView, @NonNull ImageButton layoutButtonAdd,
      @NonNull ImageButton layoutButtonBack, @NonNull ImageButton layoutButtonDownload,
      @NonNull ImageButton layoutButtonHome, @NonNull EditText layoutEditUrl,
      @NonNull View layoutPaddingEnd, @NonNull View layoutPaddingStart,
      @NonNull View layoutViewAction, @NonNull LottieAnimationView progressSomeDownloading,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.layoutButtonAdd = layoutButtonAdd;
    this.layoutButtonBack = layoutButtonBack;
    this.layoutButtonDownload = layoutButtonDownload;
    this.layoutButtonHome = layoutButtonHome;
    this.layoutEditUrl = layoutEditUrl;
    this.layoutPaddingEnd = layoutPaddingEnd;
    this.layoutPaddingStart = layoutPaddingStart;
    this.layoutViewAction = layoutViewAction;
    this.progressSomeDownloading = progressSomeDownloading;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public Toolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutWebToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the inflated root receives no container layout params and stays unattached
    // until a caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutWebToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches by itself; the parent only guides layout params. Attaching is done
    // by addView below, which needs parent to be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.layout_web_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutWebToolbarBinding bind(@NonNull View rootView) {
    // A missing view records its id and breaks out to the error below.
    int id;
    missingId: {
      // The order of these checks decides which id an error reports. For a layout missing both
      // layout_button_home and layout_view_action, home is checked first, so the message names
      // layout_button_home.
      ImageButton layoutButtonAdd = ViewBindings.findChildViewById(rootView, R.id.layout_button_add);
      if (layoutButtonAdd == null) {
        id = R.id.layout_button_add;
        break missingId;
      }

      ImageButton layoutButtonBack = ViewBindings.findChildViewById(rootView, R.id.layout_button_back);
      if (layoutButtonBack == null) {
        id = R.id.layout_button_back;
        break missingId;
      }

      ImageButton layoutButtonDownload = ViewBindings.findChildViewById(rootView, R.id.layout_button_download);
      if (layoutButtonDownload == null) {
        id = R.id.layout_button_download;
        break missingId;
      }

      ImageButton layoutButtonHome = ViewBindings.findChildViewById(rootView, R.id.layout_button_home);
      if (layoutButtonHome == null) {
        id = R.id.layout_button_home;
        break missingId;
      }

      EditText layoutEditUrl = ViewBindings.findChildViewById(rootView, R.id.layout_edit_url);
      if (layoutEditUrl == null) {
        id = R.id.layout_edit_url;
        break missingId;
      }

      // The end padding view is looked up before the start one, so a layout lacking both reports
      // layout_padding_end.
      View layoutPaddingEnd = ViewBindings.findChildViewById(rootView, R.id.layout_padding_end);
      if (layoutPaddingEnd == null) {
        id = R.id.layout_padding_end;
        break missingId;
      }

      View layoutPaddingStart = ViewBindings.findChildViewById(rootView, R.id.layout_padding_start);
      if (layoutPaddingStart == null) {
        id = R.id.layout_padding_start;
        break missingId;
      }

      View layoutViewAction = ViewBindings.findChildViewById(rootView, R.id.layout_view_action);
      if (layoutViewAction == null) {
        id = R.id.layout_view_action;
        break missingId;
      }

      LottieAnimationView progressSomeDownloading = ViewBindings.findChildViewById(rootView, R.id.progress_some_downloading);
      if (progressSomeDownloading == null) {
        id = R.id.progress_some_downloading;
        break missingId;
      }

      // The root is cast rather than searched for, because the lookups only cover views beneath
      // rootView. A root that is not a Toolbar throws ClassCastException here, after all nine
      // children were found.
      Toolbar toolbar = (Toolbar) rootView;

      return new LayoutWebToolbarBinding((Toolbar) rootView, layoutButtonAdd, layoutButtonBack,
          layoutButtonDownload, layoutButtonHome, layoutEditUrl, layoutPaddingEnd,
          layoutPaddingStart, layoutViewAction, progressSomeDownloading, toolbar);
    }
    // The int id recorded at the failing check becomes a full resource name here, and the
    // exception carries it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
