/*
 * Gives typed access to the views of the fragment_home5 layout, including two RecyclerViews, a
 * NestedScrollableHost and several error and hint texts. Both inflate methods route into bind.
 * bind resolves all eighteen required children under the root in a fixed order and throws a
 * NullPointerException naming the first missing id. It calls the private constructor only after
 * every lookup succeeds, so an instance never holds a null view. The root itself is kept private
 * and returned by getRoot.
 */
package cc.elrotia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cc.elrotia.R;
import cc.elrotia.app.ui.widget.NestedScrollableHost;

public final class FragmentHome5Binding implements ViewBinding {
  /**
   * Top view of the inflated layout; bind casts its argument to this type, and getRoot returns it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton buttonDarkmode;

  /**
   * Typed as ImageView here, while the button_open_menu id is a MaterialButton in the home4
   * binding, so code that handles both screens can rely only on their common type, View.
   */
  @NonNull
  public final ImageView buttonOpenMenu;

  @NonNull
  public final ImageButton buttonSearch;

  @NonNull
  public final TextView editSearch;

  @NonNull
  public final ImageView imageDownloadViaLinkRedDot;

  @NonNull
  public final ImageView imageLogo;

  @NonNull
  public final ImageView imgError;

  @NonNull
  public final ConstraintLayout layoutNetworkError;

  @NonNull
  public final ConstraintLayout layoutSearch;

  /**
   * The lookup casts to NestedScrollableHost, so the view under layout_trending must be that class
   * or a subclass of it.
   */
  @NonNull
  public final NestedScrollableHost layoutTrending;

  @NonNull
  public final RecyclerView listRecommend;

  @NonNull
  public final RecyclerView listThisWeek;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final TextView textErrorMessage1;

  @NonNull
  public final TextView textErrorMessage2;

  @NonNull
  public final TextView textRefresh;

  @NonNull
  public final TextView textSlogan;

  @NonNull
  public final TextView textTooltipDarkmode;

  /**
   * Called only from bind, which passes the arguments in the same order as these parameters;
   * listRecommend and listThisWeek share a type and would still compile if swapped, so keep bind's
   * argument order in step when editing.
   */
  private FragmentHome5Binding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton buttonDarkmode, @NonNull ImageView buttonOpenMenu,
      @NonNull ImageButton buttonSearch, @NonNull TextView editSearch,
      @NonNull ImageView imageDownloadViaLinkRedDot, @NonNull ImageView imageLogo,
      @NonNull ImageView imgError, @NonNull ConstraintLayout layoutNetworkError,
      @NonNull ConstraintLayout layoutSearch, @NonNull NestedScrollableHost layoutTrending,
      @NonNull RecyclerView listRecommend, @NonNull RecyclerView listThisWeek,
      @NonNull ProgressBar progress, @NonNull TextView textErrorMessage1,
      @NonNull TextView textErrorMessage2, @NonNull TextView textRefresh,
      @NonNull TextView textSlogan, @NonNull TextView textTooltipDarkmode) {
    this.rootView = rootView;
    this.buttonDarkmode = buttonDarkmode;
    this.buttonOpenMenu = buttonOpenMenu;
    this.buttonSearch = buttonSearch;
    this.editSearch = editSearch;
    this.imageDownloadViaLinkRedDot = imageDownloadViaLinkRedDot;
    this.imageLogo = imageLogo;
    this.imgError = imgError;
    this.layoutNetworkError = layoutNetworkError;
    this.layoutSearch = layoutSearch;
    this.layoutTrending = layoutTrending;
    this.listRecommend = listRecommend;
    this.listThisWeek = listThisWeek;
    this.progress = progress;
    this.textErrorMessage1 = textErrorMessage1;
    this.textErrorMessage2 = textErrorMessage2;
    this.textRefresh = textRefresh;
    this.textSlogan = textSlogan;
    this.textTooltipDarkmode = textTooltipDarkmode;
  }

  /**
   * Returns the ConstraintLayout that bind cast from its argument; every public field was found
   * beneath it.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflating with no parent means the root's layout attributes from the XML get no container to
   * build layout params from.
   */
  @NonNull
  public static FragmentHome5Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHome5Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only so the inflater can build layout params for the root; attachToRoot
    // stays false so the returned view is the inflated root, not parent.
    View root = inflater.inflate(R.layout.fragment_home5, parent, false);
    // parent must be non-null whenever attachToParent is true, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHome5Binding bind(@NonNull View rootView) {
    // Looks up each required child view in turn; the first missing one breaks out
    // with its id left in 'id' for the error message.
    int id;
    // Which id is reported depends on this order: if text_slogan and text_tooltip_darkmode are
    // both absent, only text_slogan appears in the message.
    missingId: {
      id = R.id.button_darkmode;
      ImageButton buttonDarkmode = ViewBindings.findChildViewById(rootView, id);
      if (buttonDarkmode == null) {
        break missingId;
      }

      id = R.id.button_open_menu;
      // The generic lookup casts to ImageView on assignment, so a view of an unrelated class under
      // button_open_menu throws ClassCastException before the null check runs.
      ImageView buttonOpenMenu = ViewBindings.findChildViewById(rootView, id);
      if (buttonOpenMenu == null) {
        break missingId;
      }

      id = R.id.button_search;
      ImageButton buttonSearch = ViewBindings.findChildViewById(rootView, id);
      if (buttonSearch == null) {
        break missingId;
      }

      id = R.id.edit_search;
      TextView editSearch = ViewBindings.findChildViewById(rootView, id);
      if (editSearch == null) {
        break missingId;
      }

      id = R.id.image_download_via_link_red_dot;
      ImageView imageDownloadViaLinkRedDot = ViewBindings.findChildViewById(rootView, id);
      if (imageDownloadViaLinkRedDot == null) {
        break missingId;
      }

      id = R.id.image_logo;
      ImageView imageLogo = ViewBindings.findChildViewById(rootView, id);
      if (imageLogo == null) {
        break missingId;
      }

      id = R.id.img_error;
      ImageView imgError = ViewBindings.findChildViewById(rootView, id);
      if (imgError == null) {
        break missingId;
      }

      id = R.id.layout_network_error;
      ConstraintLayout layoutNetworkError = ViewBindings.findChildViewById(rootView, id);
      if (layoutNetworkError == null) {
        break missingId;
      }

      id = R.id.layout_search;
      ConstraintLayout layoutSearch = ViewBindings.findChildViewById(rootView, id);
      if (layoutSearch == null) {
        break missingId;
      }

      id = R.id.layout_trending;
      NestedScrollableHost layoutTrending = ViewBindings.findChildViewById(rootView, id);
      if (layoutTrending == null) {
        break missingId;
      }

      id = R.id.list_recommend;
      RecyclerView listRecommend = ViewBindings.findChildViewById(rootView, id);
      if (listRecommend == null) {
        break missingId;
      }

      id = R.id.list_this_week;
      RecyclerView listThisWeek = ViewBindings.findChildViewById(rootView, id);
      if (listThisWeek == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.text_error_message1;
      TextView textErrorMessage1 = ViewBindings.findChildViewById(rootView, id);
      if (textErrorMessage1 == null) {
        break missingId;
      }

      id = R.id.text_error_message2;
      TextView textErrorMessage2 = ViewBindings.findChildViewById(rootView, id);
      if (textErrorMessage2 == null) {
        break missingId;
      }

      id = R.id.text_refresh;
      TextView textRefresh = ViewBindings.findChildViewById(rootView, id);
      if (textRefresh == null) {
        break missingId;
      }

      id = R.id.text_slogan;
      TextView textSlogan = ViewBindings.findChildViewById(rootView, id);
      if (textSlogan == null) {
        break missingId;
      }

      id = R.id.text_tooltip_darkmode;
      TextView textTooltipDarkmode = ViewBindings.findChildViewById(rootView, id);
      if (textTooltipDarkmode == null) {
        break missingId;
      }

      // Reached only when all eighteen lookups found a view; the cast throws ClassCastException if
      // the layout's top view is not a ConstraintLayout.
      return new FragmentHome5Binding((ConstraintLayout) rootView, buttonDarkmode, buttonOpenMenu,
          buttonSearch, editSearch, imageDownloadViaLinkRedDot, imageLogo, imgError,
          layoutNetworkError, layoutSearch, layoutTrending, listRecommend, listThisWeek, progress,
          textErrorMessage1, textErrorMessage2, textRefresh, textSlogan, textTooltipDarkmode);
    }
    // Only a break reaches this point, with id holding the failed lookup; getResourceName turns it
    // into a name such as one ending in id/list_recommend for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
