/*
 * Lets a Hilt component inject dependencies into a CreatePlaylistDialogFragment instance.
 */
package cc.elrotia.app.ui.playlist.dialog;

public interface CreatePlaylistDialogFragment_GeneratedInjector {
  void injectCreatePlaylistDialogFragment(CreatePlaylistDialogFragment unusedActivity);
}
