/*
 * Builds AppExitInterstitialAdHelper objects for a dependency-injection graph by holding providers
 * for its three collaborators. get resolves them and delegates to newInstance, create wraps given
 * providers in a factory, and newInstance builds a helper from values already resolved.
 */
package cc.elrotia.app.advertisement.loader;

import cd.Provider;
import repository.RemoteConfigRepository;
import repository.SharedPrefRepository;

public final class AppExitInterstitialAdHelper_Factory implements Provider<AppExitInterstitialAdHelper> {
  private final Provider<AdDispatcher> adDispatcherProvider;

  private final Provider<RemoteConfigRepository> remoteConfigRepositoryProvider;

  private final Provider<SharedPrefRepository> repoSharedPrefProvider;

  public AppExitInterstitialAdHelper_Factory(Provider<AdDispatcher> adDispatcherProvider,
      Provider<RemoteConfigRepository> remoteConfigRepositoryProvider,
      Provider<SharedPrefRepository> repoSharedPrefProvider) {
    this.adDispatcherProvider = adDispatcherProvider;
    this.remoteConfigRepositoryProvider = remoteConfigRepositoryProvider;
    this.repoSharedPrefProvider = repoSharedPrefProvider;
  }

  @Override
  public AppExitInterstitialAdHelper get() {
    // Each call asks every provider again, in constructor-argument order, so whether helpers share
    // collaborators depends on how each provider is scoped.
    return newInstance(adDispatcherProvider.get(), remoteConfigRepositoryProvider.get(), repoSharedPrefProvider.get());
  }

  public static AppExitInterstitialAdHelper_Factory create(
      Provider<AdDispatcher> adDispatcherProvider,
      Provider<RemoteConfigRepository> remoteConfigRepositoryProvider,
      Provider<SharedPrefRepository> repoSharedPrefProvider) {
    return new AppExitInterstitialAdHelper_Factory(adDispatcherProvider, remoteConfigRepositoryProvider, repoSharedPrefProvider);
  }

  public static AppExitInterstitialAdHelper newInstance(AdDispatcher adDispatcher,
      RemoteConfigRepository remoteConfigRepository, SharedPrefRepository repoSharedPref) {
    // Used by get and callable on its own when the dependencies are already at hand.
    return new AppExitInterstitialAdHelper(adDispatcher, remoteConfigRepository, repoSharedPref);
  }
}
