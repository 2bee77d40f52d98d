/*
 * Fixed link strings that the app's sharing code builds its share links from.
 */
package cc.elrotia.app.util

object Constants {
    /** The host under which share links are built. */
    const val DYNAMIC_LINK_DOMAIN_PREFIX = "https://share.example/link"

    /** The link that shares the app itself. */
    const val APP_SHARE_LINK = "https://share.example/app"
}
