/*
 * Holds typed references to the thirteen child views of the dialog_downloaded_file_more_option
 * layout, under a ConstraintLayout root. They are a cover image, title and duration texts, several
 * button texts, a ringtone row with an extra image, a title row, an inner ConstraintLayout and a
 * separator view. Both inflate methods inflate the layout and finish in bind, which can also be
 * called on a root inflated elsewhere. bind resolves the children by id in a fixed order and
 * constructs the binding only when every one is present; otherwise it throws, naming the first
 * absent id. The views are stored as final fields and not otherwise touched.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cc.elrotia.R;

public final class DialogDownloadedFileMoreOptionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView addToPlaylistBtn;

  @NonNull
  public final TextView deleteBtn;

  @NonNull
  public final ImageView imageCover;

  @NonNull
  public final ConstraintLayout layoutConstraint;

  @NonNull
  public final ConstraintLayout layoutSetRingtone;

  @NonNull
  public final LinearLayout layoutTitle;

  @NonNull
  public final TextView moreAudioBtn;

  @NonNull
  public final ImageView ringtoneRedDot;

  @NonNull
  public final TextView setAsRingtone;

  @NonNull
  public final TextView shareBtn;

  @NonNull
  public final TextView textDuration;

  @NonNull
  public final TextView textTitle;

  /**
   * Typed as plain View, so only View methods are available on the separator without a cast.
   */
  @NonNull
  public final View viewSeparator;

  /**
   * Private; instances come only from bind, after each of the thirteen lookups has succeeded.
   */
  private DialogDownloadedFileMoreOptionBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView addToPlaylistBtn, @NonNull TextView deleteBtn,
      @NonNull ImageView imageCover, @NonNull ConstraintLayout layoutConstraint,
      @NonNull ConstraintLayout layoutSetRingtone, @NonNull LinearLayout layoutTitle,
      @NonNull TextView moreAudioBtn, @NonNull ImageView ringtoneRedDot,
      @NonNull TextView setAsRingtone, @NonNull TextView shareBtn, @NonNull TextView textDuration,
      @NonNull TextView textTitle, @NonNull View viewSeparator) {
    this.rootView = rootView;
    this.addToPlaylistBtn = addToPlaylistBtn;
    this.deleteBtn = deleteBtn;
    this.imageCover = imageCover;
    this.layoutConstraint = layoutConstraint;
    this.layoutSetRingtone = layoutSetRingtone;
    this.layoutTitle = layoutTitle;
    this.moreAudioBtn = moreAudioBtn;
    this.ringtoneRedDot = ringtoneRedDot;
    this.setAsRingtone = setAsRingtone;
    this.shareBtn = shareBtn;
    this.textDuration = textDuration;
    this.textTitle = textTitle;
    this.viewSeparator = viewSeparator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDownloadedFileMoreOptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDownloadedFileMoreOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so root is this layout's own root, not parent; parent still supplies
    // layout parameters.
    View root = inflater.inflate(R.layout.dialog_downloaded_file_more_option, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent, since it is dereferenced here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDownloadedFileMoreOptionBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      // The first null result breaks out of the block. For example, a missing deleteBtn with
      // addToPlaylistBtn present reports deleteBtn, even if later views are also missing.
      id = R.id.addToPlaylistBtn;
      TextView addToPlaylistBtn = ViewBindings.findChildViewById(rootView, id);
      if (addToPlaylistBtn == null) {
        break missingId;
      }

      id = R.id.deleteBtn;
      TextView deleteBtn = ViewBindings.findChildViewById(rootView, id);
      if (deleteBtn == null) {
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

      id = R.id.layout_set_ringtone;
      ConstraintLayout layoutSetRingtone = ViewBindings.findChildViewById(rootView, id);
      if (layoutSetRingtone == null) {
        break missingId;
      }

      id = R.id.layout_title;
      LinearLayout layoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (layoutTitle == null) {
        break missingId;
      }

      id = R.id.moreAudioBtn;
      TextView moreAudioBtn = ViewBindings.findChildViewById(rootView, id);
      if (moreAudioBtn == null) {
        break missingId;
      }

      id = R.id.ringtoneRedDot;
      ImageView ringtoneRedDot = ViewBindings.findChildViewById(rootView, id);
      if (ringtoneRedDot == null) {
        break missingId;
      }

      id = R.id.setAsRingtone;
      TextView setAsRingtone = ViewBindings.findChildViewById(rootView, id);
      if (setAsRingtone == null) {
        break missingId;
      }

      id = R.id.shareBtn;
      TextView shareBtn = ViewBindings.findChildViewById(rootView, id);
      if (shareBtn == null) {
        break missingId;
      }

      id = R.id.text_duration;
      TextView textDuration = ViewBindings.findChildViewById(rootView, id);
      if (textDuration == null) {
        break missingId;
      }

      // R.id.text_title is also used by other layouts in this package. findChildViewById searches
      // only under this rootView, so it matches this dialog's view.
      id = R.id.text_title;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      id = R.id.view_separator;
      // Any View type satisfies this lookup, so the separator's concrete class in the layout does
      // not matter.
      View viewSeparator = ViewBindings.findChildViewById(rootView, id);
      if (viewSeparator == null) {
        break missingId;
      }

      // The cast makes a ConstraintLayout root a precondition of bind. Another root type throws
      // ClassCastException here, after all lookups have succeeded.
      return new DialogDownloadedFileMoreOptionBinding((ConstraintLayout) rootView, addToPlaylistBtn,
          deleteBtn, imageCover, layoutConstraint, layoutSetRingtone, layoutTitle, moreAudioBtn,
          ringtoneRedDot, setAsRingtone, shareBtn, textDuration, textTitle, viewSeparator);
    }
    // id holds the id of the failed lookup, so its full resource name makes the message point at
    // the exact missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
