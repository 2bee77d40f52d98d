package cc.elrotia.app.di

import cc.elrotia.BuildConfig

object ApiModule {
    /**
     * Only the "online" flavor uses the primary feed; every other flavor falls back. The system
     * property "elrotia.feed.url" points it elsewhere (the tests and the start command: the
     * replacement server in stubs/feedserver).
     */
    val BASE_HOMEPAGE_URL: String get() = System.getProperty("elrotia.feed.url") ?: if (BuildConfig.FLAVOR == "online") {
        "https://feed.primary-feed.example"
    } else {
        "https://feed.fallback-feed.example/"
    }
}
