package cc.elrotia.app.di

import javax.inject.Qualifier

/**
 * Marks the coroutine dispatcher a class runs its background work on.
 */
@Retention(AnnotationRetention.BINARY)
@Qualifier
annotation class DefaultDispatcher
