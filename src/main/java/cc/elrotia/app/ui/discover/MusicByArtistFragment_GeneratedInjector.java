/*
 * Contract the Hilt component fulfils to inject a MusicByArtistFragment.
 */
package cc.elrotia.app.ui.discover;

public interface MusicByArtistFragment_GeneratedInjector {
    void injectMusicByArtistFragment(MusicByArtistFragment musicByArtistFragment);
}
