package cc.elrotia.app

import kotlin.jvm.internal.Lambda

object `MainActivity$checkLibraryInitialized$1$1` : Lambda<Unit>(1), Function1<String, Unit> {
  /**
   * Every line is appended as given, empty lines and duplicates included. This needs regexList to
   * be an ArrayList.
   */
  override fun invoke(line: String) {
    (regexList as ArrayList<String>).add(line)
  }
}
