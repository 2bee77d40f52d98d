package cc.elrotia.app

import android.support.v4.media.session.PlaybackStateCompat
import androidx.lifecycle.Observer

// Observer for MainActivity; classId selects which of its lambdas receives the value.
class `MainActivity$$ExternalSyntheticLambda9`(private val target: MainActivity, private val classId: Int) : Observer<Any?> {
  /**
   * Id 0 expects a List and any other id a PlaybackStateCompat. Null values are forwarded as null.
   */
  override fun onChanged(value: Any?) {
    when (classId) {
      0 -> MainActivity.`$r8$lambda$_LVa6oJ4ZoaxvlSdMmmCfgfg_Cg`(target, value as List<*>?)
      else -> MainActivity.`$r8$lambda$7bk_Pqgd3e1Hh_UnnF62QOZW9Go`(target, value as PlaybackStateCompat?)
    }
  }
}
