/*
 * Binds layout_genre_list to typed fields: a root ConstraintLayout holding a RecyclerView and two
 * TextViews. inflate builds the view tree and hands it to bind, and bind is also the entry point
 * for a tree inflated elsewhere. It resolves every child before constructing the holder.
 */
package cc.elrotia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cc.elrotia.R;

public final class LayoutGenreListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView listGenre;

  @NonNull
  public final TextView textGenreMore;

  @NonNull
  public final TextView textGenreTitle;

  /**
   * Only bind calls this constructor, after every lookup has returned non-null, which keeps the
   * NonNull annotations true.
   */
  private LayoutGenreListBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView listGenre, @NonNull TextView textGenreMore,
      @NonNull TextView textGenreTitle) {
    this.rootView = rootView;
    this.listGenre = listGenre;
    this.textGenreMore = textGenreMore;
    this.textGenreTitle = textGenreTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutGenreListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutGenreListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here even when attachToParent is true; the optional addView below does
    // the attaching once, after inflation.
    View root = inflater.inflate(R.layout.layout_genre_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutGenreListBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    // Only the first absent view is reported: list_genre is checked before text_genre_more and
    // text_genre_title.
    missingId: {
      id = R.id.list_genre;
      RecyclerView listGenre = ViewBindings.findChildViewById(rootView, id);
      if (listGenre == null) {
        break missingId;
      }

      id = R.id.text_genre_more;
      TextView textGenreMore = ViewBindings.findChildViewById(rootView, id);
      if (textGenreMore == null) {
        break missingId;
      }

      id = R.id.text_genre_title;
      TextView textGenreTitle = ViewBindings.findChildViewById(rootView, id);
      if (textGenreTitle == null) {
        break missingId;
      }

      // The cast needs the layout's root to be a ConstraintLayout, since getRoot returns that
      // type.
      return new LayoutGenreListBinding((ConstraintLayout) rootView, listGenre, textGenreMore,
              textGenreTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
