/*
 * Gives typed access to the two buttons, the page indicator, the page list and the back text of
 * the fragment_tutorial layout, rooted in a ConstraintLayout. inflate builds the view tree and
 * calls bind, which resolves the five ids in declaration order. A missing id stops the sequence
 * and is reported by name in a NullPointerException, so no binding is ever returned with a field
 * left unset. Wiring the indicator to the list and handling button clicks happen outside this
 * class.
 */
package cc.elrotia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cc.elrotia.R;

import me.relex.circleindicator.CircleIndicator2;

/**
 * Binds the views of fragment_tutorial (buttonContinue, buttonGoHome, indicator, listTutorial,
 * textBack). Every field is set once in bind and is never null.
 */
public final class FragmentTutorialBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button buttonContinue;

  @NonNull
  public final Button buttonGoHome;

  @NonNull
  public final CircleIndicator2 indicator;

  @NonNull
  public final RecyclerView listTutorial;

  @NonNull
  public final TextView textBack;

  private FragmentTutorialBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button buttonContinue, @NonNull Button buttonGoHome,
      @NonNull CircleIndicator2 indicator, @NonNull RecyclerView listTutorial,
      @NonNull TextView textBack) {
    this.rootView = rootView;
    this.buttonContinue = buttonContinue;
    this.buttonGoHome = buttonGoHome;
    this.indicator = indicator;
    this.listTutorial = listTutorial;
    this.textBack = textBack;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTutorialBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false); the root comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTutorialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes inflate return the layout root rather than parent; parent, if present, only
    // provides layout params here.
    View root = inflater.inflate(R.layout.fragment_tutorial, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent, or this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTutorialBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.button_continue;
      Button buttonContinue = ViewBindings.findChildViewById(rootView, id);
      if (buttonContinue == null) {
        break missingId;
      }

      id = R.id.button_go_home;
      Button buttonGoHome = ViewBindings.findChildViewById(rootView, id);
      if (buttonGoHome == null) {
        break missingId;
      }

      id = R.id.indicator;
      // CircleIndicator2 comes from an outside library; the lookup only checks that a view with
      // this id exists, and a view of some other class under the same id would fail when assigned
      // to this variable.
      CircleIndicator2 indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.list_tutorial;
      RecyclerView listTutorial = ViewBindings.findChildViewById(rootView, id);
      if (listTutorial == null) {
        break missingId;
      }

      id = R.id.text_back;
      TextView textBack = ViewBindings.findChildViewById(rootView, id);
      if (textBack == null) {
        break missingId;
      }

      // The cast needs the layout root to be a ConstraintLayout; otherwise ClassCastException is
      // thrown even though all five children were found.
      return new FragmentTutorialBinding((ConstraintLayout) rootView, buttonContinue, buttonGoHome,
          indicator, listTutorial, textBack);
    }
    // Example: if button_continue and button_go_home exist but indicator does not, id holds
    // R.id.indicator and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
