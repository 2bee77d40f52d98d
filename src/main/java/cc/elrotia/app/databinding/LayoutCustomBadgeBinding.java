/*
 * Holds the views of layout_custom_badge: a root ConstraintLayout, two TextViews and two
 * Guidelines. The one-argument inflate delegates with no parent, and the three-argument one
 * inflates and optionally attaches. Both end in bind, which resolves every child by id before the
 * private constructor stores them in final fields.
 */
package cc.elrotia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cc.elrotia.R;

public final class LayoutCustomBadgeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView appUpdateBadge;

  /**
   * Guidelines are ConstraintLayout helpers that other children can be constrained to; they are
   * bound like any other view and must exist in the layout.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final TextView notificationsBadge;

  private LayoutCustomBadgeBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView appUpdateBadge, @NonNull Guideline guideline,
      @NonNull Guideline guidelineEnd, @NonNull TextView notificationsBadge) {
    this.rootView = rootView;
    this.appUpdateBadge = appUpdateBadge;
    this.guideline = guideline;
    this.guidelineEnd = guidelineEnd;
    this.notificationsBadge = notificationsBadge;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCustomBadgeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container, and attachToParent is
    // false, so addView is never reached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCustomBadgeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_custom_badge, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCustomBadgeBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    // Each id is assigned before its lookup, so after a break id still names the view that was not
    // found. The order app_update_badge, guideline, guideline_end, notifications_badge decides
    // which one is reported when several are missing.
    missingId: {
      id = R.id.app_update_badge;
      TextView appUpdateBadge = ViewBindings.findChildViewById(rootView, id);
      if (appUpdateBadge == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.guideline_end;
      Guideline guidelineEnd = ViewBindings.findChildViewById(rootView, id);
      if (guidelineEnd == null) {
        break missingId;
      }

      id = R.id.notifications_badge;
      TextView notificationsBadge = ViewBindings.findChildViewById(rootView, id);
      if (notificationsBadge == null) {
        break missingId;
      }

      return new LayoutCustomBadgeBinding((ConstraintLayout) rootView, appUpdateBadge, guideline,
              guidelineEnd, notificationsBadge);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Callers see a NullPointerException, not a null result, for an incomplete layout.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
