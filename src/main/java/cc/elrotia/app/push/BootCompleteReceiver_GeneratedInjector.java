/*
 * Contract the Hilt component fulfils to inject a BootCompleteReceiver.
 */
package cc.elrotia.app.push;

public interface BootCompleteReceiver_GeneratedInjector {
    void injectBootCompleteReceiver(BootCompleteReceiver bootCompleteReceiver);
}
