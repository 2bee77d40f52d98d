/*
 * Holds the three views of the item_bottomsheet_videoformats layout, whose root is a LinearLayout
 * rather than a ConstraintLayout, so getRoot and the cast in bind use that type. bind finds the
 * image and the two text views by id in order and builds the object only if all three exist.
 * Otherwise it throws, naming the first missing id.
 */
package cc.elrotia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cc.elrotia.R;

public final class ItemBottomsheetVideoformatsBinding implements ViewBinding {
  /**
   * Typed LinearLayout to match the layout's root element; binding a view of another type fails at
   * the cast in bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageChecker;

  @NonNull
  public final TextView textFormatSize;

  @NonNull
  public final TextView textFormatTitle;

  private ItemBottomsheetVideoformatsBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imageChecker, @NonNull TextView textFormatSize,
      @NonNull TextView textFormatTitle) {
    this.rootView = rootView;
    this.imageChecker = imageChecker;
    this.textFormatSize = textFormatSize;
    this.textFormatTitle = textFormatTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBottomsheetVideoformatsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the returned root is detached and has no parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBottomsheetVideoformatsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here. The addView below does, and it needs a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.item_bottomsheet_videoformats, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBottomsheetVideoformatsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Lookups run image_checker, then text_format_size, then text_format_title. If the first two
    // are both missing, the message names image_checker.
    missingId: {
      id = R.id.image_checker;
      ImageView imageChecker = ViewBindings.findChildViewById(rootView, id);
      if (imageChecker == null) {
        break missingId;
      }

      id = R.id.text_format_size;
      TextView textFormatSize = ViewBindings.findChildViewById(rootView, id);
      if (textFormatSize == null) {
        break missingId;
      }

      id = R.id.text_format_title;
      TextView textFormatTitle = ViewBindings.findChildViewById(rootView, id);
      if (textFormatTitle == null) {
        break missingId;
      }

      // Reached only with all three views found; the root must be a LinearLayout for the cast.
      return new ItemBottomsheetVideoformatsBinding((LinearLayout) rootView, imageChecker,
          textFormatSize, textFormatTitle);
    }
    // Resource name of the id that failed, used in the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
