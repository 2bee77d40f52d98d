/*
 * Lets a Hilt component inject dependencies into a PlayerFragment instance.
 */
package cc.elrotia.app.ui.player;

public interface PlayerFragment_GeneratedInjector {
  void injectPlayerFragment(PlayerFragment unusedActivity);
}
