package cc.elrotia.app.advertisement

// App Open Ad Unit ID
val appOpenAdIds = listOf(
    "YOUR_APP_OPEN_AD_UNIT_ID_1",
    "YOUR_APP_OPEN_AD_UNIT_ID_2",
    "YOUR_APP_OPEN_AD_UNIT_ID_3"
)

// Native Ad Unit ID
val nativeAdIdsHome = listOf(
    "YOUR_NATIVE_HOME_AD_UNIT_ID_1",
    "YOUR_NATIVE_HOME_AD_UNIT_ID_2",
    "YOUR_NATIVE_HOME_AD_UNIT_ID_3",
)

// Native Ad Unit ID
val nativeAdIdsSearch = listOf(
    "YOUR_NATIVE_SEARCH_AD_UNIT_ID_1",
    "YOUR_NATIVE_SEARCH_AD_UNIT_ID_2",
    "YOUR_NATIVE_SEARCH_AD_UNIT_ID_3",
)
