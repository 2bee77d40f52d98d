package cc.elrotia.app

import androidx.lifecycle.Observer
import cc.elrotia.app.dto.OfflineUpdateInfo
import cc.elrotia.app.util.Event

// Observer for MainActivity; classId selects which of its lambdas receives the value.
class `MainActivity$$ExternalSyntheticLambda8`(private val target: MainActivity, private val classId: Int) : Observer<Any?> {
  /**
   * Id 0 expects OfflineUpdateInfo and any other id expects an Event. A value of another type
   * throws ClassCastException.
   */
  override fun onChanged(value: Any?) {
    when (classId) {
      0 -> MainActivity.`$r8$lambda$cUpOQZWluZ22ZQHIgyN43D9LRpw`(target, value as OfflineUpdateInfo?)
      else -> MainActivity.`$r8$lambda$s7ZsYnwU_4P6JTZvqqlZCO0x5XE`(target, value as Event<*>?)
    }
  }
}
