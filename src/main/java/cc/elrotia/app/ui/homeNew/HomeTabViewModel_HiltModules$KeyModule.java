package cc.elrotia.app.ui.homeNew;

import kotlin.jvm.internal.Reflection;

public final class HomeTabViewModel_HiltModules$KeyModule {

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
