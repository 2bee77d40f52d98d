/*
 * Implemented by the component that fills TutorialFragment's injected members;
 * Hilt_TutorialFragment casts to it.
 */
package cc.elrotia.app.ui.tutorial;

/**
 * Injects dependencies into TutorialFragment.
 */
public interface TutorialFragment_GeneratedInjector {
  void injectTutorialFragment(TutorialFragment tutorialFragment);
}
