/*
 * Lets a Hilt component inject dependencies into a PipWatchActivity instance.
 */
package cc.elrotia.app.ui.pip;

public interface PipWatchActivity_GeneratedInjector {
  void injectPipWatchActivity(PipWatchActivity unusedActivity);
}
