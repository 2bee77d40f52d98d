/*
 * Contract the Hilt component fulfils to inject a NewMyFileFragment.
 */
package cc.elrotia.app.ui.download;

public interface NewMyFileFragment_GeneratedInjector {
    void injectNewMyFileFragment(NewMyFileFragment newMyFileFragment);
}
