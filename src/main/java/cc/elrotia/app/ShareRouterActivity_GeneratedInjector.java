package cc.elrotia.app;

/**
 * Injects dependencies into ShareRouterActivity.
 */
public interface ShareRouterActivity_GeneratedInjector {
  /**
   * Fills the injected fields of the given activity from its component.
   */
  void injectShareRouterActivity(ShareRouterActivity shareRouterActivity);
}
