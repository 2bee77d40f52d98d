/*
 * Binds the root of an inflated fragment_me tree and eleven of its children: a
 * LottieAnimationView, a nested ConstraintLayout, eight TextViews and a Toolbar. Both inflate
 * overloads build the tree and pass it to bind, which resolves the children in alphabetical field
 * order and stops at the first absent one. A binding is built only after all eleven lookups
 * succeed, so every public field of an instance refers to a view inside the same root. A layout
 * missing any of them fails with a NullPointerException naming it.
 */
package cc.elrotia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cc.elrotia.R;

import com.airbnb.lottie.LottieAnimationView;

/**
 * Binds the views of fragment_me (animationView, layoutRemoveAd, textAbout, textFeedback,
 * textFollowUs, textHowto, textSettings, textShare, textUpdate, textUserGroup, toolbar). Every
 * field is set once in bind and is never null.
 */
public final class FragmentMeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LottieAnimationView animationView;

  /**
   * A ConstraintLayout found under the root, distinct from rootView though of the same type.
   */
  @NonNull
  public final ConstraintLayout layoutRemoveAd;

  @NonNull
  public final TextView textAbout;

  @NonNull
  public final TextView textFeedback;

  @NonNull
  public final TextView textFollowUs;

  @NonNull
  public final TextView textHowto;

  @NonNull
  public final TextView textSettings;

  @NonNull
  public final TextView textShare;

  @NonNull
  public final TextView textUpdate;

  @NonNull
  public final TextView textUserGroup;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Parameter order matches the lookup order in bind; only bind constructs instances.
   */
  private FragmentMeBinding(@NonNull ConstraintLayout rootView,
      @NonNull LottieAnimationView animationView, @NonNull ConstraintLayout layoutRemoveAd,
      @NonNull TextView textAbout, @NonNull TextView textFeedback, @NonNull TextView textFollowUs,
      @NonNull TextView textHowto, @NonNull TextView textSettings, @NonNull TextView textShare,
      @NonNull TextView textUpdate, @NonNull TextView textUserGroup, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.animationView = animationView;
    this.layoutRemoveAd = layoutRemoveAd;
    this.textAbout = textAbout;
    this.textFeedback = textFeedback;
    this.textFollowUs = textFollowUs;
    this.textHowto = textHowto;
    this.textSettings = textSettings;
    this.textShare = textShare;
    this.textUpdate = textUpdate;
    this.textUserGroup = textUserGroup;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMeBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment: layout params are not taken from a parent, and the caller adds
    // getRoot to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_me, parent, false);
    // Attaching here keeps the return value the fragment_me root; this branch requires parent to
    // be non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMeBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.animation_view;
      // The generic lookup is cast to LottieAnimationView on assignment, so a view with this id of
      // another class throws ClassCastException instead of being reported missing.
      LottieAnimationView animationView = ViewBindings.findChildViewById(rootView, id);
      if (animationView == null) {
        break missingId;
      }

      id = R.id.layout_remove_ad;
      ConstraintLayout layoutRemoveAd = ViewBindings.findChildViewById(rootView, id);
      if (layoutRemoveAd == null) {
        break missingId;
      }

      id = R.id.text_about;
      TextView textAbout = ViewBindings.findChildViewById(rootView, id);
      if (textAbout == null) {
        break missingId;
      }

      id = R.id.text_feedback;
      TextView textFeedback = ViewBindings.findChildViewById(rootView, id);
      if (textFeedback == null) {
        break missingId;
      }

      id = R.id.text_follow_us;
      TextView textFollowUs = ViewBindings.findChildViewById(rootView, id);
      if (textFollowUs == null) {
        break missingId;
      }

      id = R.id.text_howto;
      TextView textHowto = ViewBindings.findChildViewById(rootView, id);
      if (textHowto == null) {
        break missingId;
      }

      id = R.id.text_settings;
      TextView textSettings = ViewBindings.findChildViewById(rootView, id);
      if (textSettings == null) {
        // Example: with the first six children present and text_settings absent, control leaves
        // here with id equal to R.id.text_settings. text_share through toolbar are never looked
        // up.
        break missingId;
      }

      id = R.id.text_share;
      TextView textShare = ViewBindings.findChildViewById(rootView, id);
      if (textShare == null) {
        break missingId;
      }

      id = R.id.text_update;
      TextView textUpdate = ViewBindings.findChildViewById(rootView, id);
      if (textUpdate == null) {
        break missingId;
      }

      id = R.id.text_user_group;
      TextView textUserGroup = ViewBindings.findChildViewById(rootView, id);
      if (textUserGroup == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only after all eleven checks pass; the cast requires the root given to bind to be
      // a ConstraintLayout.
      return new FragmentMeBinding((ConstraintLayout) rootView, animationView, layoutRemoveAd,
          textAbout, textFeedback, textFollowUs, textHowto, textSettings, textShare, textUpdate,
          textUserGroup, toolbar);
    }
    // id is set before each lookup, so on any break it names the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
