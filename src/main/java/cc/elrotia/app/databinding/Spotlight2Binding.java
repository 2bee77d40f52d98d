/*
 * Binds the second spotlight layout: a ConstraintLayout with next and previous buttons, two
 * guidelines, a finger image and a title text. Both inflate overloads produce the view tree and
 * defer to bind. bind resolves each required child in order, takes the root by cast for the root
 * field, and returns an immutable binding or throws on the first absent id. Its fields are those
 * of the first spotlight binding plus buttonPrevious.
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

public final class Spotlight2Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton buttonNext;

  /**
   * Present in this binding and the third spotlight binding, but not in the first.
   */
  @NonNull
  public final ImageButton buttonPrevious;

  @NonNull
  public final Guideline guidelineX;

  @NonNull
  public final Guideline guidelineY;

  @NonNull
  public final ImageView imageFinger;

  /**
   * Holds the same instance as rootView, which getRoot also returns.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final TextView textviewSpotlightTitle;

  private Spotlight2Binding(@NonNull ConstraintLayout rootView, @NonNull ImageButton buttonNext,
      @NonNull ImageButton buttonPrevious, @NonNull Guideline guidelineX,
      @NonNull Guideline guidelineY, @NonNull ImageView imageFinger,
      @NonNull ConstraintLayout root, @NonNull TextView textviewSpotlightTitle) {
    this.rootView = rootView;
    this.buttonNext = buttonNext;
    this.buttonPrevious = buttonPrevious;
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
  public static Spotlight2Binding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no container layout params and is left detached for the caller
    // to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Spotlight2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent guides layout params only. Attaching is done by addView below, and a true
    // attachToParent with a null parent fails there.
    View root = inflater.inflate(R.layout.spotlight_2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Spotlight2Binding bind(@NonNull View rootView) {
    // A missing view records its id and breaks out to the error below.
    int id;
    missingId: {
      // The next button is checked before the previous one, so a layout lacking both reports
      // button_next. Each later check runs only when all earlier ones succeeded.
      ImageButton buttonNext = ViewBindings.findChildViewById(rootView, R.id.button_next);
      if (buttonNext == null) {
        id = R.id.button_next;
        break missingId;
      }

      ImageButton buttonPrevious = ViewBindings.findChildViewById(rootView, R.id.button_previous);
      if (buttonPrevious == null) {
        id = R.id.button_previous;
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

      // The root is taken by cast because the lookups search only beneath it. A root of another
      // type throws ClassCastException after five children were found, before the title text is
      // checked.
      ConstraintLayout root = (ConstraintLayout) rootView;

      TextView textviewSpotlightTitle = ViewBindings.findChildViewById(rootView, R.id.textview_spotlight_title);
      if (textviewSpotlightTitle == null) {
        id = R.id.textview_spotlight_title;
        break missingId;
      }

      return new Spotlight2Binding((ConstraintLayout) rootView, buttonNext, buttonPrevious,
          guidelineX, guidelineY, imageFinger, root, textviewSpotlightTitle);
    }
    // getResourceName turns the recorded int into a full name such as one ending in
    // id/button_previous, and the exception carries it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
