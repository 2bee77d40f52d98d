/*
 * Binds the first spotlight layout, a ConstraintLayout holding a next button, two guidelines, a
 * finger image and a title text. Both inflate overloads build the view tree and call bind. bind
 * resolves each child in order, casts the root into the root field, and either builds the binding
 * or throws for the first absent id. Unlike the other spotlight bindings it has no previous
 * button.
 */
package cc.elrotia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cc.elrotia.R;

public final class Spotlight1Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton buttonNext;

  /**
   * Guidelines are Views inside the ConstraintLayout, so they are found by id like any other
   * child, and both guidelineX and guidelineY are required.
   */
  @NonNull
  public final Guideline guidelineX;

  @NonNull
  public final Guideline guidelineY;

  @NonNull
  public final ImageView imageFinger;

  /**
   * The same object as rootView, so root and getRoot refer to one ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final TextView textviewSpotlightTitle;

  private Spotlight1Binding(@NonNull ConstraintLayout rootView, @NonNull ImageButton buttonNext,
      @NonNull Guideline guidelineX, @NonNull Guideline guidelineY,
      @NonNull ImageView imageFinger, @NonNull ConstraintLayout root,
      @NonNull TextView textviewSpotlightTitle) {
    this.rootView = rootView;
    this.buttonNext = buttonNext;
    this.guidelineX = guidelineX;
    this.guidelineY = guidelineY;
    this.imageFinger = imageFinger;
    this.root = root;
    this.textviewSpotlightTitle = textviewSpotlightTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Spotlight1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Spotlight1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params here. Attaching, if asked for, happens through addView,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.spotlight_1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Spotlight1Binding bind(@NonNull View rootView) {
    // A missing view records its id and breaks out to the error below.
    int id;
    missingId: {
      // Checks run in the order written and stop at the first miss. A layout lacking both
      // button_next and image_finger reports button_next.
      ImageButton buttonNext = ViewBindings.findChildViewById(rootView, R.id.button_next);
      if (buttonNext == null) {
        id = R.id.button_next;
        break missingId;
      }

      Guideline guidelineX = ViewBindings.findChildViewById(rootView, R.id.guideline_x);
      if (guidelineX == null) {
        id = R.id.guideline_x;
        break missingId;
      }

      Guideline guidelineY = ViewBindings.findChildViewById(rootView, R.id.guideline_y);
      if (guidelineY == null) {
        id = R.id.guideline_y;
        break missingId;
      }

      ImageView imageFinger = ViewBindings.findChildViewById(rootView, R.id.image_finger);
      if (imageFinger == null) {
        id = R.id.image_finger;
        break missingId;
      }

      // The cast sits between lookups, so a root that is not a ConstraintLayout throws
      // ClassCastException only after the first four children were found. A missing title text is
      // still checked after it.
      ConstraintLayout root = (ConstraintLayout) rootView;

      TextView textviewSpotlightTitle = ViewBindings.findChildViewById(rootView, R.id.textview_spotlight_title);
      if (textviewSpotlightTitle == null) {
        id = R.id.textview_spotlight_title;
        break missingId;
      }

      return new Spotlight1Binding((ConstraintLayout) rootView, buttonNext, guidelineX, guidelineY,
          imageFinger, root, textviewSpotlightTitle);
    }
    // Only the failure path reaches this point, and the message names the id recorded at the check
    // that broke out.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
