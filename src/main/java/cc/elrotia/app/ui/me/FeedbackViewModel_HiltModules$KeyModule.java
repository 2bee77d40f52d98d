package cc.elrotia.app.ui.me;

import kotlin.jvm.internal.Reflection;

public final class FeedbackViewModel_HiltModules$KeyModule {
  /**
   * Message gives o's Kotlin class, then o; a null o throws.
   */
  public static final String _access$errorMessage(Object o) {
    return new StringBuilder("ClassicTypeCheckerContext couldn't handle ")
        .append(Reflection.getOrCreateKotlinClass(o.getClass())).append(' ').append(o).toString();
  }
}
