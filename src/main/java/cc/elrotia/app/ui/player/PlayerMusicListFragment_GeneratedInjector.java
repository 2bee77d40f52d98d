/*
 * Lets a Hilt component inject dependencies into a PlayerMusicListFragment instance.
 */
package cc.elrotia.app.ui.player;

public interface PlayerMusicListFragment_GeneratedInjector {
  void injectPlayerMusicListFragment(PlayerMusicListFragment unusedActivity);
}
