/*
 * Binds the views of the fragment_home3 layout to typed fields: a clear image, a menu button, a
 * text view, a logo, a tab strip, a ViewPager and an included layout. Both inflate overloads end
 * in bind. bind resolves seven IDs in order, wraps the included layout in its own
 * ItemFeedbackBinding, and builds the object only when all of them are present; otherwise it
 * throws, naming the first missing ID.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import cc.elrotia.R;

import com.google.android.material.tabs.TabLayout;

public final class FragmentHome3Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as ImageView here, not ImageButton as in FragmentHome2Binding, so any ImageView with
   * this ID satisfies the lookup.
   */
  @NonNull
  public final ImageView buttonClearUrl;

  @NonNull
  public final ImageButton buttonOpenMenu;

  @NonNull
  public final TextView editSearch;

  @NonNull
  public final ImageView imageLogo;

  /**
   * A nested binding for the included layout; its inner views are reached through this object's
   * fields.
   */
  @NonNull
  public final ItemFeedbackBinding includeFeedback;

  @NonNull
  public final TabLayout layoutTab;

  /**
   * TabLayout and ViewPager are stored as separate fields, and nothing in this class links them.
   */
  @NonNull
  public final ViewPager pager;

  private FragmentHome3Binding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView buttonClearUrl, @NonNull ImageButton buttonOpenMenu,
      @NonNull TextView editSearch, @NonNull ImageView imageLogo,
      @NonNull ItemFeedbackBinding includeFeedback, @NonNull TabLayout layoutTab,
      @NonNull ViewPager pager) {
    this.rootView = rootView;
    this.buttonClearUrl = buttonClearUrl;
    this.buttonOpenMenu = buttonOpenMenu;
    this.editSearch = editSearch;
    this.imageLogo = imageLogo;
    this.includeFeedback = includeFeedback;
    this.layoutTab = layoutTab;
    this.pager = pager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHome3Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation never attaches; the manual addView below does. When attachToParent is true, parent
   * must be non-null.
   */
  @NonNull
  public static FragmentHome3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_home3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHome3Binding bind(@NonNull View rootView) {
    // Break out on the first missing view and report its ID.
    int id;
    // id tracks the current lookup, so a break reports exactly the view that was missing. Example:
    // if pager is absent, the six earlier steps succeed and id is R.id.pager at the break.
    missingId: {
      id = R.id.button_clear_url;
      ImageView buttonClearUrl = ViewBindings.findChildViewById(rootView, id);
      if (buttonClearUrl == null) {
        break missingId;
      }

      id = R.id.button_open_menu;
      ImageButton buttonOpenMenu = ViewBindings.findChildViewById(rootView, id);
      if (buttonOpenMenu == null) {
        break missingId;
      }

      id = R.id.edit_search;
      TextView editSearch = ViewBindings.findChildViewById(rootView, id);
      if (editSearch == null) {
        break missingId;
      }

      id = R.id.image_logo;
      ImageView imageLogo = ViewBindings.findChildViewById(rootView, id);
      if (imageLogo == null) {
        break missingId;
      }

      // The include is fetched as a plain View, then handed to ItemFeedbackBinding.bind to resolve
      // its own children.
      id = R.id.include_feedback;
      View includeFeedback = ViewBindings.findChildViewById(rootView, id);
      if (includeFeedback == null) {
        break missingId;
      }
      ItemFeedbackBinding binding_includeFeedback = ItemFeedbackBinding.bind(includeFeedback);

      id = R.id.layout_tab;
      TabLayout layoutTab = ViewBindings.findChildViewById(rootView, id);
      if (layoutTab == null) {
        break missingId;
      }

      id = R.id.pager;
      ViewPager pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      // Runs only after all seven lookups and the nested bind have succeeded. The root must be a
      // ConstraintLayout or the cast throws.
      return new FragmentHome3Binding((ConstraintLayout) rootView, buttonClearUrl, buttonOpenMenu,
          editSearch, imageLogo, binding_includeFeedback, layoutTab, pager);
    }
    // The numeric ID is turned into its package:type/entry resource name so the exception message
    // is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
