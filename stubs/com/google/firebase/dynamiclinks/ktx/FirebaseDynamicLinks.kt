// Replacement for the Kotlin extensions of firebase-dynamic-links (firebase-dynamic-links-ktx is
// not served; README.md, "Stand-ins"): the few members the app calls, handing on to the served
// firebase-dynamic-links 18.0.0. Its DynamicLink.Builder has setters only, so the short-link
// block fills a ShortLinkParams that is then set on a builder.
package com.google.firebase.dynamiclinks.ktx

import android.net.Uri
import com.google.android.gms.tasks.Task
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.google.firebase.dynamiclinks.ShortDynamicLink
import com.google.firebase.ktx.Firebase

/** The FirebaseDynamicLinks instance of the default FirebaseApp. */
val Firebase.dynamicLinks: FirebaseDynamicLinks
    get() = FirebaseDynamicLinks.getInstance()

/** What a short-link request sets on DynamicLink.Builder. */
class ShortLinkParams {
    var longLink: Uri? = null
    var domainUriPrefix: String? = null
}

/** Asks for a short link for the long link that [init] sets. */
fun FirebaseDynamicLinks.shortLinkAsync(init: ShortLinkParams.() -> Unit): Task<ShortDynamicLink> {
    // Only a long link and a domain prefix can be set here, where the ktx block runs on
    // DynamicLink.Builder itself and may set any of its fields.
    val params = ShortLinkParams().apply(init)
    val builder = createDynamicLink()
    params.longLink?.let { builder.setLongLink(it) }
    params.domainUriPrefix?.let { builder.setDomainUriPrefix(it) }
    return builder.buildShortDynamicLink()
}

operator fun ShortDynamicLink.component1(): Uri? = shortLink

operator fun ShortDynamicLink.component2(): Uri? = previewLink
