/*
 * Adds HomeTabViewModel's class name to the set of view model keys, so the view model factories of
 * Hilt fragments build it with injection.
 */
package cc.elrotia.app.ui.homeNew;

import dagger.Module;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoSet;

import kotlin.jvm.internal.Reflection;

/**
 * Hilt's modules of {@link HomeTabViewModel}; KeyModule adds its class name to the set of view model
 * keys.
 */
public final class HomeTabViewModel_HiltModules {
  private HomeTabViewModel_HiltModules() {
  }

  /**
   * Installed in the activity-retained component, whose bindings outlive configuration changes.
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
      // Must equal HomeTabViewModel's fully qualified class name, because keys are matched against
      // view model class names; moving or renaming the class needs this string changed too.
      return "cc.elrotia.app.ui.homeNew.HomeTabViewModel";
    }


    /**
     * Builds the error message for an object the type checker context cannot handle,
     * naming its Kotlin class and its string form.
     */
    public static final String _access$errorMessage(Object o) {
      // A null argument throws NullPointerException at getClass(), before any message is built.
      return new StringBuilder("ClassicTypeCheckerContext couldn't handle ")
          .append(Reflection.getOrCreateKotlinClass(o.getClass())).append(' ').append(o).toString();
    }
  }
}
