/*
 * Binds the fragment_bottom_sheet_download layout, whose root is a NestedScrollView, to nine typed
 * fields. They cover two Flow helpers, a cover image, an inner ConstraintLayout, four text views
 * and a plain View. inflate creates the tree and delegates to bind, which resolves the nine IDs in
 * declaration order and builds the holder only after all of them succeed. A failed lookup ends in
 * a NullPointerException naming the first absent ID, so a returned binding always has every field
 * set.
 */
package cc.elrotia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cc.elrotia.R;

public final class FragmentBottomSheetDownloadBinding implements ViewBinding {
  /**
   * The root type here is NestedScrollView rather than ConstraintLayout, so getRoot returns that
   * type and bind casts to it.
   */
  @NonNull
  private final NestedScrollView rootView;

  /**
   * Flow is a ConstraintLayout helper that positions the views it references; it is looked up by
   * ID like any other child.
   */
  @NonNull
  public final Flow flowFormatsAudio;

  @NonNull
  public final Flow flowFormatsVideo;

  @NonNull
  public final ImageView imageCover;

  @NonNull
  public final ConstraintLayout layoutConstraint;

  @NonNull
  public final TextView textChooseType;

  @NonNull
  public final TextView textTitle;

  @NonNull
  public final TextView textTypeAudio;

  @NonNull
  public final TextView textTypeVideo;

  /**
   * Declared as plain View, so a widget of any type with this ID satisfies the field.
   */
  @NonNull
  public final View viewSeparator;

  private FragmentBottomSheetDownloadBinding(@NonNull NestedScrollView rootView,
      @NonNull Flow flowFormatsAudio, @NonNull Flow flowFormatsVideo,
      @NonNull ImageView imageCover, @NonNull ConstraintLayout layoutConstraint,
      @NonNull TextView textChooseType, @NonNull TextView textTitle,
      @NonNull TextView textTypeAudio, @NonNull TextView textTypeVideo,
      @NonNull View viewSeparator) {
    this.rootView = rootView;
    this.flowFormatsAudio = flowFormatsAudio;
    this.flowFormatsVideo = flowFormatsVideo;
    this.imageCover = imageCover;
    this.layoutConstraint = layoutConstraint;
    this.textChooseType = textChooseType;
    this.textTitle = textTitle;
    this.textTypeAudio = textTypeAudio;
    this.textTypeVideo = textTypeVideo;
    this.viewSeparator = viewSeparator;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBottomSheetDownloadBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with attachToParent false keeps the null parent away from addView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBottomSheetDownloadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate returning the NestedScrollView root itself, which the cast in
    // bind relies on, even when a parent is given.
    View root = inflater.inflate(R.layout.fragment_bottom_sheet_download, parent, false);
    // A true flag with a null parent throws NullPointerException here, before any lookup.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBottomSheetDownloadBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; the first missing one is reported by ID.
    int id;
    // A break from any lookup skips the constructor; for example, if flow_formats_audio is absent,
    // id is still R.id.flow_formats_audio and no later ID is tried.
    missingId: {
      id = R.id.flow_formats_audio;
      Flow flowFormatsAudio = ViewBindings.findChildViewById(rootView, id);
      if (flowFormatsAudio == null) {
        break missingId;
      }

      id = R.id.flow_formats_video;
      Flow flowFormatsVideo = ViewBindings.findChildViewById(rootView, id);
      if (flowFormatsVideo == null) {
        break missingId;
      }

      id = R.id.image_cover;
      ImageView imageCover = ViewBindings.findChildViewById(rootView, id);
      if (imageCover == null) {
        break missingId;
      }

      id = R.id.layout_constraint;
      ConstraintLayout layoutConstraint = ViewBindings.findChildViewById(rootView, id);
      if (layoutConstraint == null) {
        break missingId;
      }

      id = R.id.text_choose_type;
      TextView textChooseType = ViewBindings.findChildViewById(rootView, id);
      if (textChooseType == null) {
        break missingId;
      }

      id = R.id.text_title;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      id = R.id.text_type_audio;
      TextView textTypeAudio = ViewBindings.findChildViewById(rootView, id);
      if (textTypeAudio == null) {
        break missingId;
      }

      id = R.id.text_type_video;
      TextView textTypeVideo = ViewBindings.findChildViewById(rootView, id);
      if (textTypeVideo == null) {
        break missingId;
      }

      id = R.id.view_separator;
      View viewSeparator = ViewBindings.findChildViewById(rootView, id);
      if (viewSeparator == null) {
        break missingId;
      }

      // All nine references are non-null at this point, and the root cast fails with
      // ClassCastException unless the layout's top element is a NestedScrollView.
      return new FragmentBottomSheetDownloadBinding((NestedScrollView) rootView, flowFormatsAudio,
          flowFormatsVideo, imageCover, layoutConstraint, textChooseType, textTitle, textTypeAudio,
          textTypeVideo, viewSeparator);
    }
    // For example, a missing separator gives "Missing required view with ID:
    // cc.elrotia:id/view_separator".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
