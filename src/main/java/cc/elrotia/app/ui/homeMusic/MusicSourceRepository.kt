/*
 * Wraps each MusicApi request in safeApiCall with the injected dispatcher. The methods share no
 * state and can be called in any order.
 */
package cc.elrotia.app.ui.homeMusic

import cc.elrotia.app.api.MusicApi
import cc.elrotia.app.util.safeApiCall
import java.util.Locale
import kotlinx.coroutines.CoroutineDispatcher

class MusicSourceRepository(private val musicApi: MusicApi,private val ioDispatcher: CoroutineDispatcher) {

    suspend fun getTopArtist() = safeApiCall(ioDispatcher) {
        musicApi.getTopArtist()
    }

    suspend fun getMusicNewWeek() = safeApiCall(ioDispatcher) {
        musicApi.getMusicNewWeek()
    }

    /**
     * The default locale is read on every call, so a changed language applies to the next request.
     */
    suspend fun getMusicCategory() = safeApiCall(ioDispatcher) {
        // Java reports Indonesian with the legacy code "in"; send "id" instead
        val lang =
            if (Locale.getDefault().language == "in") "id" else Locale.getDefault().language
        musicApi.getMusicCategory(lang)
    }

    /**
     * The category string is passed through unchanged, with no checks or encoding here.
     */
    suspend fun getMusicTrackList(category: String) = safeApiCall(ioDispatcher) {
        musicApi.getMusicTrackList(category)
    }

    suspend fun getMusicByArtist(artist: String) = safeApiCall(ioDispatcher) {
        musicApi.getMusicByArtist(artist)
    }
}
