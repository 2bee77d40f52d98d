/*
 * Returns the activity's ViewModelStore on each call, read fresh at call time, not cached.
 */
package cc.elrotia.app

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ViewModelStoreProducer16(private val activity: ComponentActivity) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore = activity.viewModelStore
}
