/*
 * Contract the Hilt component fulfils to inject a DeviceFileFragment.
 */
package cc.elrotia.app.ui.download;

public interface DeviceFileFragment_GeneratedInjector {
    void injectDeviceFileFragment(DeviceFileFragment deviceFileFragment);
}
