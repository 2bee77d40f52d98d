/*
 * Collects the root of an inflated fragment_home_tab tree and seven descendants into one binding
 * object, including two RecyclerViews, a SwipeRefreshLayout and a NestedScrollableHost. Both
 * inflate overloads build the tree and call bind, which looks the children up one at a time and
 * stops at the first absent one. Callers therefore get either a binding whose every field is
 * non-null or a NullPointerException naming the missing resource.
 */
package cc.elrotia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cc.elrotia.R;
import cc.elrotia.app.ui.widget.NestedScrollableHost;

/**
 * Binds the views of fragment_home_tab (host, layoutError, list, listRecommend, progress, swipe,
 * textErrorMessage). Every field is set once in bind and is never null.
 */
public final class FragmentHomeTabBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final NestedScrollableHost host;

  @NonNull
  public final LinearLayout layoutError;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final RecyclerView listRecommend;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final SwipeRefreshLayout swipe;

  @NonNull
  public final TextView textErrorMessage;

  /**
   * Private and reached only from bind, after each argument has been checked against null.
   */
  private FragmentHomeTabBinding(@NonNull ConstraintLayout rootView,
      @NonNull NestedScrollableHost host, @NonNull LinearLayout layoutError,
      @NonNull RecyclerView list, @NonNull RecyclerView listRecommend,
      @NonNull ProgressBar progress, @NonNull SwipeRefreshLayout swipe,
      @NonNull TextView textErrorMessage) {
    this.rootView = rootView;
    this.host = host;
    this.layoutError = layoutError;
    this.list = list;
    this.listRecommend = listRecommend;
    this.progress = progress;
    this.swipe = swipe;
    this.textErrorMessage = textErrorMessage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeTabBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment; the caller places getRoot into a hierarchy
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching and makes it return the layout's own root. The
    // parent, when given, only supplies layout params.
    View root = inflater.inflate(R.layout.fragment_home_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeTabBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.host;
      // The generic lookup is cast to NestedScrollableHost on assignment, so a view with this id
      // of another class throws ClassCastException rather than being treated as missing.
      NestedScrollableHost host = ViewBindings.findChildViewById(rootView, id);
      if (host == null) {
        break missingId;
      }

      id = R.id.layout_error;
      LinearLayout layoutError = ViewBindings.findChildViewById(rootView, id);
      if (layoutError == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.list_recommend;
      // list and list_recommend are separate ids. Swapping them in the layout would not fail here,
      // because both are RecyclerViews.
      RecyclerView listRecommend = ViewBindings.findChildViewById(rootView, id);
      if (listRecommend == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.swipe;
      SwipeRefreshLayout swipe = ViewBindings.findChildViewById(rootView, id);
      if (swipe == null) {
        break missingId;
      }

      id = R.id.text_error_message;
      TextView textErrorMessage = ViewBindings.findChildViewById(rootView, id);
      if (textErrorMessage == null) {
        break missingId;
      }

      // Reached only when all seven lookups returned non-null; the root must also be a
      // ConstraintLayout for the cast to succeed.
      return new FragmentHomeTabBinding((ConstraintLayout) rootView, host, layoutError, list,
          listRecommend, progress, swipe, textErrorMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
