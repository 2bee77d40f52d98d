/*
 * Contract the Hilt component fulfils to inject a MyFilesFragment.
 */
package cc.elrotia.app.ui.download;

public interface MyFilesFragment_GeneratedInjector {
    void injectMyFilesFragment(MyFilesFragment myFilesFragment);
}
