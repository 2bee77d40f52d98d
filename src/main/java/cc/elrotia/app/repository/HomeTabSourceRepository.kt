package cc.elrotia.app.repository

import cc.elrotia.app.api.HomePageApi
import cc.elrotia.app.util.safeApiCall

import java.util.Locale

import kotlinx.coroutines.CoroutineDispatcher

class HomeTabSourceRepository(internal val homePageApi: HomePageApi,
                              private val ioDispatcher: CoroutineDispatcher
) {
    /**
     * Runs on ioDispatcher and is wrapped by safeApiCall.
     */
    suspend fun getTop20() = safeApiCall(ioDispatcher) {
        // Country part of the default locale, for example US for en_US.
        val country = Locale.getDefault().country
        homePageApi.getTop20(country)
    }
}
