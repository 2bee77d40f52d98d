/*
 * Binds the second web toolbar layout, whose top view is a Toolbar holding back, convert and
 * download buttons, a URL field and a Lottie progress animation. Both inflate overloads build the
 * view tree and delegate to bind. bind resolves each required child in a fixed order, then either
 * builds an immutable binding or throws naming the first absent id. The toolbar2 field and getRoot
 * hand out the same Toolbar instance.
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
import com.google.android.material.button.MaterialButton;

public final class LayoutWebToolbar2Binding implements ViewBinding {
  @NonNull
  private final Toolbar rootView;

  @NonNull
  public final ImageButton layout2ButtonBack;

  @NonNull
  public final MaterialButton layout2ButtonConvert;

  @NonNull
  public final ImageButton layout2ButtonDownload;

  @NonNull
  public final EditText layout2EditUrl;

  @NonNull
  public final LottieAnimationView progress2SomeDownloading;

  /**
   * Holds the same object as rootView, so code can reach the Toolbar through this public field as
   * well as through getRoot.
   */
  @NonNull
  public final Toolbar toolbar2;

  private LayoutWebToolbar2Binding(@NonNull Toolbar rootView,
      @NonNull ImageButton layout2ButtonBack, @NonNull MaterialButton layout2ButtonConvert,
      @NonNull ImageButton layout2ButtonDownload, @NonNull EditText layout2EditUrl,
      @NonNull LottieAnimationView progress2SomeDownloading, @NonNull Toolbar toolbar2) {
    this.rootView = rootView;
    this.layout2ButtonBack = layout2ButtonBack;
    this.layout2ButtonConvert = layout2ButtonConvert;
    this.layout2ButtonDownload = layout2ButtonDownload;
    this.layout2EditUrl = layout2EditUrl;
    this.progress2SomeDownloading = progress2SomeDownloading;
    this.toolbar2 = toolbar2;
  }

  @Override
  @NonNull
  public Toolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutWebToolbar2Binding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attaching, the root gets no layout params from a container until some
    // caller adds it to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutWebToolbar2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attaching false lets the inflater shape layout params for that parent
    // without adding the view twice, since attaching is done below; a true flag with a null parent
    // fails at addView.
    View root = inflater.inflate(R.layout.layout_web_toolbar2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutWebToolbar2Binding bind(@NonNull View rootView) {
    // A missing view records its id and breaks out to the error below.
    int id;
    missingId: {
      // Lookups run top to bottom and stop at the first miss. If a layout lacks both the back and
      // download buttons, the error names layout2_button_back.
      ImageButton layout2ButtonBack = ViewBindings.findChildViewById(rootView, R.id.layout2_button_back);
      if (layout2ButtonBack == null) {
        id = R.id.layout2_button_back;
        break missingId;
      }

      MaterialButton layout2ButtonConvert = ViewBindings.findChildViewById(rootView, R.id.layout2_button_convert);
      if (layout2ButtonConvert == null) {
        id = R.id.layout2_button_convert;
        break missingId;
      }

      ImageButton layout2ButtonDownload = ViewBindings.findChildViewById(rootView, R.id.layout2_button_download);
      if (layout2ButtonDownload == null) {
        id = R.id.layout2_button_download;
        break missingId;
      }

      EditText layout2EditUrl = ViewBindings.findChildViewById(rootView, R.id.layout2_edit_url);
      if (layout2EditUrl == null) {
        id = R.id.layout2_edit_url;
        break missingId;
      }

      LottieAnimationView progress2SomeDownloading = ViewBindings.findChildViewById(rootView, R.id.progress2_some_downloading);
      if (progress2SomeDownloading == null) {
        id = R.id.progress2_some_downloading;
        break missingId;
      }

      // The Toolbar is the root itself, not a child, so it is taken by cast; the lookups only
      // search beneath rootView and would not find it. A root of another type throws
      // ClassCastException.
      Toolbar toolbar2 = (Toolbar) rootView;

      return new LayoutWebToolbar2Binding((Toolbar) rootView, layout2ButtonBack,
          layout2ButtonConvert, layout2ButtonDownload, layout2EditUrl, progress2SomeDownloading,
          toolbar2);
    }
    // getResourceName runs only on this failure path, turning the recorded int id into a readable
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
