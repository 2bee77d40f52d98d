/*
 * Adapts a Boolean lambda into AppBarConfiguration's navigate-up listener and returns the lambda's
 * result unchanged.
 */
package cc.elrotia.app

import androidx.navigation.ui.AppBarConfiguration

class OnNavigateUpListenerAdapter(private val function: () -> Boolean) : AppBarConfiguration.OnNavigateUpListener {
    override fun onNavigateUp(): Boolean {
        return function()
    }
}
