package cc.elrotia.app.ui.player

import android.net.Uri

import cc.elrotia.app.util.Constants

import com.google.firebase.dynamiclinks.DynamicLink

/**
 * Fills a dynamic link builder with the complete long link and the fixed domain prefix.
 */
class PlayerFragmentCreateContentLink1(val longLink: String) : (DynamicLink.Builder) -> Unit {

    override fun invoke(builder: DynamicLink.Builder) {
        builder.setLongLink(Uri.parse(longLink))
        builder.setDomainUriPrefix(Constants.DYNAMIC_LINK_DOMAIN_PREFIX)
    }
}
