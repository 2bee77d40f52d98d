/*
 * Contract the Hilt component fulfils to inject a MusicServices instance.
 */
package cc.elrotia.app.exoplayer;

public interface MusicServices_GeneratedInjector {
    void injectMusicServices(MusicServices musicServices);
}
