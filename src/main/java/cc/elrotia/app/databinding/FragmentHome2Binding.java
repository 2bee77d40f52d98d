/*
 * Binds the views of the fragment_home2 layout to typed fields: several buttons, a text view, a
 * Flow helper, images, an ad template view, containers, a scroll view and a nested included
 * layout. Either inflate overload leads to bind. bind resolves sixteen IDs in order, turns the
 * included layout's root into its own ItemFeedbackBinding along the way, and returns the finished
 * object only if every ID was found. The first absent ID ends the process with an exception that
 * names it.
 */
package cc.elrotia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cc.elrotia.R;

import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.material.button.MaterialButton;

public final class FragmentHome2Binding implements ViewBinding {
  /**
   * Root of the bound tree, reached through getRoot. bind casts it to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton buttonClearUrl;

  @NonNull
  public final MaterialButton buttonConvert;

  @NonNull
  public final ImageButton buttonDownload;

  @NonNull
  public final ImageButton buttonSearchHistory;

  /**
   * editSearch is typed as TextView, so only TextView methods are reachable through this field,
   * even if the layout declares a subclass.
   */
  @NonNull
  public final TextView editSearch;

  /**
   * Flow is a ConstraintLayout helper that arranges the views it references inside its
   * ConstraintLayout parent.
   */
  @NonNull
  public final Flow flow;

  @NonNull
  public final ImageView imageError;

  @NonNull
  public final ImageView imageLogo;

  /**
   * Holds a nested binding, not a View, so the included layout's views are reached as fields of
   * includeFeedback.
   */
  @NonNull
  public final ItemFeedbackBinding includeFeedback;

  /**
   * A view class from the native ads templates library. It must be on the classpath for inflation
   * and for this lookup to succeed.
   */
  @NonNull
  public final TemplateView layoutAd;

  @NonNull
  public final LinearLayout layoutBackground;

  @NonNull
  public final LinearLayout layoutError;

  @NonNull
  public final ConstraintLayout layoutFlowContainer;

  @NonNull
  public final NestedScrollView scrollview;

  @NonNull
  public final TextView textError;

  @NonNull
  public final TextView textSearchHint;

  /**
   * Only bind calls this, once all sixteen lookups and the nested bind have succeeded.
   */
  private FragmentHome2Binding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton buttonClearUrl, @NonNull MaterialButton buttonConvert,
      @NonNull ImageButton buttonDownload, @NonNull ImageButton buttonSearchHistory,
      @NonNull TextView editSearch, @NonNull Flow flow, @NonNull ImageView imageError,
      @NonNull ImageView imageLogo, @NonNull ItemFeedbackBinding includeFeedback,
      @NonNull TemplateView layoutAd, @NonNull LinearLayout layoutBackground,
      @NonNull LinearLayout layoutError, @NonNull ConstraintLayout layoutFlowContainer,
      @NonNull NestedScrollView scrollview, @NonNull TextView textError,
      @NonNull TextView textSearchHint) {
    this.rootView = rootView;
    this.buttonClearUrl = buttonClearUrl;
    this.buttonConvert = buttonConvert;
    this.buttonDownload = buttonDownload;
    this.buttonSearchHistory = buttonSearchHistory;
    this.editSearch = editSearch;
    this.flow = flow;
    this.imageError = imageError;
    this.imageLogo = imageLogo;
    this.includeFeedback = includeFeedback;
    this.layoutAd = layoutAd;
    this.layoutBackground = layoutBackground;
    this.layoutError = layoutError;
    this.layoutFlowContainer = layoutFlowContainer;
    this.scrollview = scrollview;
    this.textError = textError;
    this.textSearchHint = textSearchHint;
  }

  /**
   * Returns the same root on each call, typed as ConstraintLayout to match the cast in bind.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so any layout parameters on the layout's root are not resolved
   * against a container.
   */
  @NonNull
  public static FragmentHome2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHome2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here; attachment is done by hand below. A non-null parent still
    // supplies layout parameters for the root.
    View root = inflater.inflate(R.layout.fragment_home2, parent, false);
    // attachToParent set to true requires a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks all sixteen IDs and binds the included layout. The result is either a complete binding
   * or an exception.
   */
  @NonNull
  public static FragmentHome2Binding bind(@NonNull View rootView) {
    // Break out on the first missing view and report its ID.
    int id;
    // id is reassigned before each lookup so that a break reports the failing view. Example: with
    // the first eight views present but include_feedback absent, id equals R.id.include_feedback
    // when the block exits.
    missingId: {
      id = R.id.button_clear_url;
      ImageButton buttonClearUrl = ViewBindings.findChildViewById(rootView, id);
      if (buttonClearUrl == null) {
        break missingId;
      }

      id = R.id.button_convert;
      MaterialButton buttonConvert = ViewBindings.findChildViewById(rootView, id);
      if (buttonConvert == null) {
        break missingId;
      }

      id = R.id.button_download;
      ImageButton buttonDownload = ViewBindings.findChildViewById(rootView, id);
      if (buttonDownload == null) {
        break missingId;
      }

      id = R.id.button_search_history;
      ImageButton buttonSearchHistory = ViewBindings.findChildViewById(rootView, id);
      if (buttonSearchHistory == null) {
        break missingId;
      }

      id = R.id.edit_search;
      TextView editSearch = ViewBindings.findChildViewById(rootView, id);
      if (editSearch == null) {
        break missingId;
      }

      id = R.id.flow;
      Flow flow = ViewBindings.findChildViewById(rootView, id);
      if (flow == null) {
        break missingId;
      }

      id = R.id.image_error;
      ImageView imageError = ViewBindings.findChildViewById(rootView, id);
      if (imageError == null) {
        break missingId;
      }

      id = R.id.image_logo;
      ImageView imageLogo = ViewBindings.findChildViewById(rootView, id);
      if (imageLogo == null) {
        break missingId;
      }

      // The include is first found as a plain View, because the type of its root belongs to the
      // included layout.
      id = R.id.include_feedback;
      View includeFeedback = ViewBindings.findChildViewById(rootView, id);
      if (includeFeedback == null) {
        break missingId;
      }
      // This nested bind runs before the later lookups, so any exception it raises leaves this
      // method before layout_ad and the IDs after it are checked.
      ItemFeedbackBinding binding_includeFeedback = ItemFeedbackBinding.bind(includeFeedback);

      id = R.id.layout_ad;
      TemplateView layoutAd = ViewBindings.findChildViewById(rootView, id);
      if (layoutAd == null) {
        break missingId;
      }

      id = R.id.layout_background;
      LinearLayout layoutBackground = ViewBindings.findChildViewById(rootView, id);
      if (layoutBackground == null) {
        break missingId;
      }

      id = R.id.layout_error;
      LinearLayout layoutError = ViewBindings.findChildViewById(rootView, id);
      if (layoutError == null) {
        break missingId;
      }

      id = R.id.layout_flow_container;
      ConstraintLayout layoutFlowContainer = ViewBindings.findChildViewById(rootView, id);
      if (layoutFlowContainer == null) {
        break missingId;
      }

      id = R.id.scrollview;
      NestedScrollView scrollview = ViewBindings.findChildViewById(rootView, id);
      if (scrollview == null) {
        break missingId;
      }

      id = R.id.text_error;
      TextView textError = ViewBindings.findChildViewById(rootView, id);
      if (textError == null) {
        break missingId;
      }

      id = R.id.text_search_hint;
      TextView textSearchHint = ViewBindings.findChildViewById(rootView, id);
      if (textSearchHint == null) {
        break missingId;
      }

      // Reached only when every lookup has succeeded. It passes the nested binding, not the raw
      // include view, and casts the root to ConstraintLayout.
      return new FragmentHome2Binding((ConstraintLayout) rootView, buttonClearUrl, buttonConvert,
          buttonDownload, buttonSearchHistory, editSearch, flow, imageError, imageLogo,
          binding_includeFeedback, layoutAd, layoutBackground, layoutError, layoutFlowContainer,
          scrollview, textError, textSearchHint);
    }
    // getResourceName turns the failing ID into a readable package:type/entry name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
