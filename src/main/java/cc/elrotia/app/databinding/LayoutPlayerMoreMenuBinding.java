/*
 * Holds the views of layout_player_more_menu: a root LinearLayout with three TextViews, a
 * ConstraintLayout and an ImageView beneath it. Inflation goes through inflate, which always hands
 * the new root to bind. bind finds the five children by id in a fixed order and passes them to the
 * private constructor, or throws on the first one it cannot find.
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

public final class LayoutPlayerMoreMenuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView menuRelatedSong;

  /**
   * Typed as ConstraintLayout, so the view under menu_set_ringtone must be that class or a
   * subclass; the lookup's generic result is cast to it on assignment.
   */
  @NonNull
  public final ConstraintLayout menuSetRingtone;

  @NonNull
  public final TextView menuShare;

  @NonNull
  public final ImageView ringtoneRedDot;

  @NonNull
  public final TextView tvSetRingtone;

  private LayoutPlayerMoreMenuBinding(@NonNull LinearLayout rootView,
      @NonNull TextView menuRelatedSong, @NonNull ConstraintLayout menuSetRingtone,
      @NonNull TextView menuShare, @NonNull ImageView ringtoneRedDot,
      @NonNull TextView tvSetRingtone) {
    this.rootView = rootView;
    this.menuRelatedSong = menuRelatedSong;
    this.menuSetRingtone = menuSetRingtone;
    this.menuShare = menuShare;
    this.ringtoneRedDot = ringtoneRedDot;
    this.tvSetRingtone = tvSetRingtone;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPlayerMoreMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPlayerMoreMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the layout's own root rather than parent, which is
    // the view bind needs to search; attaching is done separately.
    View root = inflater.inflate(R.layout.layout_player_more_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPlayerMoreMenuBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    // The order here is menu_related_song, menu_set_ringtone, menu_share, ringtoneRedDot,
    // tv_set_ringtone; if, say, menu_share and tv_set_ringtone are both absent, only menu_share is
    // reported.
    missingId: {
      id = R.id.menu_related_song;
      TextView menuRelatedSong = ViewBindings.findChildViewById(rootView, id);
      if (menuRelatedSong == null) {
        break missingId;
      }

      id = R.id.menu_set_ringtone;
      ConstraintLayout menuSetRingtone = ViewBindings.findChildViewById(rootView, id);
      if (menuSetRingtone == null) {
        break missingId;
      }

      id = R.id.menu_share;
      TextView menuShare = ViewBindings.findChildViewById(rootView, id);
      if (menuShare == null) {
        break missingId;
      }

      id = R.id.ringtoneRedDot;
      ImageView ringtoneRedDot = ViewBindings.findChildViewById(rootView, id);
      if (ringtoneRedDot == null) {
        break missingId;
      }

      id = R.id.tv_set_ringtone;
      TextView tvSetRingtone = ViewBindings.findChildViewById(rootView, id);
      if (tvSetRingtone == null) {
        break missingId;
      }

      // Reached only when all five lookups succeeded; the cast to LinearLayout requires the
      // layout's top element to be one.
      return new LayoutPlayerMoreMenuBinding((LinearLayout) rootView, menuRelatedSong,
              menuSetRingtone, menuShare, ringtoneRedDot, tvSetRingtone);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
