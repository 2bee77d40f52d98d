/*
 * Lets callers write retrofit.createRetrofitService<Api>() instead of passing the Java class.
 */
package cc.elrotia.app

import retrofit2.Retrofit

inline fun <reified T> Retrofit.createRetrofitService():T {
    return this.create(T::class.java)
}
