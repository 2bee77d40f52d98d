/*
 * Lets a Hilt component inject dependencies into a WebViewFragment instance.
 */
package cc.elrotia.app.ui.webview;

public interface WebViewFragment_GeneratedInjector {
  void injectWebViewFragment(WebViewFragment unusedActivity);
}
