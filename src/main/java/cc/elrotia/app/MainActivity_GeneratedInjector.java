package cc.elrotia.app;

/**
 * Injects dependencies into MainActivity.
 */
public interface MainActivity_GeneratedInjector {
  /**
   * Fills the injected fields of the given activity from its component.
   */
  void injectMainActivity(MainActivity mainActivity);
}
