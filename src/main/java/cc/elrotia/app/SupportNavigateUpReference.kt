/*
 * Exposes MainActivity.onSupportNavigateUp as a no-argument Boolean function value.
 */
package cc.elrotia.app

class SupportNavigateUpReference(private val receiver: MainActivity) : () -> Boolean {
    override fun invoke() = receiver.onSupportNavigateUp()
}
