/*
 * Lets a Hilt component inject dependencies into an AddToPlaylistFragment instance.
 */
package cc.elrotia.app.ui.playlist;

public interface AddToPlaylistFragment_GeneratedInjector {
  void injectAddToPlaylistFragment(AddToPlaylistFragment unusedActivity);
}
