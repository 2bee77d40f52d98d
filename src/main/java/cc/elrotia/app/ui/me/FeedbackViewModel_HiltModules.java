/*
 * Adds FeedbackViewModel's class name to Hilt's set of view model keys, so Hilt view model
 * factories build it with injection.
 */
package cc.elrotia.app.ui.me;

import dagger.Module;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoSet;

import kotlin.jvm.internal.Reflection;

/**
 * Hilt's modules of {@link FeedbackViewModel}; KeyModule adds its class name to the set of view model
 * keys.
 */
public final class FeedbackViewModel_HiltModules {
  private FeedbackViewModel_HiltModules() {
  }

  /**
   * The provider is static, so Dagger needs no module instance, and the private constructor rules
   * one out.
   */
  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      // Matched against the view model's class name, so it must stay equal to FeedbackViewModel's
      // fully qualified name after any rename or package move.
      return "cc.elrotia.app.ui.me.FeedbackViewModel";
    }

    /**
     * Message gives o's Kotlin class, then o; a null o throws.
     */
    public static final String _access$errorMessage(Object o) {
      return new StringBuilder("ClassicTypeCheckerContext couldn't handle ")
          .append(Reflection.getOrCreateKotlinClass(o.getClass())).append(' ').append(o).toString();
    }
  }
}
