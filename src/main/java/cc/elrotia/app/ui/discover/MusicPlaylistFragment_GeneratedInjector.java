/*
 * Contract the Hilt component fulfils to inject a MusicPlaylistFragment.
 */
package cc.elrotia.app.ui.discover;

public interface MusicPlaylistFragment_GeneratedInjector {
    void injectMusicPlaylistFragment(MusicPlaylistFragment musicPlaylistFragment);
}
