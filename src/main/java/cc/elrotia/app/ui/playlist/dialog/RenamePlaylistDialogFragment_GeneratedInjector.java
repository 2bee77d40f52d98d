/*
 * Lets a Hilt component inject dependencies into a RenamePlaylistDialogFragment instance.
 */
package cc.elrotia.app.ui.playlist.dialog;

public interface RenamePlaylistDialogFragment_GeneratedInjector {
  void injectRenamePlaylistDialogFragment(RenamePlaylistDialogFragment unusedActivity);
}
