package cc.elrotia.app

import kotlin.jvm.internal.Lambda

object AppendRegexLine : Lambda<Unit>(1), Function1<String, Unit> {
  /**
   * Every line is appended as given, empty lines and duplicates included.
   */
  override fun invoke(line: String) {
    regexList.add(line)
  }
}
