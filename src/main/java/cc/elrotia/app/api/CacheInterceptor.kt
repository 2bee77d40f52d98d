/*
 * Rewrites each response passing through the chain so that it may be cached publicly for 43200
 * seconds.
 */
package cc.elrotia.app.api

import okhttp3.Interceptor
import okhttp3.Response

class CacheInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response = chain.proceed(chain.request()).let {
        it.newBuilder().header("Cache-Control", "public, max-age=${43200}").build()
    }
}
