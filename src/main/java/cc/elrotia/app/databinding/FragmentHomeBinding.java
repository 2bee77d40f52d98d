/*
 * Binds the fragment_home layout, whose children include a Flow helper, a TemplateView, a
 * NestedScrollView, two ViewStubs and an included toolbar. The toolbar is wrapped in its own
 * LayoutWebToolbarBinding. bind looks up the eight children in order and builds the nested binding
 * as soon as the include view is found. It throws a NullPointerException naming the first id it
 * cannot find. Both inflate methods end in bind, and getRoot returns the root ConstraintLayout.
 */
package cc.elrotia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cc.elrotia.R;

import com.google.android.ads.nativetemplates.TemplateView;

public final class FragmentHomeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Flow flow;

  /**
   * Not a view but the nested binding for the included toolbar, built from the view found under
   * include_top; the toolbar's own views are reached through this object.
   */
  @NonNull
  public final LayoutWebToolbarBinding includeTop;

  @NonNull
  public final TemplateView layoutAd;

  @NonNull
  public final LinearLayout layoutBackground;

  @NonNull
  public final ConstraintLayout layoutFlowContainer;

  @NonNull
  public final NestedScrollView scrollview;

  /**
   * ViewStub.inflate replaces the stub in the hierarchy and can run only once, so after inflation
   * this field still points at the detached stub rather than at the inflated view.
   */
  @NonNull
  public final ViewStub stubFabOffline;

  @NonNull
  public final ViewStub stubFabOnline;

  private FragmentHomeBinding(@NonNull ConstraintLayout rootView, @NonNull Flow flow,
      @NonNull LayoutWebToolbarBinding includeTop, @NonNull TemplateView layoutAd,
      @NonNull LinearLayout layoutBackground, @NonNull ConstraintLayout layoutFlowContainer,
      @NonNull NestedScrollView scrollview, @NonNull ViewStub stubFabOffline,
      @NonNull ViewStub stubFabOnline) {
    this.rootView = rootView;
    this.flow = flow;
    this.includeTop = includeTop;
    this.layoutAd = layoutAd;
    this.layoutBackground = layoutBackground;
    this.layoutFlowContainer = layoutFlowContainer;
    this.scrollview = scrollview;
    this.stubFabOffline = stubFabOffline;
    this.stubFabOnline = stubFabOnline;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; the view is attached below, if at all, so that root
    // stays the inflated view that bind expects.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // Looks up each required child view in turn; the first missing one breaks out
    // with its id left in 'id' for the error message.
    int id;
    missingId: {
      id = R.id.flow;
      Flow flow = ViewBindings.findChildViewById(rootView, id);
      if (flow == null) {
        break missingId;
      }

      id = R.id.include_top;
      // Found as a plain View because only its binding is kept; it is passed whole to the nested
      // bind rather than stored.
      View includeTop = ViewBindings.findChildViewById(rootView, id);
      if (includeTop == null) {
        break missingId;
      }
      // The nested bind runs before layout_ad and the later ids are checked, so its lookups on the
      // toolbar's views happen first.
      LayoutWebToolbarBinding binding_includeTop = LayoutWebToolbarBinding.bind(includeTop);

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

      id = R.id.stub_fab_offline;
      ViewStub stubFabOffline = ViewBindings.findChildViewById(rootView, id);
      if (stubFabOffline == null) {
        break missingId;
      }

      id = R.id.stub_fab_online;
      ViewStub stubFabOnline = ViewBindings.findChildViewById(rootView, id);
      if (stubFabOnline == null) {
        break missingId;
      }

      // Stores the nested binding in place of the include view; the cast requires the layout's top
      // view to be a ConstraintLayout.
      return new FragmentHomeBinding((ConstraintLayout) rootView, flow, binding_includeTop, layoutAd,
          layoutBackground, layoutFlowContainer, scrollview, stubFabOffline, stubFabOnline);
    }
    // Reached only through a break; the message carries the resource name of the id whose lookup
    // returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
