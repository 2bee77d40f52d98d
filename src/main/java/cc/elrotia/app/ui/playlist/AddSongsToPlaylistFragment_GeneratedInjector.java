/*
 * Lets a Hilt component inject dependencies into an AddSongsToPlaylistFragment instance.
 */
package cc.elrotia.app.ui.playlist;

public interface AddSongsToPlaylistFragment_GeneratedInjector {
  void injectAddSongsToPlaylistFragment(AddSongsToPlaylistFragment unusedActivity);
}
