/*
 * Lets a Hilt component inject dependencies into a WatchLaterFragment instance.
 */
package cc.elrotia.app.ui.homeMusic.ui;

public interface WatchLaterFragment_GeneratedInjector {
  void injectWatchLaterFragment(WatchLaterFragment unusedActivity);
}
