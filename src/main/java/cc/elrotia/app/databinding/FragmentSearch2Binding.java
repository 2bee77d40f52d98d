/*
 * Binds the fragment_search2 layout: an ad TemplateView, a search-history RecyclerView and a
 * toolbar under a ConstraintLayout root. inflate builds the tree and calls bind, which looks up
 * the three ids in order. bind returns a complete binding, or throws naming the first id not
 * found.
 */
package cc.elrotia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cc.elrotia.R;

import com.google.android.ads.nativetemplates.TemplateView;

public final class FragmentSearch2Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The view found under id layout_ad must be a TemplateView or a subclass, or the assignment in
   * bind throws ClassCastException.
   */
  @NonNull
  public final TemplateView layoutAd;

  @NonNull
  public final RecyclerView listSearchHistory;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Only bind calls this, and only once all three lookups have returned non-null views.
   */
  private FragmentSearch2Binding(@NonNull ConstraintLayout rootView, @NonNull TemplateView layoutAd,
      @NonNull RecyclerView listSearchHistory, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.layoutAd = layoutAd;
    this.listSearchHistory = listSearchHistory;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSearch2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSearch2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; parent only supplies LayoutParams. When attachToParent is true,
    // parent must be non-null, because addView is called on it.
    View root = inflater.inflate(R.layout.fragment_search2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSearch2Binding bind(@NonNull View rootView) {
    // Updated before each lookup, so a break leaves the missing view's id here.
    int id;
    missingId: {
      id = R.id.layout_ad;
      TemplateView layoutAd = ViewBindings.findChildViewById(rootView, id);
      if (layoutAd == null) {
        break missingId;
      }

      id = R.id.list_search_history;
      RecyclerView listSearchHistory = ViewBindings.findChildViewById(rootView, id);
      if (listSearchHistory == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root cast comes after the lookups, so a non-ConstraintLayout root fails only once all
      // three children have been found.
      return new FragmentSearch2Binding((ConstraintLayout) rootView, layoutAd, listSearchHistory,
          toolbar);
    }
    // Example: a tree with layout_ad but no list_search_history breaks at the second lookup, and
    // the message names list_search_history in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
