/*
 * Lets a Hilt component inject dependencies into a PipWatchPlayerFragment instance.
 */
package cc.elrotia.app.ui.pip;

public interface PipWatchPlayerFragment_GeneratedInjector {
  void injectPipWatchPlayerFragment(PipWatchPlayerFragment unusedActivity);
}
