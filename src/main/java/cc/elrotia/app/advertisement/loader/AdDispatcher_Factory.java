/*
 * Supplies AdDispatcher instances built from the application context read from the given provider.
 */
package cc.elrotia.app.advertisement.loader;

import android.content.Context;

import javax.inject.Provider;

public final class AdDispatcher_Factory implements Provider<AdDispatcher> {
  private final Provider<Context> appContextProvider;

  public AdDispatcher_Factory(Provider<Context> appContextProvider) {
    this.appContextProvider = appContextProvider;
  }

  @Override
  public AdDispatcher get() {
    // Each call builds a new AdDispatcher; this factory keeps no instance.
    return newInstance(appContextProvider.get());
  }

  public static AdDispatcher_Factory create(Provider<Context> appContextProvider) {
    return new AdDispatcher_Factory(appContextProvider);
  }

  /**
   * Static path for building an AdDispatcher without a provider.
   */
  public static AdDispatcher newInstance(Context appContext) {
    return new AdDispatcher(appContext);
  }
}
