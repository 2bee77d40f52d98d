/*
 * Checks the playlist DAO and the repository built on it against an in-memory Room database. Songs
 * go in through the repository, while most reads go straight to the DAO. The tests therefore pin
 * down two things: what the repository adds (the favorite playlist and skipping duplicates), and
 * the DAO's newest-first ordering and removals.
 */
package cc.elrotia.app.db

import androidx.room.Room
import cc.elrotia.app.repository.PlayListRepository
import cc.elrotia.app.vo.PlaylistEntity
import cc.elrotia.app.vo.SongEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PlaylistDaoTest {
    /**
     * JUnit 4 creates a new instance of the test class for each test method, so every test gets
     * its own empty database, which close() then shuts.
     */
    private val db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), PlayListDatabase::class.java).build()
    private val dao = db.playlistDao()
    private val repository = PlayListRepository(dao, Dispatchers.IO)

    /**
     * The song's id, title and file path are all the path. Two songs with the same path therefore
     * differ only by playlistCreatorId, which is what lets one file sit in several playlists.
     */
    private fun song(playlistId: Long, path: String) =
        SongEntity(playlistCreatorId = playlistId, id = path, title = path, coverPath = "", duration = 1, filePath = path)

    @After
    fun close() = db.close()

    @Test
    fun favoritesAndPlaylistsHoldTheirSongs() = runBlocking(Dispatchers.IO) {
        // On an empty database, asking for favorite id 1 yields a playlist with id 1. Asking again
        // returns that same row, not a second one.
        val favorite = repository.favoritePlaylist(1L)!!
        assertEquals(1L, favorite.playListId)
        assertEquals(favorite.playListId, repository.favoritePlaylist(1L)!!.playListId)
        // The id returned by the DAO is kept and used, rather than assuming Mix gets id 2.
        val mixId = dao.createPlaylist(PlaylistEntity(playlistName = "Mix"))
        repository.insertSongs(listOf(song(1L, "/a.mp3"), song(1L, "/b.mp3"), song(mixId, "/a.mp3")))
        // a song already in that playlist is not added twice
        repository.insertSongs(listOf(song(1L, "/a.mp3")))

        // Newest insert comes first: /a then /b went in, so the list reads /b, /a. The repeated /a
        // did not add a third row.
        assertEquals(listOf("/b.mp3", "/a.mp3"), dao.favoritesSongs(1L).map { it.id })
        assertTrue(repository.isSongInPlaylist("/a.mp3", mixId))
        assertFalse(repository.isSongInPlaylist("/b.mp3", mixId))
        val withSongs = dao.playlistsWithSongs()
        // Playlists come in creation order, Favorite before Mix, holding 2 and 1 songs.
        assertEquals(listOf("Favorite", "Mix"), withSongs.map { it.playlistEntity.playlistName })
        assertEquals(listOf(2, 1), withSongs.map { it.songs.size })
        assertEquals("Mix", dao.getPlaylistWithName("Mix")!!.playlistName)
    }

    @Test
    fun removedSongsLeaveTheRightPlaylists() = runBlocking(Dispatchers.IO) {
        val mixId = dao.createPlaylist(PlaylistEntity(playlistName = "Mix"))
        val otherId = dao.createPlaylist(PlaylistEntity(playlistName = "Other"))
        // /a.mp3 sits in both playlists, so removing it from one playlist can be told apart from
        // removing it everywhere.
        repository.insertSongs(listOf(song(mixId, "/a.mp3"), song(mixId, "/b.mp3"), song(otherId, "/a.mp3"), song(otherId, "/c.mp3")))

        // Only Mix's row for /a goes. Other's row with the same path stays.
        repository.removeSongFromPlaylist(song(mixId, "/a.mp3"))
        assertEquals(listOf("/b.mp3"), dao.songsFromPlaylist(mixId).map { it.id })
        // Newest first: /c was inserted after /a in Other.
        assertEquals(listOf("/c.mp3", "/a.mp3"), dao.songsFromPlaylist(otherId).map { it.id })

        // a file that is gone leaves every playlist
        dao.deleteSongEntityWhenFileRemoved("/c.mp3")
        assertEquals(listOf("/a.mp3"), dao.songsFromPlaylist(otherId).map { it.id })

        dao.renamePlaylist(otherId, "Renamed")
        // Mix's songs are deleted before its row, and the row passed to deletePlaylist is read
        // back by id. Afterwards only the renamed playlist is left.
        dao.deletePlaylistSongs(mixId)
        dao.deletePlaylist(dao.getPlaylistWithId(mixId)!!)
        assertEquals(listOf("Renamed"), dao.playlistsWithSongs().map { it.playlistEntity.playlistName })
    }
}
