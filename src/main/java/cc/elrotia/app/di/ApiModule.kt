package cc.elrotia.app.di

import cc.elrotia.BuildConfig

object ApiModule {
    /**
     * Only the "online" flavor uses the primary feed; every other flavor falls back.
     */
    val BASE_HOMEPAGE_URL = if (BuildConfig.FLAVOR == "online") {
        "https://feed.primary-feed.example"
    } else {
        "https://feed.fallback-feed.example/"
    }
}
