/*
 * Contract the Hilt component fulfils to inject a DiscoverFragment.
 */
package cc.elrotia.app.ui.discover;

public interface DiscoverFragment_GeneratedInjector {
    void injectDiscoverFragment(DiscoverFragment discoverFragment);
}
