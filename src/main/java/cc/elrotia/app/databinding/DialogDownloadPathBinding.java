/*
 * Holds typed references to the ten child views of the dialog_download_path layout, under a
 * ConstraintLayout root. There are two parallel sets for a private and a public folder, each a
 * ConstraintLayout, a RadioButton and two TextViews, plus a title and a cancel TextView. Both
 * inflate methods end in bind, which can also take a root inflated elsewhere. bind looks the
 * children up by id in a fixed order and builds the instance only if all ten exist; otherwise it
 * throws, naming the first absent id. The binding only holds references and sets no listeners or
 * state on the views.
 */
package cc.elrotia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cc.elrotia.R;

public final class DialogDownloadPathBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout layoutPrivateFolder;

  @NonNull
  public final ConstraintLayout layoutPublicFolder;

  @NonNull
  public final RadioButton radioPrivateFolder;

  @NonNull
  public final RadioButton radioPublicFolder;

  @NonNull
  public final TextView textCancel;

  @NonNull
  public final TextView textDownloadPathTitle;

  @NonNull
  public final TextView textPrivateFolder;

  @NonNull
  public final TextView textPrivateFolderContent;

  @NonNull
  public final TextView textPublicFolder;

  @NonNull
  public final TextView textPublicFolderContent;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private DialogDownloadPathBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout layoutPrivateFolder,
      @NonNull ConstraintLayout layoutPublicFolder, @NonNull RadioButton radioPrivateFolder,
      @NonNull RadioButton radioPublicFolder, @NonNull TextView textCancel,
      @NonNull TextView textDownloadPathTitle, @NonNull TextView textPrivateFolder,
      @NonNull TextView textPrivateFolderContent, @NonNull TextView textPublicFolder,
      @NonNull TextView textPublicFolderContent) {
    this.rootView = rootView;
    this.layoutPrivateFolder = layoutPrivateFolder;
    this.layoutPublicFolder = layoutPublicFolder;
    this.radioPrivateFolder = radioPrivateFolder;
    this.radioPublicFolder = radioPublicFolder;
    this.textCancel = textCancel;
    this.textDownloadPathTitle = textDownloadPathTitle;
    this.textPrivateFolder = textPrivateFolder;
    this.textPrivateFolderContent = textPrivateFolderContent;
    this.textPublicFolder = textPublicFolder;
    this.textPublicFolderContent = textPublicFolderContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDownloadPathBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDownloadPathBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the result is the layout's own root, which bind needs; with true,
    // LayoutInflater would return the parent instead. parent still supplies layout parameters for
    // the root.
    View root = inflater.inflate(R.layout.dialog_download_path, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true, since it is dereferenced here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDownloadPathBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      // The lookup order decides which id is reported: if both layout_private_folder and
      // text_cancel are missing, only layout_private_folder is named.
      id = R.id.layout_private_folder;
      ConstraintLayout layoutPrivateFolder = ViewBindings.findChildViewById(rootView, id);
      if (layoutPrivateFolder == null) {
        break missingId;
      }

      id = R.id.layout_public_folder;
      ConstraintLayout layoutPublicFolder = ViewBindings.findChildViewById(rootView, id);
      if (layoutPublicFolder == null) {
        break missingId;
      }

      id = R.id.radio_private_folder;
      RadioButton radioPrivateFolder = ViewBindings.findChildViewById(rootView, id);
      if (radioPrivateFolder == null) {
        break missingId;
      }

      id = R.id.radio_public_folder;
      RadioButton radioPublicFolder = ViewBindings.findChildViewById(rootView, id);
      if (radioPublicFolder == null) {
        break missingId;
      }

      id = R.id.text_cancel;
      TextView textCancel = ViewBindings.findChildViewById(rootView, id);
      if (textCancel == null) {
        break missingId;
      }

      id = R.id.text_download_path_title;
      TextView textDownloadPathTitle = ViewBindings.findChildViewById(rootView, id);
      if (textDownloadPathTitle == null) {
        break missingId;
      }

      id = R.id.text_private_folder;
      TextView textPrivateFolder = ViewBindings.findChildViewById(rootView, id);
      if (textPrivateFolder == null) {
        break missingId;
      }

      id = R.id.text_private_folder_content;
      TextView textPrivateFolderContent = ViewBindings.findChildViewById(rootView, id);
      if (textPrivateFolderContent == null) {
        break missingId;
      }

      id = R.id.text_public_folder;
      TextView textPublicFolder = ViewBindings.findChildViewById(rootView, id);
      if (textPublicFolder == null) {
        break missingId;
      }

      id = R.id.text_public_folder_content;
      TextView textPublicFolderContent = ViewBindings.findChildViewById(rootView, id);
      if (textPublicFolderContent == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout. Passing bind a root of another
      // type throws ClassCastException here, after all ten lookups succeed.
      return new DialogDownloadPathBinding((ConstraintLayout) rootView, layoutPrivateFolder,
          layoutPublicFolder, radioPrivateFolder, radioPublicFolder, textCancel,
          textDownloadPathTitle, textPrivateFolder, textPrivateFolderContent, textPublicFolder,
          textPublicFolderContent);
    }
    // Reached only through a break, with id set to the lookup that returned null. getResourceName
    // turns it into the full package:type/entry name, and throws Resources.NotFoundException if
    // rootView's resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
