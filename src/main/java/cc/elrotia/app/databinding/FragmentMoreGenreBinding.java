/*
 * Holds typed references to the two views of the fragment_more_genre layout so callers need no
 * repeated lookups. inflate builds the view tree and hands its root to bind, which finds each
 * child by id and either returns a binding or throws, naming the first id it could not find. A
 * caller that already has the inflated tree may call bind directly, but only with a
 * ConstraintLayout root.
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

/**
 * Binds the views of fragment_more_genre (listMoreGenre, toolbar). Every field is set once in bind
 * and is never null.
 */
public final class FragmentMoreGenreBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView listMoreGenre;

  @NonNull
  public final Toolbar toolbar;

  private FragmentMoreGenreBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView listMoreGenre, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.listMoreGenre = listMoreGenre;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMoreGenreBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout params from a container and stays detached
    // until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMoreGenreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is always passed so that inflate returns this layout's own root rather than parent,
    // while parent still supplies fitting layout params. With attachToParent true, parent must not
    // be null.
    View root = inflater.inflate(R.layout.fragment_more_genre, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMoreGenreBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.list_more_genre;
      RecyclerView listMoreGenre = ViewBindings.findChildViewById(rootView, id);
      if (listMoreGenre == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast needs the layout root to be a ConstraintLayout; any other root fails here with
      // ClassCastException, not with the missing-id message.
      return new FragmentMoreGenreBinding((ConstraintLayout) rootView, listMoreGenre, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
