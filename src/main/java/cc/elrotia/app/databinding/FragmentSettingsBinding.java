/*
 * Binds the settings screen layout from fragment_settings. It holds a toolbar, seven
 * ConstraintLayout rows, five SwitchCompat toggles, one image and ten text views, all of them
 * required. inflate builds the tree and passes its root to bind, which runs 24 lookups in a fixed
 * order. bind either returns a binding with every field set or throws, naming the first id it
 * could not find. The class only holds references: reading switch state or wiring row clicks
 * happens in whatever code keeps the returned instance. getRoot returns the ConstraintLayout the
 * lookups ran against.
 */
package cc.elrotia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cc.elrotia.R;

public final class FragmentSettingsBinding implements ViewBinding {
  /**
   * Kept private and reached through getRoot; it is the same view bind searched.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Every public field is final and set once by the constructor, using values bind has already
   * found, so none can be reassigned or left null after binding.
   */
  @NonNull
  public final ImageView imagePathEdit;

  @NonNull
  public final ConstraintLayout layoutAlarmPush2;

  @NonNull
  public final ConstraintLayout layoutApplovinDebug;

  @NonNull
  public final ConstraintLayout layoutDarkModeSettings;

  @NonNull
  public final ConstraintLayout layoutDefaultFormat;

  @NonNull
  public final ConstraintLayout layoutNewMediaPush;

  @NonNull
  public final ConstraintLayout layoutPipModeSettings;

  @NonNull
  public final ConstraintLayout layoutSound;

  /**
   * The five switches are exposed only as views. Their checked state is not touched by this class.
   */
  @NonNull
  public final SwitchCompat switchDarkmode;

  @NonNull
  public final SwitchCompat switchDefaultFormat;

  @NonNull
  public final SwitchCompat switchDownloadAlert;

  @NonNull
  public final SwitchCompat switchNewMediaPush;

  @NonNull
  public final SwitchCompat switchPipMode;

  @NonNull
  public final TextView textAlertSubtitle;

  @NonNull
  public final TextView textDarkMode;

  @NonNull
  public final TextView textDefaultFormat;

  @NonNull
  public final TextView textDefaultFormatSubtitle;

  @NonNull
  public final TextView textDownloadAlert;

  @NonNull
  public final TextView textDownloadPathTitle;

  @NonNull
  public final TextView textFolderPath;

  @NonNull
  public final TextView textFolderType;

  @NonNull
  public final TextView textNewMediaPush;

  @NonNull
  public final TextView textPipMode;

  /**
   * Typed as the androidx Toolbar, so the view with id toolbar must be that class or a subclass,
   * or bind fails with ClassCastException.
   */
  @NonNull
  public final Toolbar toolbar;

  /**
   * Private, so instances come only from bind, which makes sure every argument was found. The
   * argument order must match the call in bind: many arguments share a type, so a swap would still
   * compile and silently bind the wrong views.
   */
  private FragmentSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imagePathEdit, @NonNull ConstraintLayout layoutAlarmPush2,
      @NonNull ConstraintLayout layoutApplovinDebug,
      @NonNull ConstraintLayout layoutDarkModeSettings,
      @NonNull ConstraintLayout layoutDefaultFormat, @NonNull ConstraintLayout layoutNewMediaPush,
      @NonNull ConstraintLayout layoutPipModeSettings, @NonNull ConstraintLayout layoutSound,
      @NonNull SwitchCompat switchDarkmode, @NonNull SwitchCompat switchDefaultFormat,
      @NonNull SwitchCompat switchDownloadAlert, @NonNull SwitchCompat switchNewMediaPush,
      @NonNull SwitchCompat switchPipMode, @NonNull TextView textAlertSubtitle,
      @NonNull TextView textDarkMode, @NonNull TextView textDefaultFormat,
      @NonNull TextView textDefaultFormatSubtitle, @NonNull TextView textDownloadAlert,
      @NonNull TextView textDownloadPathTitle, @NonNull TextView textFolderPath,
      @NonNull TextView textFolderType, @NonNull TextView textNewMediaPush,
      @NonNull TextView textPipMode, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.imagePathEdit = imagePathEdit;
    this.layoutAlarmPush2 = layoutAlarmPush2;
    this.layoutApplovinDebug = layoutApplovinDebug;
    this.layoutDarkModeSettings = layoutDarkModeSettings;
    this.layoutDefaultFormat = layoutDefaultFormat;
    this.layoutNewMediaPush = layoutNewMediaPush;
    this.layoutPipModeSettings = layoutPipModeSettings;
    this.layoutSound = layoutSound;
    this.switchDarkmode = switchDarkmode;
    this.switchDefaultFormat = switchDefaultFormat;
    this.switchDownloadAlert = switchDownloadAlert;
    this.switchNewMediaPush = switchNewMediaPush;
    this.switchPipMode = switchPipMode;
    this.textAlertSubtitle = textAlertSubtitle;
    this.textDarkMode = textDarkMode;
    this.textDefaultFormat = textDefaultFormat;
    this.textDefaultFormatSubtitle = textDefaultFormatSubtitle;
    this.textDownloadAlert = textDownloadAlert;
    this.textDownloadPathTitle = textDownloadPathTitle;
    this.textFolderPath = textFolderPath;
    this.textFolderType = textFolderType;
    this.textNewMediaPush = textNewMediaPush;
    this.textPipMode = textPipMode;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not passed to the inflater; the parent only provides layout params for the
    // root. The addView below needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // id is overwritten before each lookup, so on a break it names the first missing view, and the
    // lookups after it never run.
    missingId: {
      id = R.id.image_path_edit;
      ImageView imagePathEdit = ViewBindings.findChildViewById(rootView, id);
      if (imagePathEdit == null) {
        break missingId;
      }

      // Rows are looked up as ConstraintLayout. A row with a matching id but a different layout
      // class fails at the assignment with ClassCastException instead of reaching the missing-id
      // path.
      id = R.id.layout_alarm_push2;
      ConstraintLayout layoutAlarmPush2 = ViewBindings.findChildViewById(rootView, id);
      if (layoutAlarmPush2 == null) {
        break missingId;
      }

      id = R.id.layout_applovin_debug;
      ConstraintLayout layoutApplovinDebug = ViewBindings.findChildViewById(rootView, id);
      if (layoutApplovinDebug == null) {
        break missingId;
      }

      id = R.id.layout_dark_mode_settings;
      ConstraintLayout layoutDarkModeSettings = ViewBindings.findChildViewById(rootView, id);
      if (layoutDarkModeSettings == null) {
        break missingId;
      }

      id = R.id.layout_default_format;
      ConstraintLayout layoutDefaultFormat = ViewBindings.findChildViewById(rootView, id);
      if (layoutDefaultFormat == null) {
        break missingId;
      }

      id = R.id.layout_new_media_push;
      ConstraintLayout layoutNewMediaPush = ViewBindings.findChildViewById(rootView, id);
      if (layoutNewMediaPush == null) {
        break missingId;
      }

      id = R.id.layout_pip_mode_settings;
      ConstraintLayout layoutPipModeSettings = ViewBindings.findChildViewById(rootView, id);
      if (layoutPipModeSettings == null) {
        break missingId;
      }

      id = R.id.layout_sound;
      ConstraintLayout layoutSound = ViewBindings.findChildViewById(rootView, id);
      if (layoutSound == null) {
        break missingId;
      }

      // The switches are checked after all seven rows, so a missing row is reported ahead of any
      // missing switch.
      id = R.id.switch_darkmode;
      SwitchCompat switchDarkmode = ViewBindings.findChildViewById(rootView, id);
      if (switchDarkmode == null) {
        break missingId;
      }

      id = R.id.switch_default_format;
      SwitchCompat switchDefaultFormat = ViewBindings.findChildViewById(rootView, id);
      if (switchDefaultFormat == null) {
        break missingId;
      }

      id = R.id.switch_download_alert;
      SwitchCompat switchDownloadAlert = ViewBindings.findChildViewById(rootView, id);
      if (switchDownloadAlert == null) {
        break missingId;
      }

      id = R.id.switch_new_media_push;
      SwitchCompat switchNewMediaPush = ViewBindings.findChildViewById(rootView, id);
      if (switchNewMediaPush == null) {
        break missingId;
      }

      id = R.id.switch_pip_mode;
      SwitchCompat switchPipMode = ViewBindings.findChildViewById(rootView, id);
      if (switchPipMode == null) {
        break missingId;
      }

      // The ten text views follow in alphabetical order of their ids, which is also the order they
      // take in the constructor call.
      id = R.id.text_alert_subtitle;
      TextView textAlertSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (textAlertSubtitle == null) {
        break missingId;
      }

      id = R.id.text_dark_mode;
      TextView textDarkMode = ViewBindings.findChildViewById(rootView, id);
      if (textDarkMode == null) {
        break missingId;
      }

      id = R.id.text_default_format;
      TextView textDefaultFormat = ViewBindings.findChildViewById(rootView, id);
      if (textDefaultFormat == null) {
        break missingId;
      }

      id = R.id.text_default_format_subtitle;
      TextView textDefaultFormatSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (textDefaultFormatSubtitle == null) {
        break missingId;
      }

      id = R.id.text_download_alert;
      TextView textDownloadAlert = ViewBindings.findChildViewById(rootView, id);
      if (textDownloadAlert == null) {
        break missingId;
      }

      id = R.id.text_download_path_title;
      TextView textDownloadPathTitle = ViewBindings.findChildViewById(rootView, id);
      if (textDownloadPathTitle == null) {
        break missingId;
      }

      id = R.id.text_folder_path;
      TextView textFolderPath = ViewBindings.findChildViewById(rootView, id);
      if (textFolderPath == null) {
        break missingId;
      }

      id = R.id.text_folder_type;
      TextView textFolderType = ViewBindings.findChildViewById(rootView, id);
      if (textFolderType == null) {
        break missingId;
      }

      id = R.id.text_new_media_push;
      TextView textNewMediaPush = ViewBindings.findChildViewById(rootView, id);
      if (textNewMediaPush == null) {
        break missingId;
      }

      id = R.id.text_pip_mode;
      TextView textPipMode = ViewBindings.findChildViewById(rootView, id);
      if (textPipMode == null) {
        break missingId;
      }

      // The toolbar is checked last. If both it and text_pip_mode are absent, the message names
      // text_pip_mode, the earlier check.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when all 24 lookups succeeded. The root cast throws ClassCastException if
      // fragment_settings does not have a ConstraintLayout at its top.
      return new FragmentSettingsBinding((ConstraintLayout) rootView, imagePathEdit,
          layoutAlarmPush2, layoutApplovinDebug, layoutDarkModeSettings, layoutDefaultFormat,
          layoutNewMediaPush, layoutPipModeSettings, layoutSound, switchDarkmode,
          switchDefaultFormat, switchDownloadAlert, switchNewMediaPush, switchPipMode,
          textAlertSubtitle, textDarkMode, textDefaultFormat, textDefaultFormatSubtitle,
          textDownloadAlert, textDownloadPathTitle, textFolderPath, textFolderType,
          textNewMediaPush, textPipMode, toolbar);
    }
    // Runs only after a break. The resource name gives the readable id for the message, and the
    // failure surfaces as a NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
