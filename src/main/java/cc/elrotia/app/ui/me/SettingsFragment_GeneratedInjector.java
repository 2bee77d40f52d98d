/*
 * Lets a Hilt component inject dependencies into a SettingsFragment instance.
 */
package cc.elrotia.app.ui.me;

public interface SettingsFragment_GeneratedInjector {
  void injectSettingsFragment(SettingsFragment unusedActivity);
}
