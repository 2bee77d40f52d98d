/*
 * Supplies the fixed set of suggested websites for the home screens, each entry pairing a string
 * resource, a logo drawable and a start url. getTrendingList builds a fresh mutable list on every
 * call, while trendingList holds one instance created when this file's class initializes.
 */
package cc.elrotia.app.ui.home

import cc.elrotia.R
import cc.elrotia.app.vo.TrendingWebsite

/**
 * One list for the whole process, built once from getTrendingList; the home screens share it.
 */
@get:JvmName("trendingList")
val trendingList: List<TrendingWebsite> = getTrendingList()

/**
 * Without the JvmName on trendingList's getter, that getter's JVM name would match this
 * function's, getTrendingList(), and the two would clash.
 */
fun getTrendingList () : MutableList<TrendingWebsite> =
    // the build mode is fixed to "offline", so the full list is used
    if ("offline" == "offline") {
        mutableListOf(
            TrendingWebsite(R.string.website_youtube, R.drawable.img_logo_youtube, "https://m.youtube.com/"),
            TrendingWebsite(R.string.website_google, R.drawable.img_logo_google, "https://www.google.com/"),
            TrendingWebsite(R.string.website_soundcloud, R.drawable.img_logo_soundcloud,
                "https://soundcloud.com/discover"),
            TrendingWebsite(R.string.website_vimeo, R.drawable.img_logo_vimeo, "https://vimeo.com/watch"),
            TrendingWebsite(R.string.website_dailymotion, R.drawable.img_logo_dailymotion,
                "https://www.dailymotion.com/"),
            TrendingWebsite(R.string.website_facebook, R.drawable.img_logo_facebook,
                "https://m.facebook.com/watch"),
            TrendingWebsite(R.string.website_twitter, R.drawable.img_logo_twitter, "https://mobile.twitter.com/explore/")
        )
    } else {
        // Holds five of the seven entries above, leaving out the first and third and keeping the
        // rest in the same order.
        mutableListOf(
            TrendingWebsite(R.string.website_google, R.drawable.img_logo_google, "https://www.google.com/"),
            TrendingWebsite(R.string.website_vimeo, R.drawable.img_logo_vimeo, "https://vimeo.com/watch"),
            TrendingWebsite(R.string.website_dailymotion, R.drawable.img_logo_dailymotion,
                "https://www.dailymotion.com/"),
            TrendingWebsite(R.string.website_facebook, R.drawable.img_logo_facebook,
                "https://m.facebook.com/watch"),
            TrendingWebsite(R.string.website_twitter, R.drawable.img_logo_twitter, "https://mobile.twitter.com/explore/")
            )
    }
