/*
 * Lets a Hilt component inject dependencies into a PlaylistDetailsFragment instance.
 */
package cc.elrotia.app.ui.playlist;

public interface PlaylistDetailsFragment_GeneratedInjector {
  void injectPlaylistDetailsFragment(PlaylistDetailsFragment unusedActivity);
}
