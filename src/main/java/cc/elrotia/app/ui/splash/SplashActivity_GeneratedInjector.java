/*
 * Lets a Hilt component inject dependencies into a SplashActivity instance.
 */
package cc.elrotia.app.ui.splash;

public interface SplashActivity_GeneratedInjector {
  void injectSplashActivity(SplashActivity unusedActivity);
}
