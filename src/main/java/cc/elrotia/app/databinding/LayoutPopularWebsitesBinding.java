/*
 * Binds layout_popular_websites: a root ConstraintLayout with a Flow helper and five TextViews.
 * Callers go through inflate or pass an existing root straight to bind. Either way, bind resolves
 * all six children by id and returns a holder with every field set, or throws naming the first id
 * it could not find.
 */
package cc.elrotia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cc.elrotia.R;

public final class LayoutPopularWebsitesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Flow is a ConstraintLayout virtual helper that arranges the views it references; it is looked
   * up like the TextViews and must be present too.
   */
  @NonNull
  public final Flow flow;

  @NonNull
  public final TextView textFacebook;

  @NonNull
  public final TextView textGoogle;

  @NonNull
  public final TextView textInstagram;

  @NonNull
  public final TextView textTwitter;

  @NonNull
  public final TextView textVimeo;

  private LayoutPopularWebsitesBinding(@NonNull ConstraintLayout rootView, @NonNull Flow flow,
      @NonNull TextView textFacebook, @NonNull TextView textGoogle, @NonNull TextView textInstagram,
      @NonNull TextView textTwitter, @NonNull TextView textVimeo) {
    this.rootView = rootView;
    this.flow = flow;
    this.textFacebook = textFacebook;
    this.textGoogle = textGoogle;
    this.textInstagram = textInstagram;
    this.textTwitter = textTwitter;
    this.textVimeo = textVimeo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPopularWebsitesBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so addView never runs and no container applies layout params
    // to the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPopularWebsitesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_popular_websites, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPopularWebsitesBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    // Six lookups run in a row: flow first, then the text views for facebook, google, instagram,
    // twitter and vimeo. Because id is overwritten before each lookup, a break after
    // text_instagram is not found leaves id equal to R.id.text_instagram.
    missingId: {
      id = R.id.flow;
      Flow flow = ViewBindings.findChildViewById(rootView, id);
      if (flow == null) {
        break missingId;
      }

      id = R.id.text_facebook;
      TextView textFacebook = ViewBindings.findChildViewById(rootView, id);
      if (textFacebook == null) {
        break missingId;
      }

      id = R.id.text_google;
      TextView textGoogle = ViewBindings.findChildViewById(rootView, id);
      if (textGoogle == null) {
        break missingId;
      }

      id = R.id.text_instagram;
      TextView textInstagram = ViewBindings.findChildViewById(rootView, id);
      if (textInstagram == null) {
        break missingId;
      }

      id = R.id.text_twitter;
      TextView textTwitter = ViewBindings.findChildViewById(rootView, id);
      if (textTwitter == null) {
        break missingId;
      }

      id = R.id.text_vimeo;
      TextView textVimeo = ViewBindings.findChildViewById(rootView, id);
      if (textVimeo == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast, matching getRoot's declared type.
      return new LayoutPopularWebsitesBinding((ConstraintLayout) rootView, flow, textFacebook,
              textGoogle, textInstagram, textTwitter, textVimeo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The throw happens at bind time, so a layout edit that removes any of these ids shows up as
    // soon as this layout is bound.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
