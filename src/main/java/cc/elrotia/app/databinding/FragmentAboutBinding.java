/*
 * Binds the fragment_about layout: a ConstraintLayout root holding a Guideline, an
 * ImageFilterView, a TextView and a Toolbar, each kept in a public final field. inflate builds the
 * tree and defers to bind. bind finds the four children by ID and constructs the object only when
 * all of them are present, throwing otherwise.
 */
package cc.elrotia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cc.elrotia.R;

public final class FragmentAboutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final ImageFilterView imageLogo;

  @NonNull
  public final TextView textVersion;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Called from bind alone, with every view already checked to be non-null.
   */
  private FragmentAboutBinding(@NonNull ConstraintLayout rootView, @NonNull Guideline guideline,
      @NonNull ImageFilterView imageLogo, @NonNull TextView textVersion,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.guideline = guideline;
    this.imageLogo = imageLogo;
    this.textVersion = textVersion;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAboutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment; the caller places the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached; addView below attaches only when asked, and then needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_about, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAboutBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing view, which is then reported.
    int id;
    missingId: {
      // The Guideline is looked up and must be present like any other child; if guideline is
      // missing, the exception names it before image_logo is tried.
      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.image_logo;
      ImageFilterView imageLogo = ViewBindings.findChildViewById(rootView, id);
      if (imageLogo == null) {
        break missingId;
      }

      id = R.id.text_version;
      TextView textVersion = ViewBindings.findChildViewById(rootView, id);
      if (textVersion == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast to succeed.
      return new FragmentAboutBinding((ConstraintLayout) rootView, guideline, imageLogo, textVersion,
          toolbar);
    }
    // The resource name of the first missing ID becomes part of the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
