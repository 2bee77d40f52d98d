/*
 * Binds Dispatchers.IO as the unqualified CoroutineDispatcher in the application-wide singleton
 * component, so any dispatcher injected without a qualifier gets it.
 */
package cc.elrotia.app.di

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * The dispatcher the repositories and view models hand their IO work to (its factory is
 * CoroutinesDispatchersModule_ProvidesIoDispatcherFactory).
 */
@Module
@InstallIn(SingletonComponent::class)
object CoroutinesDispatchersModule {
    @Provides
    fun providesIoDispatcher(): CoroutineDispatcher = Dispatchers.IO
}
