/*
 * Builds and holds the app's object graph. The root component caches objects that live for the
 * whole process, and its nested builders and implementations create child components for services,
 * retained activity state, view models, activities and fragments, all of which draw on the root.
 * Each root binding is a field that holds a SwitchingProvider; the provider's integer id picks a
 * construction branch in get(). Wrapping a provider in DoubleCheck.provider makes its first result
 * the only one, while an unwrapped provider builds a new object on every call. Nothing is built
 * until get() runs, so a branch may read any other provider field whatever the declaration order.
 * Inject methods copy the built objects into fields of app classes, and view models are created on
 * demand from a map of providers keyed by class name.
 */
package cc.elrotia.app

import android.app.Activity
import android.app.Application
import android.app.DownloadManager
import android.app.Service
import android.content.Context
import android.content.SharedPreferences

import androidx.fragment.app.Fragment
import androidx.hilt.work.WorkerAssistedFactory
import androidx.hilt.work.WorkerFactoryModule_ProvideFactoryFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters

import cc.elrotia.R
import cc.elrotia.app.advertisement.AppExitInterstitialAdHelper
import cc.elrotia.app.advertisement.DiscoverInterstitialAdHelper
import cc.elrotia.app.advertisement.DownloadInterstitialAdHelper
import cc.elrotia.app.advertisement.FullPlayerInterstitialAdHelper
import cc.elrotia.app.advertisement.MiniPlayerBannerAdHelper
import cc.elrotia.app.advertisement.RemoveAdHelper
import cc.elrotia.app.advertisement.SplashAdHelper
import cc.elrotia.app.advertisement.TopMusicNativeAdHelper
import cc.elrotia.app.advertisement.loader.AdDispatcher
import cc.elrotia.app.advertisement.pa.NotixMessagingServiceImplementation
import cc.elrotia.app.api.CacheInterceptor
import cc.elrotia.app.api.FeedbackApiService
import cc.elrotia.app.api.HomePageApi
import cc.elrotia.app.api.MusicApi
import cc.elrotia.app.api.SuggestQueryApi
import cc.elrotia.app.db.DownloadRecordDao
import cc.elrotia.app.db.DownloadRecordDatabase
import cc.elrotia.app.db.LibraryMediaDao
import cc.elrotia.app.db.LibraryMediaDatabase
import cc.elrotia.app.db.MIGRATION_5_to_6
import cc.elrotia.app.db.MIGRATION_6_to_7
import cc.elrotia.app.db.MIGRATION_7_8
import cc.elrotia.app.db.MIGRATION_DOWNLOAD_RECORD_8_to_9
import cc.elrotia.app.db.MIGRATION_VIDEOINFO_2_to_3
import cc.elrotia.app.db.PlayListDatabase
import cc.elrotia.app.db.PlaylistDao
import cc.elrotia.app.db.SearchHistoryDao
import cc.elrotia.app.db.SearchHistoryDatabase
import cc.elrotia.app.db.VideoInfoDao
import cc.elrotia.app.db.VideoInfoDatabase
import cc.elrotia.app.db.WatchLaterDao
import cc.elrotia.app.db.WatchLaterDatabase
import cc.elrotia.app.di.ApiModule
import cc.elrotia.app.di.CoroutinesDispatchersModule_ProvidesIoDispatcherFactory
import cc.elrotia.app.exoplayer.DeviceMusicSource
import cc.elrotia.app.exoplayer.DownloadMusicSource
import cc.elrotia.app.exoplayer.MusicServiceConnection
import cc.elrotia.app.exoplayer.MusicServices
import cc.elrotia.app.exoplayer.PlayListMusicSource
import cc.elrotia.app.push.AlarmNotificationReceiver
import cc.elrotia.app.push.BootCompleteReceiver
import cc.elrotia.app.push.ScheduleNotificationRepository
import cc.elrotia.app.repository.DownloadProgressViewModel
import cc.elrotia.app.repository.DownloadRecordRepository
import cc.elrotia.app.repository.FeedbackRepository
import cc.elrotia.app.repository.FirebaseRemoteConfigRepository
import cc.elrotia.app.repository.HomeTabSourceRepository
import cc.elrotia.app.repository.PlayListRepository
import cc.elrotia.app.repository.SearchHistoryRepository
import cc.elrotia.app.repository.SearchSuggestRepository
import cc.elrotia.app.repository.SharedPreferencesRepository
import cc.elrotia.app.repository.UpdateRepository
import cc.elrotia.app.repository.VideoInfoRepository
import cc.elrotia.app.repository.VideoParserRepository
import cc.elrotia.app.repository.WatchLaterRepository
import cc.elrotia.app.ui.clipboard.ClipboardDownloadDialogFragment
import cc.elrotia.app.ui.dialog.AppExitBottomSheetDialogFragment
import cc.elrotia.app.ui.dialog.BottomSheetDownloadFragment
import cc.elrotia.app.ui.dialog.BottomSheetDownloadViewModel
import cc.elrotia.app.ui.dialog.DefaultFormatDialogFragment
import cc.elrotia.app.ui.dialog.DownloadPathDialogFragment
import cc.elrotia.app.ui.dialog.DownloadViaLinkBottomSheetDialogFragment
import cc.elrotia.app.ui.dialog.DownloadViaLinkDialogFragment
import cc.elrotia.app.ui.dialog.ForceUpdateDialogFragment
import cc.elrotia.app.ui.dialog.HomeMenuBottomSheetFragment
import cc.elrotia.app.ui.dialog.InitializingDialogFragment
import cc.elrotia.app.ui.dialog.PromotedFeedbackDialogFragment
import cc.elrotia.app.ui.dialog.RemoveAdDialogFragment
import cc.elrotia.app.ui.dialog.WhatsNewDialogFragment
import cc.elrotia.app.ui.discover.DiscoverFragment
import cc.elrotia.app.ui.discover.MoreGenreFragment
import cc.elrotia.app.ui.discover.MusicByArtistFragment
import cc.elrotia.app.ui.discover.MusicPlaylistFragment
import cc.elrotia.app.ui.discover.TopArtistListFragment
import cc.elrotia.app.ui.download.DeviceFileFragment
import cc.elrotia.app.ui.download.DeviceFileViewModel
import cc.elrotia.app.ui.download.DownloadFragment
import cc.elrotia.app.ui.download.DownloadViewModel
import cc.elrotia.app.ui.download.DownloadedFileMoreOptionDialogFragment
import cc.elrotia.app.ui.download.MyFileViewModel
import cc.elrotia.app.ui.download.MyFilesFragment
import cc.elrotia.app.ui.download.NewMyFileFragment
import cc.elrotia.app.ui.download.PlayListViewModel
import cc.elrotia.app.ui.download.PlayStateViewModel
import cc.elrotia.app.ui.home.Home2Fragment
import cc.elrotia.app.ui.home.HomeFragment
import cc.elrotia.app.ui.home.HomeViewModel
import cc.elrotia.app.ui.homeMusic.Home4Fragment
import cc.elrotia.app.ui.homeMusic.Home5Fragment
import cc.elrotia.app.ui.homeMusic.HomeMusicViewModel
import cc.elrotia.app.ui.homeMusic.MusicSourceRepository
import cc.elrotia.app.ui.homeMusic.ShowToolTipViewModel
import cc.elrotia.app.ui.homeMusic.WatchLaterViewModel
import cc.elrotia.app.ui.homeMusic.ui.WatchLaterFragment
import cc.elrotia.app.ui.homeNew.Home3Fragment
import cc.elrotia.app.ui.homeNew.HomeTabFragment
import cc.elrotia.app.ui.homeNew.HomeTabTop20Fragment
import cc.elrotia.app.ui.homeNew.HomeTabViewModel
import cc.elrotia.app.ui.me.FeedbackFragment
import cc.elrotia.app.ui.me.FeedbackViewModel
import cc.elrotia.app.ui.me.HowToUseFragment
import cc.elrotia.app.ui.me.MeFragment
import cc.elrotia.app.ui.me.MeViewModel
import cc.elrotia.app.ui.me.SettingsFragment
import cc.elrotia.app.ui.me.SettingsViewModel
import cc.elrotia.app.ui.pip.PipWatchActivity
import cc.elrotia.app.ui.pip.PipWatchPlayerFragment
import cc.elrotia.app.ui.player.AddToPlaylistBottomSheetDialogFragment
import cc.elrotia.app.ui.player.PlayerFragment
import cc.elrotia.app.ui.player.PlayerMusicListFragment
import cc.elrotia.app.ui.player.PlayerViewModel
import cc.elrotia.app.ui.playlist.AddSongsToPlaylistFragment
import cc.elrotia.app.ui.playlist.AddToPlaylistFragment
import cc.elrotia.app.ui.playlist.PlaylistDetailViewModel
import cc.elrotia.app.ui.playlist.PlaylistDetailsFragment
import cc.elrotia.app.ui.playlist.dialog.CreatePlaylistDialogFragment
import cc.elrotia.app.ui.playlist.dialog.RenamePlaylistDialogFragment
import cc.elrotia.app.ui.search.Search2Fragment
import cc.elrotia.app.ui.search.SearchFragment
import cc.elrotia.app.ui.search.SearchViewModel
import cc.elrotia.app.ui.splash.SplashActivity
import cc.elrotia.app.ui.tutorial.TutorialFragment
import cc.elrotia.app.ui.webview.WebViewFragment
import cc.elrotia.app.ui.webview.WebViewViewModel
import cc.elrotia.app.worker.DbMigrationWorker
import cc.elrotia.app.worker.DbMigrationWorker_AssistedFactory
import cc.elrotia.app.worker.YtDownloadWorker
import cc.elrotia.app.worker.YtDownloadWorker_AssistedFactory
import cc.elrotia.app.worker.YtGetInfoWithDefaultFormatWorker
import cc.elrotia.app.worker.YtGetInfoWithDefaultFormatWorker_AssistedFactory
import cc.elrotia.app.worker.YtGetInfoWorker
import cc.elrotia.app.worker.YtGetInfoWorker_AssistedFactory
import cc.elrotia.app.worker.YtInitWorker
import cc.elrotia.app.worker.YtInitWorker_AssistedFactory

import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.audio.AudioAttributes
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import cc.elrotia.app.repository.DeviceMediaRepository
import com.google.common.collect.ImmutableMap
import com.google.common.collect.ImmutableSet
import com.squareup.moshi.Moshi

import dagger.hilt.android.ActivityRetainedLifecycle
import dagger.hilt.android.components.ActivityComponent
import dagger.hilt.android.components.ActivityRetainedComponent
import dagger.hilt.android.components.FragmentComponent
import dagger.hilt.android.components.ServiceComponent
import dagger.hilt.android.components.ViewModelComponent
import dagger.hilt.android.internal.builders.ActivityComponentBuilder
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder
import dagger.hilt.android.internal.builders.FragmentComponentBuilder
import dagger.hilt.android.internal.builders.ServiceComponentBuilder
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_Lifecycle_Factory
import dagger.hilt.android.internal.modules.ApplicationContextModule
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory
import dagger.internal.DoubleCheck
import dagger.internal.Preconditions

import java.io.File
import java.util.Objects
import java.util.concurrent.TimeUnit

import javax.inject.Provider

import kotlinx.coroutines.CoroutineDispatcher

import okhttp3.Cache
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import org.simpleframework.xml.core.Persister

import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import retrofit2.converter.simplexml.SimpleXmlConverterFactory

/**
 * Root component. The ApplicationContextModule supplies the Application and Context that the
 * branches below read. Cached objects are shared only among callers that go through this same
 * instance, and each child component keeps a reference back to it for that reason.
 */
class DaggerApp_HiltComponents_SingletonC(
  val applicationContextModule: ApplicationContextModule
) : App_HiltComponents.SingletonC() {
  /**
   * Self-reference passed to every SwitchingProvider and child builder. Through it they reach the
   * cached provider fields and helper methods of this component when get() runs.
   */
  val singletonC: DaggerApp_HiltComponents_SingletonC =
      this@DaggerApp_HiltComponents_SingletonC

  /**
   * DoubleCheck keeps the first database that branch 1 builds. Every DAO from downloadRecordDao(),
   * and so every DownloadRecordRepository and DownloadMusicSource, works on that one Room
   * instance.
   */
  val provideDownloadRecordDatabaseProvider: Provider<DownloadRecordDatabase> =
      DoubleCheck.provider(SwitchingProvider<DownloadRecordDatabase>(singletonC, 1))

  /**
   * Not wrapped in DoubleCheck, so each get() builds a new factory. In this file the field is read
   * only by injectApp, when it puts together the worker factory map.
   */
  val dbMigrationWorker_AssistedFactoryProvider:
      Provider<DbMigrationWorker_AssistedFactory> =
      SwitchingProvider<DbMigrationWorker_AssistedFactory>(singletonC, 0)

  val ytDownloadWorker_AssistedFactoryProvider:
      Provider<YtDownloadWorker_AssistedFactory> =
      SwitchingProvider<YtDownloadWorker_AssistedFactory>(singletonC, 2)

  /**
   * Cached video_info database, opened by branch 4. It is shared by every VideoInfoRepository that
   * videoInfoRepository() builds.
   */
  val provideVideoInfoDatabaseProvider: Provider<VideoInfoDatabase> =
      DoubleCheck.provider(SwitchingProvider<VideoInfoDatabase>(singletonC, 4))

  /**
   * Cached, so branch 5 sets the defaults and starts the fetch once per component. Activities,
   * fragments, ad helpers, view models and the notification repository all read this one instance.
   */
  val provideFirebaseRemoteConfigRepositoryProvider:
      Provider<FirebaseRemoteConfigRepository> =
      DoubleCheck.provider(SwitchingProvider<FirebaseRemoteConfigRepository>(singletonC, 5))

  val ytGetInfoWithDefaultFormatWorker_AssistedFactoryProvider:
      Provider<YtGetInfoWithDefaultFormatWorker_AssistedFactory> =
      SwitchingProvider<YtGetInfoWithDefaultFormatWorker_AssistedFactory>(singletonC, 3)

  val ytGetInfoWorker_AssistedFactoryProvider:
      Provider<YtGetInfoWorker_AssistedFactory> =
      SwitchingProvider<YtGetInfoWorker_AssistedFactory>(singletonC, 6)

  /**
   * Cached system DownloadManager. MainActivity and SplashActivity each get the same object.
   */
  val bindDownloadManagerProvider: Provider<DownloadManager> =
      DoubleCheck.provider(SwitchingProvider<DownloadManager>(singletonC, 8))

  val ytInitWorker_AssistedFactoryProvider: Provider<YtInitWorker_AssistedFactory> =
      SwitchingProvider<YtInitWorker_AssistedFactory>(singletonC, 7)

  /**
   * One SharedPreferences object for the UI_PREF file. Every SharedPreferencesRepository wraps it,
   * and some classes also get it directly as sharedPref, so writes made through either path are
   * seen by the other.
   */
  val bindSharedPreferencesProvider: Provider<SharedPreferences> =
      DoubleCheck.provider(SwitchingProvider<SharedPreferences>(singletonC, 9))

  /**
   * Branch 10 needs the remote config repository. The first get() on this field therefore also
   * builds branch 5 and starts its fetch if that has not happened yet.
   */
  val provideScheduleNotificationRepositoryProvider:
      Provider<ScheduleNotificationRepository> =
      DoubleCheck.provider(SwitchingProvider<ScheduleNotificationRepository>(singletonC, 10))

  /**
   * The one AdDispatcher. Branches 11, 13 to 17, 19 and 25, the eight ad helpers, each take this
   * cached instance, so all helpers share a single dispatcher.
   */
  val provideAdDispatcherProvider: Provider<AdDispatcher> =
      DoubleCheck.provider(SwitchingProvider<AdDispatcher>(singletonC, 12))

  /**
   * Ids do not follow field order: this helper is id 11 but needs id 12, which is declared just
   * above. Because dependencies are resolved only inside get(), reordering these fields changes
   * nothing.
   */
  val provideDiscoverInterstitialAdHelperProvider: Provider<DiscoverInterstitialAdHelper> =
      DoubleCheck.provider(SwitchingProvider<DiscoverInterstitialAdHelper>(singletonC, 11))

  val provideAppExitInterstitialAdHelperProvider:
      Provider<AppExitInterstitialAdHelper> =
      DoubleCheck.provider(SwitchingProvider<AppExitInterstitialAdHelper>(singletonC, 13))

  val provideSplashAdHelperProvider: Provider<SplashAdHelper> =
      DoubleCheck.provider(SwitchingProvider<SplashAdHelper>(singletonC, 14))

  val provideDownloadInterstitialAdHelperProvider:
      Provider<DownloadInterstitialAdHelper> =
      DoubleCheck.provider(SwitchingProvider<DownloadInterstitialAdHelper>(singletonC, 15))

  val provideRemoveAdHelperProvider: Provider<RemoveAdHelper> =
      DoubleCheck.provider(SwitchingProvider<RemoveAdHelper>(singletonC, 16))

  val provideMiniPlayerBannerAdHelperProvider:
      Provider<MiniPlayerBannerAdHelper> =
      DoubleCheck.provider(SwitchingProvider<MiniPlayerBannerAdHelper>(singletonC, 17))

  /**
   * Cached connection built from the application context. The same object goes to many view models
   * and fragments, so they all observe and drive one playback connection.
   */
  val provideMusicServiceConnectionProvider: Provider<MusicServiceConnection> =
      DoubleCheck.provider(SwitchingProvider<MusicServiceConnection>(singletonC, 18))

  val provideNativeAdHelperProvider: Provider<TopMusicNativeAdHelper> =
      DoubleCheck.provider(SwitchingProvider<TopMusicNativeAdHelper>(singletonC, 19))

  /**
   * Cached source built by branch 20. MusicServices and PlayerFragment receive the same instance.
   */
  val provideDownloadMusicSourceProvider: Provider<DownloadMusicSource> =
      DoubleCheck.provider(SwitchingProvider<DownloadMusicSource>(singletonC, 20))

  /**
   * Playlist database for id 22. It is declared before its user, id 21, but either order would
   * work, because the lookup happens only inside get().
   */
  val providePlayListDatabaseProvider: Provider<PlayListDatabase> =
      DoubleCheck.provider(SwitchingProvider<PlayListDatabase>(singletonC, 22))

  val providePlayListMusicSourceProvider: Provider<PlayListMusicSource> =
      DoubleCheck.provider(SwitchingProvider<PlayListMusicSource>(singletonC, 21))

  val provideLibraryMediaDatabaseProvider: Provider<LibraryMediaDatabase> =
      DoubleCheck.provider(SwitchingProvider<LibraryMediaDatabase>(singletonC, 24))

  /**
   * Cached source from branch 23. MusicServices, PlayerFragment and two view models share it.
   */
  val provideDeviceMusicSourceProvider: Provider<DeviceMusicSource> =
      DoubleCheck.provider(SwitchingProvider<DeviceMusicSource>(singletonC, 23))

  val provideInterstitialAdHelperProvider: Provider<FullPlayerInterstitialAdHelper> =
      DoubleCheck.provider(SwitchingProvider<FullPlayerInterstitialAdHelper>(singletonC, 25))

  /**
   * Cached logging interceptor at level NONE (branch 29). It is the only interceptor on the shared
   * OkHttpClient of branch 28.
   */
  val provideHttpLoggingInterceptorProvider: Provider<HttpLoggingInterceptor> =
      DoubleCheck.provider(SwitchingProvider<HttpLoggingInterceptor>(singletonC, 29))

  /**
   * Shared client for the feedback, home page and search suggest Retrofits. The music page
   * Retrofit does not use it; branch 31 builds that one its own client with a cache.
   */
  val provideOkHttpClientProvider: Provider<OkHttpClient> =
      DoubleCheck.provider(SwitchingProvider<OkHttpClient>(singletonC, 28))

  /**
   * Four fields share the type Retrofit. Each API branch asks for its Retrofit by field, never by
   * type, so mixing up the fields would send an API to the wrong base URL or converter.
   */
  val provideRetrofitFeedbackProvider: Provider<Retrofit> =
      DoubleCheck.provider(SwitchingProvider<Retrofit>(singletonC, 27))

  val provideFeedbackApiServiceProvider: Provider<FeedbackApiService> =
      DoubleCheck.provider(SwitchingProvider<FeedbackApiService>(singletonC, 26))

  /**
   * Music page Retrofit (branch 31). It has its own client with a disk cache and longer timeouts.
   */
  val provideRetrofitMusicPageProvider: Provider<Retrofit> =
      DoubleCheck.provider(SwitchingProvider<Retrofit>(singletonC, 31))

  val provideMusicApiProvider: Provider<MusicApi> =
      DoubleCheck.provider(SwitchingProvider<MusicApi>(singletonC, 30))

  /**
   * Cached watch-later database. Both watchLaterRepository() in the view model component and the
   * view models built from it use this one database.
   */
  val provideWatchLaterDatabaseProvider: Provider<WatchLaterDatabase> =
      DoubleCheck.provider(SwitchingProvider<WatchLaterDatabase>(singletonC, 32))

  val provideRetrofitHomePageProvider: Provider<Retrofit> =
      DoubleCheck.provider(SwitchingProvider<Retrofit>(singletonC, 34))

  val provideHomePageApiProvider: Provider<HomePageApi> =
      DoubleCheck.provider(SwitchingProvider<HomePageApi>(singletonC, 33))

  val provideSearchHistoryDatabaseProvider: Provider<SearchHistoryDatabase> =
      DoubleCheck.provider(SwitchingProvider<SearchHistoryDatabase>(singletonC, 35))

  /**
   * Search suggest Retrofit (branch 37). It decodes XML, unlike the JSON home page Retrofits.
   */
  val provideRetrofitSearchSuggestProvider: Provider<Retrofit> =
      DoubleCheck.provider(SwitchingProvider<Retrofit>(singletonC, 37))

  val provideSearchSuggestApiProvider: Provider<SuggestQueryApi> =
      DoubleCheck.provider(SwitchingProvider<SuggestQueryApi>(singletonC, 36))

  /**
   * Builds a new wrapper on every call. Every wrapper sits on the one cached SharedPreferences, so
   * the stored values live in the UI_PREF file and are shared across all the wrappers.
   */
  override fun getSharedPreferencesRepo(): SharedPreferencesRepository =
      SharedPreferencesRepository(bindSharedPreferencesProvider.get())

  override
      fun injectApp(app: App): Unit {
    // The map is typed with Provider<*> and then cast to the map type WorkerFactoryModule expects.
    // The cast is unchecked, so a provider of the wrong type here would fail only later, when the
    // factory uses it.
    @Suppress("UNCHECKED_CAST")
    val workerFactories = ImmutableMap.of<String, Provider<*>>(
        "cc.elrotia.app.worker.DbMigrationWorker", dbMigrationWorker_AssistedFactoryProvider,
        "cc.elrotia.app.worker.YtDownloadWorker", ytDownloadWorker_AssistedFactoryProvider,
        "cc.elrotia.app.worker.YtGetInfoWithDefaultFormatWorker", ytGetInfoWithDefaultFormatWorker_AssistedFactoryProvider,
        "cc.elrotia.app.worker.YtGetInfoWorker", ytGetInfoWorker_AssistedFactoryProvider,
        "cc.elrotia.app.worker.YtInitWorker", ytInitWorker_AssistedFactoryProvider
    ) as Map<String, Provider<WorkerAssistedFactory<out ListenableWorker>>>
    // Each key is a worker's fully qualified class name. The factory looks workers up by the class
    // name WorkManager gives it, so renaming or moving a worker needs the matching key changed
    // here.
    app.workerFactory = WorkerFactoryModule_ProvideFactoryFactory.provideFactory(workerFactories)
    // The App gets its own wrapper over the shared UI_PREF preferences.
    app.pref = getSharedPreferencesRepo()
  }

  /**
   * Returns a new builder on each call. A service component exists only after service(...) and
   * then build() have been called on that builder.
   */
  override fun serviceComponentBuilder(): ServiceComponentBuilder = ServiceCBuilder(singletonC)

  /**
   * Returns a new retained component on each call. That component caches its own lifecycle object
   * (lifecycleProvider).
   */
  override fun retainedComponentBuilder(): ActivityRetainedComponentBuilder =
      ActivityRetainedCBuilder(singletonC)

  override
      /**
       * The receiver gets only scheduleNotificationRepository. If this is the first request for
       * it, the call also builds the remote config repository and starts its fetch.
       */
      fun injectBootCompleteReceiver(bootCompleteReceiver: BootCompleteReceiver): Unit {
    getSharedPreferencesRepo()
    bootCompleteReceiver.scheduleNotificationRepository =
        provideScheduleNotificationRepositoryProvider.get()
  }

  override
      fun injectAlarmNotificationReceiver(alarmNotificationReceiver: AlarmNotificationReceiver):
      Unit {
    provideScheduleNotificationRepositoryProvider.get()
  }

  /**
   * Reads the DAO from the cached database, so repeated calls return DAOs backed by one Room
   * instance. requireNonNull throws a NullPointerException with the given message if the database
   * returns null.
   */
  fun downloadRecordDao(): DownloadRecordDao {
    val database: DownloadRecordDatabase = provideDownloadRecordDatabaseProvider.get()
    val dao: DownloadRecordDao = database.DownloadRecordDao()
    Objects.requireNonNull(dao, "Cannot return null from a non-@Nullable @Provides method")
    return dao
  }

  /**
   * Builds a new repository on every call. Repositories differ only as objects: they all share the
   * cached database through downloadRecordDao() and take the IO dispatcher from the same provider
   * method.
   */
  fun downloadRecordRepository(): DownloadRecordRepository {
    val dispatcher: CoroutineDispatcher = CoroutinesDispatchersModule_ProvidesIoDispatcherFactory.providesIoDispatcher()
    val repository: DownloadRecordRepository = DownloadRecordRepository(this.downloadRecordDao(), dispatcher)
    return repository
  }

  /**
   * Same pattern as downloadRecordDao, over the cached library_media database. Branch 23 and
   * MusicServices, MainViewModel and injectMusicServices all receive DAOs from here.
   */
  fun libraryMediaDao(): LibraryMediaDao {
    val database: LibraryMediaDatabase = provideLibraryMediaDatabaseProvider.get()
    val dao: LibraryMediaDao = database.libraryMediaDao()
    Objects.requireNonNull(dao, "Cannot return null from a non-@Nullable @Provides method")
    return dao
  }

  /**
   * New PlayListRepository per call over the one cached playlist database. The null check on the
   * DAO happens before the repository is built, so a null DAO never reaches it.
   */
  fun playListRepository(): PlayListRepository {
    val database: PlayListDatabase = providePlayListDatabaseProvider.get()
    val dao: PlaylistDao = database.playlistDao()
    Objects.requireNonNull(dao, "Cannot return null from a non-@Nullable @Provides method")
    val dispatcher: CoroutineDispatcher = CoroutinesDispatchersModule_ProvidesIoDispatcherFactory.providesIoDispatcher()
    val repository: PlayListRepository = PlayListRepository(dao, dispatcher)
    return repository
  }

  /**
   * New VideoInfoRepository per call over the cached video_info database, with the IO dispatcher.
   * DefaultFormatViewModel, HomeViewModel and WebViewViewModel each get their own.
   */
  fun videoInfoRepository(): VideoInfoRepository {
    val database: VideoInfoDatabase = provideVideoInfoDatabaseProvider.get()
    val dao: VideoInfoDao = database.VideoInfoDao()
    Objects.requireNonNull(dao, "Cannot return null from a non-@Nullable @Provides method")
    val dispatcher: CoroutineDispatcher = CoroutinesDispatchersModule_ProvidesIoDispatcherFactory.providesIoDispatcher()
    val repository: VideoInfoRepository = VideoInfoRepository(dao, dispatcher)
    return repository
  }

  /**
   * One Provider class serves every root binding. get() switches on id, builds the object and
   * reads its dependencies through singletonC. An id with no branch throws AssertionError, so a
   * new binding needs a unique id, a branch here and a field that holds it.
   */
  class SwitchingProvider<T>(
    val singletonC: DaggerApp_HiltComponents_SingletonC,
    val id: Int
  ) : Provider<T> {
    /**
     * Each branch casts its result to T, and the field that owns the provider fixes T. The id and
     * the field's type must therefore agree; if they do not, the error shows up as a
     * ClassCastException where the caller uses the value.
     */
    @Suppress("UNCHECKED_CAST")
    override fun get(): T {
      when (id) {
        // The assisted factories (app/*WorkerFactory.kt) pass appContext and workerParams straight
        // through and take the workers' other dependencies from this component.
        0 -> return DbMigrationWorkerFactory(singletonC) as T
        // Opens the download_record file with the chain 5 to 6, 6 to 7, 7 to 8 and 8 to 9. There
        // is no destructive fallback, so Room raises an error when it opens a file whose version
        // has no path in this chain, for example version 4. Data is kept across each listed step.
        1 -> {
          val context: Context = ApplicationContextModule_ProvideContextFactory.provideContext(singletonC.applicationContextModule)
          val database: RoomDatabase = Room.databaseBuilder(context, DownloadRecordDatabase::class.java,
              "download_record").addMigrations(MIGRATION_5_to_6)
              .addMigrations(MIGRATION_6_to_7).addMigrations(MIGRATION_7_8)
              .addMigrations(MIGRATION_DOWNLOAD_RECORD_8_to_9).build()
          return database as T
        }
        // Not cached: each get() builds a new factory, like the other worker factory branches 0,
        // 3, 6 and 7.
        2 -> return YtDownloadWorkerFactory(singletonC) as T
        3 -> return YtGetInfoWithDefaultFormatWorkerFactory(singletonC) as T
        // Opens video_info with only the 2 to 3 migration. A stored version below 2 has no path,
        // and since there is no destructive fallback, Room fails to open the file rather than
        // wiping it.
        4 -> {
          val context: Context = ApplicationContextModule_ProvideContextFactory.provideContext(singletonC.applicationContextModule)
          val database: RoomDatabase = Room.databaseBuilder(context, VideoInfoDatabase::class.java, "video_info")
              .addMigrations(MIGRATION_VIDEOINFO_2_to_3).build()
          return database as T
        }
        // The defaults from R.xml.remote_config_defaults are set, then a fetch is started. Both
        // calls are asynchronous, so get() returns before the fetch finishes. Until
        // onFetchAndActivateComplete receives the finished Task, reads through the instance see
        // the defaults or values activated earlier.
        5 -> {
          val repository: FirebaseRemoteConfigRepository = FirebaseRemoteConfigRepository()
          repository.instance.setDefaultsAsync(R.xml.remote_config_defaults)
          repository.instance.fetchAndActivate()
              .addOnCompleteListener { repository.onFetchAndActivateComplete(it) }
          return repository as T
        }
        6 -> return YtGetInfoWorkerFactory(singletonC) as T
        7 -> return YtInitWorkerFactory(singletonC) as T
        // "download" is the system service name for DownloadManager. The cast assumes the service
        // is present on the device.
        8 -> {
          val application: Application = ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonC.applicationContextModule)
          val downloadManager: DownloadManager = application.getSystemService("download") as DownloadManager
          return downloadManager as T
        }
        // MODE_PRIVATE keeps the UI_PREF file readable only by this app. The name must stay the
        // same, or the saved settings would be read from a new, empty file.
        9 -> {
          val application: Application = ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonC.applicationContextModule)
          val sharedPreferences: SharedPreferences = application.getSharedPreferences("UI_PREF", Context.MODE_PRIVATE)
          return sharedPreferences as T
        }
        // Uses the cached remote config (which starts its fetch on first use) and a fresh
        // preferences wrapper. Because field 245 caches the result, the receivers, MainActivity
        // and SettingsFragment share one ScheduleNotificationRepository.
        10 -> {
          val context: Context = ApplicationContextModule_ProvideContextFactory.provideContext(singletonC.applicationContextModule)
          val repository: FirebaseRemoteConfigRepository = singletonC.provideFirebaseRemoteConfigRepositoryProvider.get()
          val sharedPreferencesRepo: SharedPreferencesRepository = singletonC.getSharedPreferencesRepo()
          return ScheduleNotificationRepository(context, repository, sharedPreferencesRepo) as T
        }
        // All eight ad helpers are built from the same three inputs: the shared AdDispatcher, the
        // shared remote config and a new preferences wrapper. Only the constructed class differs.
        11 -> {
          val dispatcher: AdDispatcher = singletonC.provideAdDispatcherProvider.get()
          val repository: FirebaseRemoteConfigRepository = singletonC.provideFirebaseRemoteConfigRepositoryProvider.get()
          val sharedPreferencesRepo: SharedPreferencesRepository = singletonC.getSharedPreferencesRepo()
          return DiscoverInterstitialAdHelper(dispatcher, repository, sharedPreferencesRepo) as T
        }
        // The dispatcher holds the application context, not an activity, so as a cached singleton
        // it does not tie itself to any one screen's lifetime.
        12 -> {
          val context: Context = ApplicationContextModule_ProvideContextFactory.provideContext(singletonC.applicationContextModule)
          return AdDispatcher(context) as T
        }
        13 -> {
          val dispatcher: AdDispatcher = singletonC.provideAdDispatcherProvider.get()
          val repository: FirebaseRemoteConfigRepository = singletonC.provideFirebaseRemoteConfigRepositoryProvider.get()
          val sharedPreferencesRepo: SharedPreferencesRepository = singletonC.getSharedPreferencesRepo()
          return AppExitInterstitialAdHelper(dispatcher, repository, sharedPreferencesRepo) as T
        }
        14 -> {
          val dispatcher: AdDispatcher = singletonC.provideAdDispatcherProvider.get()
          val repository: FirebaseRemoteConfigRepository = singletonC.provideFirebaseRemoteConfigRepositoryProvider.get()
          val sharedPreferencesRepo: SharedPreferencesRepository = singletonC.getSharedPreferencesRepo()
          return SplashAdHelper(dispatcher, repository, sharedPreferencesRepo) as T
        }
        15 -> {
          val dispatcher: AdDispatcher = singletonC.provideAdDispatcherProvider.get()
          val repository: FirebaseRemoteConfigRepository = singletonC.provideFirebaseRemoteConfigRepositoryProvider.get()
          val sharedPreferencesRepo: SharedPreferencesRepository = singletonC.getSharedPreferencesRepo()
          return DownloadInterstitialAdHelper(dispatcher, repository, sharedPreferencesRepo) as T
        }
        16 -> {
          val dispatcher: AdDispatcher = singletonC.provideAdDispatcherProvider.get()
          val repository: FirebaseRemoteConfigRepository = singletonC.provideFirebaseRemoteConfigRepositoryProvider.get()
          val sharedPreferencesRepo: SharedPreferencesRepository = singletonC.getSharedPreferencesRepo()
          return RemoveAdHelper(dispatcher, repository, sharedPreferencesRepo) as T
        }
        17 -> {
          val dispatcher: AdDispatcher = singletonC.provideAdDispatcherProvider.get()
          val repository: FirebaseRemoteConfigRepository = singletonC.provideFirebaseRemoteConfigRepositoryProvider.get()
          val sharedPreferencesRepo: SharedPreferencesRepository = singletonC.getSharedPreferencesRepo()
          return MiniPlayerBannerAdHelper(dispatcher, repository, sharedPreferencesRepo) as T
        }
        // Built once with the application context. Every later get() returns this same connection.
        18 -> {
          val context: Context = ApplicationContextModule_ProvideContextFactory.provideContext(singletonC.applicationContextModule)
          return MusicServiceConnection(context) as T
        }
        19 -> {
          val dispatcher: AdDispatcher = singletonC.provideAdDispatcherProvider.get()
          val repository: FirebaseRemoteConfigRepository = singletonC.provideFirebaseRemoteConfigRepositoryProvider.get()
          val sharedPreferencesRepo: SharedPreferencesRepository = singletonC.getSharedPreferencesRepo()
          return TopMusicNativeAdHelper(dispatcher, repository, sharedPreferencesRepo) as T
        }
        // The DAO comes from the cached download_record database, so this source reads the same
        // rows that the download repositories write.
        20 -> {
          val context: Context = ApplicationContextModule_ProvideContextFactory.provideContext(singletonC.applicationContextModule)
          val dao: DownloadRecordDao = singletonC.downloadRecordDao()
          return DownloadMusicSource(dao, context) as T
        }
        // The cached source keeps the PlayListRepository built here for its whole life. Other
        // callers of playListRepository() get separate repositories over the same database.
        21 -> {
          val context: Context = ApplicationContextModule_ProvideContextFactory.provideContext(singletonC.applicationContextModule)
          val repository: PlayListRepository = singletonC.playListRepository()
          return PlayListMusicSource(context, repository) as T
        }
        // The playlist file uses fallbackToDestructiveMigration. When the schema version changes
        // with no migration, Room drops and recreates the tables, so saved playlists are lost
        // instead of the open failing.
        22 -> {
          val context: Context = ApplicationContextModule_ProvideContextFactory.provideContext(singletonC.applicationContextModule)
          val database: RoomDatabase = Room.databaseBuilder(context, PlayListDatabase::class.java, "playlist")
              .fallbackToDestructiveMigration().build()
          return database as T
        }
        // The DeviceMediaRepository is built inline with the application context and the IO
        // dispatcher. It is reachable only through the cached DeviceMusicSource that holds it.
        23 -> {
          val deviceMediaRepository: DeviceMediaRepository = DeviceMediaRepository(ApplicationContextModule_ProvideContextFactory.provideContext(singletonC.applicationContextModule),
              CoroutinesDispatchersModule_ProvidesIoDispatcherFactory.providesIoDispatcher())
          val dao: LibraryMediaDao = singletonC.libraryMediaDao()
          return DeviceMusicSource(deviceMediaRepository, dao) as T
        }
        // library_media also falls back destructively. A schema bump with no migration empties the
        // table that MusicServices and MainViewModel read through libraryMediaDao().
        24 -> {
          val context: Context = ApplicationContextModule_ProvideContextFactory.provideContext(singletonC.applicationContextModule)
          val database: RoomDatabase = Room.databaseBuilder(context, LibraryMediaDatabase::class.java,
              "library_media").fallbackToDestructiveMigration().build()
          return database as T
        }
        25 -> {
          val dispatcher: AdDispatcher = singletonC.provideAdDispatcherProvider.get()
          val repository: FirebaseRemoteConfigRepository = singletonC.provideFirebaseRemoteConfigRepositoryProvider.get()
          val sharedPreferencesRepo: SharedPreferencesRepository = singletonC.getSharedPreferencesRepo()
          return FullPlayerInterstitialAdHelper(dispatcher, repository, sharedPreferencesRepo) as T
        }
        // Chain: the API (26) needs its Retrofit (27), which needs the shared client (28), which
        // needs the logging interceptor (29). Each link is cached, so the first get() here builds
        // all four once. create() returns a proxy that turns interface calls into HTTP requests.
        26 -> {
          val retrofit: Retrofit = singletonC.provideRetrofitFeedbackProvider.get()
          val service: FeedbackApiService = retrofit.create(FeedbackApiService::class.java)
          return service as T
        }
        // No converter factory is added. Calls through this Retrofit can use only Retrofit's
        // built-in body types, not JSON or XML models.
        27 -> {
          val client: OkHttpClient = singletonC.provideOkHttpClientProvider.get()
          val builder: Retrofit.Builder = Retrofit.Builder()
          // System property "elrotia.feed.url" points it at the replacement server (stubs/feedserver).
          builder.baseUrl(System.getProperty("elrotia.feed.url")?.plus("forms/d/e/") ?: "https://docs.google.com/forms/d/e/")
          builder.client(client)
          return builder.build() as T
        }
        // Shared client: the only interceptor is the logger, which runs once per call as an
        // application interceptor. No timeouts are set, so OkHttp's defaults apply.
        28 -> {
          val interceptor: HttpLoggingInterceptor = singletonC.provideHttpLoggingInterceptorProvider.get()
          val builder: OkHttpClient.Builder = OkHttpClient.Builder()
          builder.addInterceptor(interceptor)
          return builder.build() as T
        }
        // Level NONE logs nothing. Raising the level here would affect every Retrofit that uses
        // the shared client of branch 28.
        29 -> {
          val interceptor: HttpLoggingInterceptor = HttpLoggingInterceptor()
          interceptor.level = HttpLoggingInterceptor.Level.NONE
          return interceptor as T
        }
        30 -> {
          val retrofit: Retrofit = singletonC.provideRetrofitMusicPageProvider.get()
          val api: MusicApi = retrofit.create(MusicApi::class.java)
          return api as T
        }
        // Music page Retrofit with its own client. Responses can be stored in the okhttpCache
        // folder under the app's cache directory, kept apart from the uncached shared client.
        31 -> {
          val context: Context = ApplicationContextModule_ProvideContextFactory.provideContext(singletonC.applicationContextModule)
          val file: File = File(context.cacheDir, "okhttpCache")
          // 10485760 bytes is 10 × 1024 × 1024, a 10 MiB limit. OkHttp removes older entries once
          // stored responses pass that size.
          val cache: Cache = Cache(file, 10485760L)
          val interceptor: CacheInterceptor = CacheInterceptor()
          val client: OkHttpClient
          if ("offline" == "offline") {
            val builder: OkHttpClient.Builder = OkHttpClient.Builder()
            val unit: TimeUnit = TimeUnit.SECONDS
            // Connect and read time out after 60 seconds and write after 120. These limits apply
            // only to this client, not to the shared one.
            builder.connectTimeout(60L, unit)
            builder.writeTimeout(120L, unit)
            builder.readTimeout(60L, unit)
            // As a network interceptor, CacheInterceptor runs only on requests that reach the
            // network, and it sees each response before the Cache set below decides whether to
            // store it.
            builder.addNetworkInterceptor(interceptor)
            builder.cache(cache)
            client = builder.build()
          } else {
            val builder: OkHttpClient.Builder = OkHttpClient.Builder()
            val unit: TimeUnit = TimeUnit.SECONDS
            builder.connectTimeout(60L, unit)
            builder.writeTimeout(120L, unit)
            builder.readTimeout(60L, unit)
            client = builder.build()
          }
          val builder: Retrofit.Builder = Retrofit.Builder()
          // Same base URL as branch 34. Here MusicApi calls go through the caching client, while
          // HomePageApi calls in branch 34 use the shared client, which has no cache.
          builder.baseUrl(ApiModule.BASE_HOMEPAGE_URL)
          // Each JSON Retrofit builds its own Moshi with no custom adapters. An adapter added here
          // does not reach branch 34.
          val moshi: Moshi = Moshi.Builder().build()
          builder.addConverterFactory(MoshiConverterFactory.create(moshi))
          builder.client(client)
          return builder.build() as T
        }
        // The file name string must stay as written: a different name would open a new, empty
        // database. Destructive fallback applies here as well.
        32 -> {
          val context: Context = ApplicationContextModule_ProvideContextFactory.provideContext(singletonC.applicationContextModule)
          val database: RoomDatabase = Room.databaseBuilder(context, WatchLaterDatabase::class.java, "water_later")
              .fallbackToDestructiveMigration().build()
          return database as T
        }
        // HomePageApi through the home page Retrofit of branch 34. HomeTabSourceRepository is its
        // only user in this file.
        33 -> {
          val retrofit: Retrofit = singletonC.provideRetrofitHomePageProvider.get()
          val api: HomePageApi = retrofit.create(HomePageApi::class.java)
          return api as T
        }
        // Same base URL and Moshi setup as branch 31, but it uses the shared client of branch 28,
        // so responses are never stored on disk.
        34 -> {
          val client: OkHttpClient = singletonC.provideOkHttpClientProvider.get()
          val builder: Retrofit.Builder = Retrofit.Builder()
          builder.baseUrl(ApiModule.BASE_HOMEPAGE_URL)
          val moshi: Moshi = Moshi.Builder().build()
          builder.addConverterFactory(MoshiConverterFactory.create(moshi))
          builder.client(client)
          return builder.build() as T
        }
        // Search history falls back destructively. A schema bump with no migration clears past
        // queries rather than failing.
        35 -> {
          val context: Context = ApplicationContextModule_ProvideContextFactory.provideContext(singletonC.applicationContextModule)
          val database: RoomDatabase = Room.databaseBuilder(context, SearchHistoryDatabase::class.java,
              "search_history").fallbackToDestructiveMigration().build()
          return database as T
        }
        36 -> {
          val retrofit: Retrofit = singletonC.provideRetrofitSearchSuggestProvider.get()
          val api: SuggestQueryApi = retrofit.create(SuggestQueryApi::class.java)
          return api as T
        }
        37 -> {
          val client: OkHttpClient = singletonC.provideOkHttpClientProvider.get()
          val builder: Retrofit.Builder = Retrofit.Builder()
          // System property "elrotia.feed.url" points it at the replacement server (stubs/feedserver).
          builder.baseUrl(System.getProperty("elrotia.feed.url") ?: "https://suggestqueries.google.com/")
          // SuggestQueryApi responses are parsed as XML into annotated classes with SimpleXML's
          // Persister. A JSON answer would fail to convert.
          val persister: Persister = Persister()
          builder.addConverterFactory(SimpleXmlConverterFactory.create(persister))
          builder.client(client)
          return builder.build() as T
        }
        else -> throw AssertionError(id)
      }
    }
  }

  /**
   * Collects the Service for one service component. Hilt calls service(...) and then build() once
   * for each service instance.
   */
  class ServiceCBuilder(
    val singletonC: DaggerApp_HiltComponents_SingletonC
  ) : ServiceComponentBuilder {
    /**
     * Stays null until service(...) is called. build() checks for it before using it.
     */
    var service: Service? = null

    override fun service(service: Service): ServiceComponentBuilder {
      // checkNotNull throws a NullPointerException at once if null is passed, rather than letting
      // it reach build().
      this.service = Preconditions.checkNotNull(service)
      return this
    }

    override fun build(): ServiceComponent {
      // Throws IllegalStateException naming Service if service(...) was never called, so the
      // non-null assertion on the next line is not reached with null.
      Preconditions.checkBuilderRequirement(service, Service::class.java)
      return ServiceCImpl(singletonC, service!!)
    }
  }

  class ActivityRetainedCBuilder(
    val singletonC: DaggerApp_HiltComponents_SingletonC
  ) : ActivityRetainedComponentBuilder {
    override fun build(): ActivityRetainedComponent {
      return ActivityRetainedCImpl(singletonC)
    }
  }

  /**
   * One instance per service. The Service argument is accepted but not kept, and both provider
   * fields cache their objects only within this instance, so each service gets its own data source
   * factory and audio attributes.
   */
  class ServiceCImpl(
    val singletonC: DaggerApp_HiltComponents_SingletonC,
    service: Service
  ) : App_HiltComponents.ServiceC() {
    val serviceCImpl: ServiceCImpl = this@ServiceCImpl

    /**
     * DoubleCheck here caches per service component. Two service instances would build two
     * separate factories.
     */
    var provideDataSourceFactoryProvider: Provider<DefaultDataSourceFactory> =
        DoubleCheck.provider(SwitchingProvider<DefaultDataSourceFactory>(singletonC, serviceCImpl, 0))

    var provideAudioAttributesProvider: Provider<AudioAttributes> =
        DoubleCheck.provider(SwitchingProvider<AudioAttributes>(singletonC, serviceCImpl, 1))

    override fun injectNotixMessagingServiceImplementation(notixMessagingServiceImplementation: NotixMessagingServiceImplementation):
        Unit {
      // The messaging service gets the root's cached remote config, the same instance activities
      // and fragments read.
      notixMessagingServiceImplementation.repo = singletonC.provideFirebaseRemoteConfigRepositoryProvider.get()
    }

    override
        /**
         * Each call builds a new SimpleExoPlayer, because the player is not cached. The data
         * source factory, sources, DAO and preferences wrapper come from the component caches or
         * the root.
         */
        fun injectMusicServices(musicServices: MusicServices): Unit {
      musicServices.dataSourceFactory = provideDataSourceFactoryProvider.get()
      val context: Context = ApplicationContextModule_ProvideContextFactory.provideContext(singletonC.applicationContextModule)
      val audioAttributes: AudioAttributes = provideAudioAttributesProvider.get()
      val player: SimpleExoPlayer = SimpleExoPlayer.Builder(context).build()
      // Passing true makes the player manage audio focus itself: it pauses or ducks when another
      // app takes focus.
      player.setAudioAttributes(audioAttributes, true)
      // The player pauses when audio becomes noisy, for example when headphones are unplugged.
      player.setHandleAudioBecomingNoisy(true)
      musicServices.exoplayer = player
      // All three music sources are the root's cached singletons, so the service and
      // PlayerFragment see the same source objects.
      musicServices.downloadMusicSource = singletonC.provideDownloadMusicSourceProvider.get()
      musicServices.deviceMusicSource = singletonC.provideDeviceMusicSourceProvider.get()
      musicServices.playListMusicSource = singletonC.providePlayListMusicSourceProvider.get()
      musicServices.libraryMediaDao = singletonC.libraryMediaDao()
      musicServices.pref = singletonC.getSharedPreferencesRepo()
    }

    /**
     * Reads the root only through serviceCImpl.singletonC. Ids 0 and 1 match the two provider
     * fields above; any other id throws.
     */
    class SwitchingProvider<T>(
      singletonC: DaggerApp_HiltComponents_SingletonC,
      val serviceCImpl: ServiceCImpl,
      val id: Int
    ) : Provider<T> {
      @Suppress("UNCHECKED_CAST")
      override fun get(): T {
        when (id) {
          0 -> {
            val context: Context = ApplicationContextModule_ProvideContextFactory.provideContext(serviceCImpl.singletonC.applicationContextModule)
            // getUserAgent combines the given app name with the installed version name and the
            // ExoPlayer library version. The resulting user agent is sent with HTTP requests made
            // by the sources this factory creates.
            val dataSourceFactory: DefaultDataSourceFactory = DefaultDataSourceFactory(context, com.google.android.exoplayer2.util.Util.getUserAgent(context, "ElroTia"))
            return dataSourceFactory as T
          }
          1 -> {
            // Marks playback as music for media use, which the player needs for the audio focus
            // handling turned on in injectMusicServices.
            val audioAttributes: AudioAttributes = AudioAttributes.Builder().setContentType(C.CONTENT_TYPE_MUSIC).setUsage(C.USAGE_MEDIA).build()
            return audioAttributes as T
          }
          else -> throw AssertionError(id)
        }
      }
    }
  }

  /**
   * Component kept across configuration changes of an activity. Activity components and view model
   * components built below all take this instance as their parent.
   */
  class ActivityRetainedCImpl(
    val singletonC: DaggerApp_HiltComponents_SingletonC
  ) : App_HiltComponents.ActivityRetainedC() {
    val activityRetainedCImpl: ActivityRetainedCImpl = this@ActivityRetainedCImpl

    /**
     * Cached, so every getActivityRetainedLifecycle() call on this component returns one lifecycle
     * object.
     */
    var lifecycleProvider: Provider<ActivityRetainedLifecycle> =
        DoubleCheck.provider(SwitchingProvider<ActivityRetainedLifecycle>(singletonC,
        this@ActivityRetainedCImpl, 0))

    override
        fun activityComponentBuilder(): ActivityComponentBuilder = ActivityCBuilder(singletonC,
        activityRetainedCImpl)

    override fun getActivityRetainedLifecycle(): ActivityRetainedLifecycle =
        lifecycleProvider.get()

    /**
     * Ignores all three arguments, id included. Each get() returns a new lifecycle, and the
     * DoubleCheck on lifecycleProvider is what makes it one per component.
     */
    class SwitchingProvider<T>(
      singletonC: DaggerApp_HiltComponents_SingletonC,
      activityRetainedCImpl: ActivityRetainedCImpl,
      id: Int
    ) : Provider<T> {
      @Suppress("UNCHECKED_CAST")
      override fun get(): T = ActivityRetainedComponentManager_Lifecycle_Factory.newInstance() as T
    }
  }

  /**
   * Built once per view model creation by ViewModelCBuilder. Its providers are not cached, so each
   * get() builds a new view model; the view model store, not this component, keeps it alive.
   */
  class ViewModelCImpl(
    val singletonC: DaggerApp_HiltComponents_SingletonC,
    val activityRetainedCImpl: ActivityRetainedCImpl,
    savedStateHandle: SavedStateHandle
  ) : App_HiltComponents.ViewModelC() {
    val viewModelCImpl: ViewModelCImpl = this@ViewModelCImpl

    var bottomSheetDownloadViewModelProvider: Provider<BottomSheetDownloadViewModel> =
        SwitchingProvider<BottomSheetDownloadViewModel>(singletonC, activityRetainedCImpl,
        viewModelCImpl, 0)

    var defaultFormatViewModelProvider: Provider<DefaultFormatViewModel> =
        SwitchingProvider<DefaultFormatViewModel>(singletonC, activityRetainedCImpl,
        viewModelCImpl, 1)

    var deviceFileViewModelProvider: Provider<DeviceFileViewModel> =
        SwitchingProvider<DeviceFileViewModel>(singletonC, activityRetainedCImpl, viewModelCImpl,
        2)

    var downloadProgressViewModelProvider: Provider<DownloadProgressViewModel> =
        SwitchingProvider<DownloadProgressViewModel>(singletonC, activityRetainedCImpl,
        viewModelCImpl, 3)

    var downloadViewModelProvider: Provider<DownloadViewModel> =
        SwitchingProvider<DownloadViewModel>(singletonC, activityRetainedCImpl, viewModelCImpl, 4)

    var feedbackViewModelProvider: Provider<FeedbackViewModel> =
        SwitchingProvider<FeedbackViewModel>(singletonC, activityRetainedCImpl, viewModelCImpl, 5)

    var homeMusicViewModelProvider: Provider<HomeMusicViewModel> =
        SwitchingProvider<HomeMusicViewModel>(singletonC, activityRetainedCImpl, viewModelCImpl, 6)

    var homeTabViewModelProvider: Provider<HomeTabViewModel> =
        SwitchingProvider<HomeTabViewModel>(singletonC, activityRetainedCImpl, viewModelCImpl, 7)

    var homeViewModelProvider: Provider<HomeViewModel> =
        SwitchingProvider<HomeViewModel>(singletonC, activityRetainedCImpl, viewModelCImpl, 8)

    var mainSharedViewModelProvider: Provider<MainSharedViewModel> =
        SwitchingProvider<MainSharedViewModel>(singletonC, activityRetainedCImpl, viewModelCImpl, 9)

    var mainViewModelProvider: Provider<MainViewModel> =
        SwitchingProvider<MainViewModel>(singletonC, activityRetainedCImpl, viewModelCImpl, 10)

    var meViewModelProvider: Provider<MeViewModel> =
        SwitchingProvider<MeViewModel>(singletonC, activityRetainedCImpl, viewModelCImpl, 11)

    var myFileViewModelProvider: Provider<MyFileViewModel> =
        SwitchingProvider<MyFileViewModel>(singletonC, activityRetainedCImpl, viewModelCImpl, 12)

    var playListViewModelProvider: Provider<PlayListViewModel> =
        SwitchingProvider<PlayListViewModel>(singletonC, activityRetainedCImpl, viewModelCImpl, 13)

    var playStateViewModelProvider: Provider<PlayStateViewModel> =
        SwitchingProvider<PlayStateViewModel>(singletonC, activityRetainedCImpl, viewModelCImpl, 14)

    var playerViewModelProvider: Provider<PlayerViewModel> =
        SwitchingProvider<PlayerViewModel>(singletonC, activityRetainedCImpl, viewModelCImpl, 15)

    var playlistDetailViewModelProvider: Provider<PlaylistDetailViewModel> =
        SwitchingProvider<PlaylistDetailViewModel>(singletonC, activityRetainedCImpl,
        viewModelCImpl, 16)

    var searchViewModelProvider: Provider<SearchViewModel> =
        SwitchingProvider<SearchViewModel>(singletonC, activityRetainedCImpl, viewModelCImpl, 17)

    var settingsViewModelProvider: Provider<SettingsViewModel> =
        SwitchingProvider<SettingsViewModel>(singletonC, activityRetainedCImpl, viewModelCImpl, 18)

    var showToolTipViewModelProvider: Provider<ShowToolTipViewModel> =
        SwitchingProvider<ShowToolTipViewModel>(singletonC, activityRetainedCImpl, viewModelCImpl,
        19)

    var watchLaterViewModelProvider: Provider<WatchLaterViewModel> =
        SwitchingProvider<WatchLaterViewModel>(singletonC, activityRetainedCImpl, viewModelCImpl,
        20)

    var webViewViewModelProvider: Provider<WebViewViewModel> =
        SwitchingProvider<WebViewViewModel>(singletonC, activityRetainedCImpl, viewModelCImpl, 21)

    /**
     * Keys must be the view models' fully qualified class names and must match getViewModelKeys in
     * ActivityCImpl, since the factory looks them up by name. 22 is the size hint, and
     * buildOrThrow throws IllegalArgumentException if a key appears twice.
     */
    override fun getHiltViewModelMap(): Map<String, Provider<ViewModel>> =
        ImmutableMap.builderWithExpectedSize<String, Provider<ViewModel>>(22).put("cc.elrotia.app.ui.dialog.BottomSheetDownloadViewModel", (bottomSheetDownloadViewModelProvider as Provider<ViewModel>)).put("cc.elrotia.app.DefaultFormatViewModel", (defaultFormatViewModelProvider as Provider<ViewModel>)).put("cc.elrotia.app.ui.download.DeviceFileViewModel", (deviceFileViewModelProvider as Provider<ViewModel>)).put("cc.elrotia.app.repository.DownloadProgressViewModel", (downloadProgressViewModelProvider as Provider<ViewModel>)).put("cc.elrotia.app.ui.download.DownloadViewModel", (downloadViewModelProvider as Provider<ViewModel>)).put("cc.elrotia.app.ui.me.FeedbackViewModel", (feedbackViewModelProvider as Provider<ViewModel>)).put("cc.elrotia.app.ui.homeMusic.HomeMusicViewModel", (homeMusicViewModelProvider as Provider<ViewModel>)).put("cc.elrotia.app.ui.homeNew.HomeTabViewModel", (homeTabViewModelProvider as Provider<ViewModel>)).put("cc.elrotia.app.ui.home.HomeViewModel", (homeViewModelProvider as Provider<ViewModel>)).put("cc.elrotia.app.MainSharedViewModel", (mainSharedViewModelProvider as Provider<ViewModel>)).put("cc.elrotia.app.MainViewModel", (mainViewModelProvider as Provider<ViewModel>)).put("cc.elrotia.app.ui.me.MeViewModel", (meViewModelProvider as Provider<ViewModel>)).put("cc.elrotia.app.ui.download.MyFileViewModel", (myFileViewModelProvider as Provider<ViewModel>)).put("cc.elrotia.app.ui.download.PlayListViewModel", (playListViewModelProvider as Provider<ViewModel>)).put("cc.elrotia.app.ui.download.PlayStateViewModel", (playStateViewModelProvider as Provider<ViewModel>)).put("cc.elrotia.app.ui.player.PlayerViewModel", (playerViewModelProvider as Provider<ViewModel>)).put("cc.elrotia.app.ui.playlist.PlaylistDetailViewModel", (playlistDetailViewModelProvider as Provider<ViewModel>)).put("cc.elrotia.app.ui.search.SearchViewModel", (searchViewModelProvider as Provider<ViewModel>)).put("cc.elrotia.app.ui.me.SettingsViewModel", (settingsViewModelProvider as Provider<ViewModel>)).put("cc.elrotia.app.ui.homeMusic.ShowToolTipViewModel", (showToolTipViewModelProvider as Provider<ViewModel>)).put("cc.elrotia.app.ui.homeMusic.WatchLaterViewModel", (watchLaterViewModelProvider as Provider<ViewModel>)).put("cc.elrotia.app.ui.webview.WebViewViewModel", (webViewViewModelProvider as Provider<ViewModel>)).buildOrThrow()

    /**
     * New repository per call over the cached search_history database. HomeViewModel and
     * SearchViewModel each get their own.
     */
    fun searchHistoryRepository(): SearchHistoryRepository {
      val database: SearchHistoryDatabase = singletonC.provideSearchHistoryDatabaseProvider.get()
      val dao: SearchHistoryDao = database.SearchHistoryDao()
      Objects.requireNonNull(dao, "Cannot return null from a non-@Nullable @Provides method")
      val dispatcher: CoroutineDispatcher = CoroutinesDispatchersModule_ProvidesIoDispatcherFactory.providesIoDispatcher()
      val repository: SearchHistoryRepository = SearchHistoryRepository(dao, dispatcher)
      return repository
    }

    /**
     * Unlike the other repositories, it gets only the DAO and no dispatcher. The database behind
     * it is the root's cached watch-later instance.
     */
    fun watchLaterRepository(): WatchLaterRepository {
      val database: WatchLaterDatabase = singletonC.provideWatchLaterDatabaseProvider.get()
      val dao: WatchLaterDao = database.WatchLaterDao()
      Objects.requireNonNull(dao, "Cannot return null from a non-@Nullable @Provides method")
      val repository: WatchLaterRepository = WatchLaterRepository(dao)
      return repository
    }

    /**
     * Builds a new VideoParserImpl and repository per call. Parser state is therefore never shared
     * between the view models that call this.
     */
    fun videoParserRepository(): VideoParserRepository {
      val context: Context = ApplicationContextModule_ProvideContextFactory.provideContext(singletonC.applicationContextModule)
      val videoParser: VideoParserImpl = VideoParserImpl()
      val ioDispatcher: CoroutineDispatcher = CoroutinesDispatchersModule_ProvidesIoDispatcherFactory.providesIoDispatcher()
      val repository: VideoParserRepository = VideoParserRepository(context, videoParser, ioDispatcher)
      return repository
    }

    /**
     * Same dispatch pattern as the root provider, with ids 0 to 21 matching the provider fields in
     * order. Dependencies are reached through viewModelCImpl and its singletonC.
     */
    class SwitchingProvider<T>(
      singletonC: DaggerApp_HiltComponents_SingletonC,
      activityRetainedCImpl: ActivityRetainedCImpl,
      val viewModelCImpl: ViewModelCImpl,
      val id: Int
    ) : Provider<T> {
      /**
       * T comes from the owning field, and the map casts each provider to Provider<ViewModel>, so
       * an id that builds the wrong class fails only when the view model is requested.
       */
      @Suppress("UNCHECKED_CAST")
      override fun get(): T {
        when (id) {
          0 -> {
            val viewModel: BottomSheetDownloadViewModel = BottomSheetDownloadViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(viewModelCImpl.singletonC.applicationContextModule), viewModelCImpl.singletonC.downloadRecordRepository(), viewModelCImpl.videoParserRepository())
            return viewModel as T
          }
          1 -> {
            val viewModel: DefaultFormatViewModel = DefaultFormatViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(viewModelCImpl.singletonC.applicationContextModule), viewModelCImpl.singletonC.downloadRecordRepository(), viewModelCImpl.videoParserRepository(), viewModelCImpl.singletonC.videoInfoRepository(), viewModelCImpl.singletonC.getSharedPreferencesRepo(), viewModelCImpl.singletonC.provideFirebaseRemoteConfigRepositoryProvider.get())
            return viewModel as T
          }
          2 -> {
            // The constructor receives the DAO, two repositories and the shared connection.
            val viewModel: DeviceFileViewModel = DeviceFileViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(viewModelCImpl.singletonC.applicationContextModule), viewModelCImpl.singletonC.downloadRecordDao(), viewModelCImpl.singletonC.playListRepository(), viewModelCImpl.singletonC.provideMusicServiceConnectionProvider.get(), viewModelCImpl.singletonC.playListRepository())
            // deviceMusicSource is assigned after the constructor returns, so the view model's
            // constructor and init blocks cannot use it yet.
            viewModel.deviceMusicSource = viewModelCImpl.singletonC.provideDeviceMusicSourceProvider.get()
            return viewModel as T
          }
          3 -> {
            val viewModel: DownloadProgressViewModel = DownloadProgressViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(viewModelCImpl.singletonC.applicationContextModule))
            return viewModel as T
          }
          4 -> {
            val viewModel: DownloadViewModel = DownloadViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(viewModelCImpl.singletonC.applicationContextModule), viewModelCImpl.singletonC.downloadRecordRepository(), viewModelCImpl.videoParserRepository(), viewModelCImpl.singletonC.provideMusicServiceConnectionProvider.get())
            return viewModel as T
          }
          5 -> {
            // A new FeedbackRepository wraps the cached FeedbackApiService, whose Retrofit has no
            // converter factory.
            val viewModel: FeedbackViewModel = FeedbackViewModel(FeedbackRepository(viewModelCImpl.singletonC.provideFeedbackApiServiceProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(viewModelCImpl.singletonC.applicationContextModule)))
            return viewModel as T
          }
          6 -> {
            // MusicSourceRepository uses the MusicApi from branch 30, so its requests go through
            // the caching client. The repository and the view model each receive the IO dispatcher
            // separately.
            val viewModel: HomeMusicViewModel = HomeMusicViewModel(MusicSourceRepository(viewModelCImpl.singletonC.provideMusicApiProvider.get(), CoroutinesDispatchersModule_ProvidesIoDispatcherFactory.providesIoDispatcher()), viewModelCImpl.watchLaterRepository(), CoroutinesDispatchersModule_ProvidesIoDispatcherFactory.providesIoDispatcher())
            return viewModel as T
          }
          7 -> {
            // HomeTabSourceRepository uses HomePageApi, whose client does not cache, even though
            // it has the same base URL as MusicApi.
            val viewModel: HomeTabViewModel = HomeTabViewModel(HomeTabSourceRepository(viewModelCImpl.singletonC.provideHomePageApiProvider.get(), CoroutinesDispatchersModule_ProvidesIoDispatcherFactory.providesIoDispatcher()), CoroutinesDispatchersModule_ProvidesIoDispatcherFactory.providesIoDispatcher())
            return viewModel as T
          }
          8 -> {
            // Combines a new parser repository, a video info repository, a search history
            // repository and a preferences wrapper. None of these are shared with other view
            // models.
            val viewModel: HomeViewModel = HomeViewModel(viewModelCImpl.videoParserRepository(), viewModelCImpl.singletonC.videoInfoRepository(), viewModelCImpl.searchHistoryRepository(), viewModelCImpl.singletonC.getSharedPreferencesRepo())
            return viewModel as T
          }
          9 -> {
            val viewModel: MainSharedViewModel = MainSharedViewModel()
            return viewModel as T
          }
          10 -> {
            // Besides the DAOs and preferences, it gets the shared connection and remote config.
            val viewModel: MainViewModel = MainViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(viewModelCImpl.singletonC.applicationContextModule), viewModelCImpl.singletonC.downloadRecordDao(), viewModelCImpl.singletonC.libraryMediaDao(), viewModelCImpl.singletonC.getSharedPreferencesRepo(), viewModelCImpl.singletonC.provideMusicServiceConnectionProvider.get(), viewModelCImpl.singletonC.provideFirebaseRemoteConfigRepositoryProvider.get())
            // Set after construction, as in branch 2, so it is unavailable inside the constructor.
            viewModel.deviceMusicSource = viewModelCImpl.singletonC.provideDeviceMusicSourceProvider.get()
            return viewModel as T
          }
          11 -> {
            // UpdateRepository is built inline from the application context and the IO dispatcher,
            // and lives only as long as this view model.
            val viewModel: MeViewModel = MeViewModel(UpdateRepository(ApplicationContextModule_ProvideContextFactory.provideContext(viewModelCImpl.singletonC.applicationContextModule), CoroutinesDispatchersModule_ProvidesIoDispatcherFactory.providesIoDispatcher()), viewModelCImpl.singletonC.getSharedPreferencesRepo())
            return viewModel as T
          }
          12 -> {
            val viewModel: MyFileViewModel = MyFileViewModel(viewModelCImpl.singletonC.downloadRecordRepository())
            return viewModel as T
          }
          13 -> {
            // Both the playlist view models get a fresh PlayListRepository but the same
            // MusicServiceConnection, so playback commands from either reach one connection.
            val viewModel: PlayListViewModel = PlayListViewModel(viewModelCImpl.singletonC.playListRepository(), viewModelCImpl.singletonC.provideMusicServiceConnectionProvider.get())
            return viewModel as T
          }
          14 -> {
            val viewModel: PlayStateViewModel = PlayStateViewModel(viewModelCImpl.singletonC.provideMusicServiceConnectionProvider.get())
            return viewModel as T
          }
          15 -> {
            val viewModel: PlayerViewModel = PlayerViewModel(viewModelCImpl.singletonC.provideMusicServiceConnectionProvider.get())
            return viewModel as T
          }
          16 -> {
            val viewModel: PlaylistDetailViewModel = PlaylistDetailViewModel(viewModelCImpl.singletonC.playListRepository(), viewModelCImpl.singletonC.provideMusicServiceConnectionProvider.get())
            return viewModel as T
          }
          17 -> {
            // SearchSuggestRepository wraps the XML API from branch 36, while the history side
            // comes from searchHistoryRepository().
            val viewModel: SearchViewModel = SearchViewModel(viewModelCImpl.searchHistoryRepository(), SearchSuggestRepository(viewModelCImpl.singletonC.provideSearchSuggestApiProvider.get(), CoroutinesDispatchersModule_ProvidesIoDispatcherFactory.providesIoDispatcher()))
            return viewModel as T
          }
          18 -> {
            val viewModel: SettingsViewModel = SettingsViewModel(viewModelCImpl.singletonC.getSharedPreferencesRepo())
            return viewModel as T
          }
          19 -> {
            val viewModel: ShowToolTipViewModel = ShowToolTipViewModel(viewModelCImpl.singletonC.getSharedPreferencesRepo())
            return viewModel as T
          }
          20 -> {
            val viewModel: WatchLaterViewModel = WatchLaterViewModel(viewModelCImpl.watchLaterRepository(), viewModelCImpl.singletonC.getSharedPreferencesRepo())
            return viewModel as T
          }
          21 -> {
            // The parser repository is new, while the remote config is the root's cached instance.
            val viewModel: WebViewViewModel = WebViewViewModel(viewModelCImpl.videoParserRepository(), viewModelCImpl.singletonC.videoInfoRepository(), viewModelCImpl.singletonC.downloadRecordRepository(), viewModelCImpl.singletonC.provideFirebaseRemoteConfigRepositoryProvider.get())
            return viewModel as T
          }
          else -> throw AssertionError(id)
        }
      }
    }
  }

  /**
   * Collects the Activity for one activity component, which is a child of the retained component
   * passed in.
   */
  class ActivityCBuilder(
    val singletonC: DaggerApp_HiltComponents_SingletonC,
    val activityRetainedCImpl: ActivityRetainedCImpl
  ) : ActivityComponentBuilder {
    var activity: Activity? = null

    /**
     * checkNotNull throws a NullPointerException if null is passed in.
     */
    override fun activity(activity: Activity): ActivityComponentBuilder {
      this.activity = Preconditions.checkNotNull(activity)
      return this
    }

    override fun build(): ActivityComponent {
      // Throws IllegalStateException naming Activity if activity(...) was never called.
      Preconditions.checkBuilderRequirement(activity, Activity::class.java)
      return ActivityCImpl(singletonC, activityRetainedCImpl, activity!!)
    }
  }

  /**
   * One instance per activity. The Activity argument is not kept; injection reads everything from
   * the root.
   */
  class ActivityCImpl(
    val singletonC: DaggerApp_HiltComponents_SingletonC,
    val activityRetainedCImpl: ActivityRetainedCImpl,
    activity: Activity
  ) : App_HiltComponents.ActivityC() {
    val activityCImpl: ActivityCImpl = this@ActivityCImpl

    /**
     * The key set given to the view model factory; it must list exactly the names in
     * getHiltViewModelMap. A name missing here stops that view model from being created through
     * the map, even when the map has its provider.
     */
    override fun getViewModelKeys(): Set<String> =
        ImmutableSet.of("cc.elrotia.app.ui.dialog.BottomSheetDownloadViewModel",
        "cc.elrotia.app.DefaultFormatViewModel", "cc.elrotia.app.ui.download.DeviceFileViewModel",
        "cc.elrotia.app.repository.DownloadProgressViewModel",
        "cc.elrotia.app.ui.download.DownloadViewModel", "cc.elrotia.app.ui.me.FeedbackViewModel",
        "cc.elrotia.app.ui.homeMusic.HomeMusicViewModel",
        "cc.elrotia.app.ui.homeNew.HomeTabViewModel", "cc.elrotia.app.ui.home.HomeViewModel",
        "cc.elrotia.app.MainSharedViewModel", "cc.elrotia.app.MainViewModel",
        "cc.elrotia.app.ui.me.MeViewModel", "cc.elrotia.app.ui.download.MyFileViewModel",
        "cc.elrotia.app.ui.download.PlayListViewModel", "cc.elrotia.app.ui.download.PlayStateViewModel",
        "cc.elrotia.app.ui.player.PlayerViewModel",
        "cc.elrotia.app.ui.playlist.PlaylistDetailViewModel",
        "cc.elrotia.app.ui.search.SearchViewModel", "cc.elrotia.app.ui.me.SettingsViewModel",
        "cc.elrotia.app.ui.homeMusic.ShowToolTipViewModel",
        "cc.elrotia.app.ui.homeMusic.WatchLaterViewModel",
        "cc.elrotia.app.ui.webview.WebViewViewModel")

    override
        fun getViewModelComponentBuilder(): ViewModelComponentBuilder =
        ViewModelCBuilder(singletonC, activityRetainedCImpl)

    override
        /**
         * Each call builds a new factory holder with a new ViewModelCBuilder, so every view model
         * it creates gets its own ViewModelCImpl.
         */
        fun getHiltInternalFactoryFactory(): DefaultViewModelFactories.InternalFactoryFactory =
        DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonC.applicationContextModule),
        getViewModelKeys(), ViewModelCBuilder(singletonC, activityRetainedCImpl))

    /**
     * Fragment builders carry both the retained and the activity component, so fragments can reach
     * back to the activity's factory.
     */
    override fun fragmentComponentBuilder(): FragmentComponentBuilder =
        FragmentCBuilder(singletonC, activityRetainedCImpl, activityCImpl)

    override
        /**
         * pref wraps the same SharedPreferences that sharedPref receives, so both fields read and
         * write the UI_PREF file. interstitialAdHelper is given the Discover helper, while other
         * fields get the app-exit, splash, download, remove-ad and mini-player helpers. All of
         * them are cached singletons.
         */
        fun injectMainActivity(mainActivity: MainActivity): Unit {
      mainActivity.scheduleNotificationRepository = singletonC.provideScheduleNotificationRepositoryProvider.get()
      mainActivity.remoteConfigRepository = singletonC.provideFirebaseRemoteConfigRepositoryProvider.get()
      mainActivity.pref = singletonC.getSharedPreferencesRepo()
      mainActivity.sharedPref = singletonC.bindSharedPreferencesProvider.get()
      mainActivity.dm = singletonC.bindDownloadManagerProvider.get()
      mainActivity.interstitialAdHelper = singletonC.provideDiscoverInterstitialAdHelperProvider.get()
      mainActivity.appExitAdHelper = singletonC.provideAppExitInterstitialAdHelperProvider.get()
      mainActivity.splashAdHelper = singletonC.provideSplashAdHelperProvider.get()
      mainActivity.downloadAdHelper = singletonC.provideDownloadInterstitialAdHelperProvider.get()
      mainActivity.removeAdHelper = singletonC.provideRemoveAdHelperProvider.get()
      mainActivity.miniPlayerAdHelper = singletonC.provideMiniPlayerBannerAdHelperProvider.get()
    }

    override
        /**
         * Gets the same cached DownloadManager, splash helper and remote config as MainActivity,
         * so state set up on the splash screen carries over.
         */
        fun injectSplashActivity(splashActivity: SplashActivity): Unit {
      splashActivity.pref = singletonC.getSharedPreferencesRepo()
      splashActivity.dm = singletonC.bindDownloadManagerProvider.get()
      splashActivity.splashAdHelper = singletonC.provideSplashAdHelperProvider.get()
      splashActivity.remoteConfigRepository = singletonC.provideFirebaseRemoteConfigRepositoryProvider.get()
    }

    /**
     * Nothing is assigned: this activity has no fields filled by this component.
     */
    override fun injectPipWatchActivity(pipWatchActivity: PipWatchActivity): Unit {
    }

    override
        fun injectShareRouterActivity(shareRouterActivity: ShareRouterActivity): Unit {
    }
  }

  /**
   * Collects the Fragment for one fragment component. Like the other builders, it fails in build()
   * if fragment(...) was not called.
   */
  class FragmentCBuilder(
    val singletonC: DaggerApp_HiltComponents_SingletonC,
    val activityRetainedCImpl: ActivityRetainedCImpl,
    val activityCImpl: ActivityCImpl
  ) : FragmentComponentBuilder {
    var fragment: Fragment? = null

    override fun fragment(fragment: Fragment): FragmentComponentBuilder {
      this.fragment = Preconditions.checkNotNull(fragment)
      return this
    }

    override fun build(): FragmentComponent {
      Preconditions.checkBuilderRequirement(fragment, Fragment::class.java)
      return FragmentCImpl(singletonC, activityRetainedCImpl, activityCImpl, fragment!!)
    }
  }

  /**
   * One instance per fragment. The fragment and retained component arguments are not kept; fields
   * come from the root, and view model creation goes through activityCImpl.
   */
  class FragmentCImpl(
    val singletonC: DaggerApp_HiltComponents_SingletonC,
    activityRetainedCImpl: ActivityRetainedCImpl,
    val activityCImpl: ActivityCImpl,
    fragment: Fragment
  ) : App_HiltComponents.FragmentC() {
    /**
     * Several inject methods below are empty. Their fragments get no fields from this component.
     */
    override
        fun injectDownloadedFileMoreOptionDialogFragment(downloadedFileMoreOptionDialogFragment:
            DownloadedFileMoreOptionDialogFragment): Unit {
    }

    override
        fun injectWhatsNewDialogFragment(whatsNewDialogFragment: WhatsNewDialogFragment): Unit {
      // The dialog reads the root's cached remote config, so it sees whatever the fetch started in
      // branch 5 has activated by the time it opens.
      whatsNewDialogFragment.repo = singletonC.provideFirebaseRemoteConfigRepositoryProvider.get()
    }

    override
        fun injectAppExitBottomSheetDialogFragment(appExitBottomSheetDialogFragment:
        AppExitBottomSheetDialogFragment): Unit {
      appExitBottomSheetDialogFragment.appExitAdHelper = singletonC.provideAppExitInterstitialAdHelperProvider.get()
      appExitBottomSheetDialogFragment.pref = singletonC.getSharedPreferencesRepo()
    }

    override fun injectHomeFragment(homeFragment: HomeFragment): Unit {
    }

    override fun injectHome2Fragment(home2Fragment: Home2Fragment): Unit {
    }

    override fun injectHome3Fragment(home3Fragment: Home3Fragment): Unit {
    }

    override
        fun injectHome4Fragment(home4Fragment: Home4Fragment): Unit {
    }

    override
        /**
         * Gets the native, download and remove-ad helpers plus the connection. All are root
         * singletons, so ad state and playback are shared with the activity and other screens.
         */
        fun injectHome5Fragment(home5Fragment: Home5Fragment): Unit {
      home5Fragment.pref = singletonC.getSharedPreferencesRepo()
      home5Fragment.topMusicNativeAdHelper = singletonC.provideNativeAdHelperProvider.get()
      home5Fragment.downloadAdHelper = singletonC.provideDownloadInterstitialAdHelperProvider.get()
      home5Fragment.removeAdHelper = singletonC.provideRemoveAdHelperProvider.get()
      home5Fragment.musicServiceConnection = singletonC.provideMusicServiceConnectionProvider.get()
    }

    override
        fun injectSearchFragment(searchFragment: SearchFragment): Unit {
    }

    override
        /**
         * Shares the download interstitial helper with MainActivity, Home5Fragment and the other
         * download screens; it is one cached object.
         */
        fun injectDownloadFragment(downloadFragment: DownloadFragment): Unit {
      downloadFragment.remoteConfigRepository = singletonC.provideFirebaseRemoteConfigRepositoryProvider.get()
      downloadFragment.pref = singletonC.getSharedPreferencesRepo()
      downloadFragment.downloadAdHelper = singletonC.provideDownloadInterstitialAdHelperProvider.get()
      downloadFragment.musicServiceConnection = singletonC.provideMusicServiceConnectionProvider.get()
    }

    override
        fun injectDeviceFileFragment(deviceFileFragment: DeviceFileFragment): Unit {
    }

    /**
     * Gets the Discover interstitial helper, the same instance MainActivity holds as
     * interstitialAdHelper.
     */
    override fun injectDiscoverFragment(discoverFragment: DiscoverFragment): Unit {
      discoverFragment.pref = singletonC.getSharedPreferencesRepo()
      discoverFragment.interstitialAdHelper = singletonC.provideDiscoverInterstitialAdHelperProvider.get()
      discoverFragment.musicServiceConnection = singletonC.provideMusicServiceConnectionProvider.get()
    }

    override
        fun injectCreatePlaylistDialogFragment(createPlaylistDialogFragment:
        CreatePlaylistDialogFragment): Unit {
    }

    override
        fun injectRenamePlaylistDialogFragment(renamePlaylistDialogFragment:
        RenamePlaylistDialogFragment): Unit {
    }

    override
        fun injectTopArtistListFragment(topArtistListFragment: TopArtistListFragment): Unit {
    }

    override
        fun injectMusicByArtistFragment(musicByArtistFragment: MusicByArtistFragment): Unit {
      musicByArtistFragment.pref = singletonC.getSharedPreferencesRepo()
    }

    override
        fun injectWatchLaterFragment(watchLaterFragment: WatchLaterFragment): Unit {
      watchLaterFragment.pref = singletonC.getSharedPreferencesRepo()
      watchLaterFragment.downloadAdHelper = singletonC.provideDownloadInterstitialAdHelperProvider.get()
      watchLaterFragment.musicServiceConnection = singletonC.provideMusicServiceConnectionProvider.get()
    }

    override fun injectHomeMenuBottomSheetFragment(homeMenuBottomSheetFragment:
        HomeMenuBottomSheetFragment): Unit {
    }

    override
        fun injectPlayerMusicListFragment(playerMusicListFragment: PlayerMusicListFragment): Unit {
    }

    override
        fun injectRemoveAdDialogFragment(removeAdDialogFragment: RemoveAdDialogFragment): Unit {
      // The remove-ad helper is the same instance MeFragment and Home5Fragment hold, so a state
      // change made here is seen there.
      removeAdDialogFragment.removeAdHelper = singletonC.provideRemoveAdHelperProvider.get()
      removeAdDialogFragment.pref = singletonC.getSharedPreferencesRepo()
      removeAdDialogFragment.remoteConfigRepository = singletonC.provideFirebaseRemoteConfigRepositoryProvider.get()
    }

    override
        fun injectPlaylistDetailsFragment(playlistDetailsFragment: PlaylistDetailsFragment): Unit {
      playlistDetailsFragment.remoteConfigRepository = singletonC.provideFirebaseRemoteConfigRepositoryProvider.get()
    }

    override
        fun injectMeFragment(meFragment: MeFragment): Unit {
      meFragment.removeAdHelper = singletonC.provideRemoveAdHelperProvider.get()
      meFragment.pref = singletonC.getSharedPreferencesRepo()
    }

    override
        fun injectHowToUseFragment(howToUseFragment: HowToUseFragment): Unit {
    }

    override
        fun injectDefaultFormatDialogFragment(defaultFormatDialogFragment:
        DefaultFormatDialogFragment): Unit {
      defaultFormatDialogFragment.pref = singletonC.getSharedPreferencesRepo()
    }

    override
        fun injectClipboardDownloadDialogFragment(clipboardDownloadDialogFragment:
        ClipboardDownloadDialogFragment): Unit {
      clipboardDownloadDialogFragment.downloadAdHelper = singletonC.provideDownloadInterstitialAdHelperProvider.get()
      clipboardDownloadDialogFragment.musicServiceConnection = singletonC.provideMusicServiceConnectionProvider.get()
      clipboardDownloadDialogFragment.pref = singletonC.getSharedPreferencesRepo()
    }

    override
        fun injectSearch2Fragment(search2Fragment: Search2Fragment): Unit {
    }

    override
        fun injectDownloadPathDialogFragment(downloadPathDialogFragment:
        DownloadPathDialogFragment): Unit {
      downloadPathDialogFragment.pref = singletonC.getSharedPreferencesRepo()
    }

    override
        fun injectAddToPlaylistBottomSheetDialogFragment(addToPlaylistBottomSheetDialogFragment:
        AddToPlaylistBottomSheetDialogFragment): Unit {
    }

    override
        fun injectMyFilesFragment(myFilesFragment: MyFilesFragment): Unit {
    }

    override
        fun injectNewMyFileFragment(newMyFileFragment: NewMyFileFragment): Unit {
    }

    override
        fun injectMusicPlaylistFragment(musicPlaylistFragment: MusicPlaylistFragment): Unit {
      musicPlaylistFragment.pref = singletonC.getSharedPreferencesRepo()
    }

    override
        fun injectForceUpdateDialogFragment(forceUpdateDialogFragment: ForceUpdateDialogFragment):
        Unit {
      forceUpdateDialogFragment.remoteConfigRepository = singletonC.provideFirebaseRemoteConfigRepositoryProvider.get()
    }

    override
        fun injectMoreGenreFragment(moreGenreFragment: MoreGenreFragment): Unit {
    }

    override
        fun injectSettingsFragment(settingsFragment: SettingsFragment): Unit {
      settingsFragment.remoteConfigRepository = singletonC.provideFirebaseRemoteConfigRepositoryProvider.get()
      // Receives the cached ScheduleNotificationRepository shared with MainActivity and the boot
      // receiver.
      settingsFragment.scheduleNotificationRepository = singletonC.provideScheduleNotificationRepositoryProvider.get()
      settingsFragment.pref = singletonC.getSharedPreferencesRepo()
    }

    override fun injectFeedbackFragment(feedbackFragment: FeedbackFragment): Unit {
    }

    override
        fun injectPromotedFeedbackDialogFragment(promotedFeedbackDialogFragment:
        PromotedFeedbackDialogFragment): Unit {
    }

    override
        /**
         * The three music sources are the same cached objects that MusicServices receives, so the
         * fragment and the service work on the same source state.
         */
        fun injectPlayerFragment(playerFragment: PlayerFragment): Unit {
      playerFragment.remoteConfigRepository = singletonC.provideFirebaseRemoteConfigRepositoryProvider.get()
      playerFragment.pref = singletonC.getSharedPreferencesRepo()
      playerFragment.downloadMusicSource = singletonC.provideDownloadMusicSourceProvider.get()
      playerFragment.playListMusicSource = singletonC.providePlayListMusicSourceProvider.get()
      playerFragment.deviceMusicSource = singletonC.provideDeviceMusicSourceProvider.get()
      // The field named interstitialAdHelper here gets the full-player helper (branch 25), not the
      // Discover helper that MainActivity's field of the same name holds.
      playerFragment.interstitialAdHelper = singletonC.provideInterstitialAdHelperProvider.get()
    }

    override
        fun injectAddSongsToPlaylistFragment(addSongsToPlaylistFragment:
        AddSongsToPlaylistFragment): Unit {
    }

    override
        fun injectWebViewFragment(webViewFragment: WebViewFragment): Unit {
      webViewFragment.pref = singletonC.getSharedPreferencesRepo()
      // The field named webViewAdHelper receives the cached download interstitial helper.
      // PipWatchPlayerFragment's field of the same name gets the same instance.
      webViewFragment.webViewAdHelper = singletonC.provideDownloadInterstitialAdHelperProvider.get()
      webViewFragment.musicServiceConnection = singletonC.provideMusicServiceConnectionProvider.get()
    }

    override
        fun injectAddToPlaylistFragment(addToPlaylistFragment: AddToPlaylistFragment): Unit {
    }

    override
        fun injectDownloadViaLinkBottomSheetDialogFragment(downloadViaLinkBottomSheetDialogFragment:
        DownloadViaLinkBottomSheetDialogFragment): Unit {
      downloadViaLinkBottomSheetDialogFragment.downloadAdHelper = singletonC.provideDownloadInterstitialAdHelperProvider.get()
      downloadViaLinkBottomSheetDialogFragment.musicServiceConnection = singletonC.provideMusicServiceConnectionProvider.get()
      downloadViaLinkBottomSheetDialogFragment.pref = singletonC.getSharedPreferencesRepo()
    }

    override
        fun injectPipWatchPlayerFragment(pipWatchPlayerFragment: PipWatchPlayerFragment): Unit {
      pipWatchPlayerFragment.pref = singletonC.getSharedPreferencesRepo()
      pipWatchPlayerFragment.webViewAdHelper = singletonC.provideDownloadInterstitialAdHelperProvider.get()
      pipWatchPlayerFragment.musicServiceConnection = singletonC.provideMusicServiceConnectionProvider.get()
    }

    override
        fun injectInitializingDialogFragment(initializingDialogFragment: InitializingDialogFragment):
        Unit {
    }

    override
        fun injectBottomSheetDownloadFragment(bottomSheetDownloadFragment:
        BottomSheetDownloadFragment): Unit {
      // As in MainActivity, pref and sharedPref reach the same UI_PREF preferences object.
      bottomSheetDownloadFragment.pref = singletonC.getSharedPreferencesRepo()
      bottomSheetDownloadFragment.sharedPref = singletonC.bindSharedPreferencesProvider.get()
      bottomSheetDownloadFragment.downloadAdHelper = singletonC.provideDownloadInterstitialAdHelperProvider.get()
      bottomSheetDownloadFragment.musicServiceConnection = singletonC.provideMusicServiceConnectionProvider.get()
    }

    override
        fun injectDownloadViaLinkDialogFragment(downloadViaLinkDialogFragment:
        DownloadViaLinkDialogFragment): Unit {
    }

    override fun injectHomeTabFragment(homeTabFragment: HomeTabFragment): Unit {
    }

    override fun injectTutorialFragment(tutorialFragment: TutorialFragment): Unit {
    }

    override
        fun injectHomeTabTop20Fragment(homeTabTop20Fragment: HomeTabTop20Fragment): Unit {
    }

    /**
     * Delegates to the activity, so fragments create view models with the activity's key set and a
     * new ViewModelCBuilder on each call.
     */
    override fun getHiltInternalFactoryFactory(): DefaultViewModelFactories.InternalFactoryFactory =
        activityCImpl.getHiltInternalFactoryFactory()
  }

  /**
   * Collects the SavedStateHandle for one view model component, under the retained component of
   * the activity that asked for it.
   */
  class ViewModelCBuilder(
    val singletonC: DaggerApp_HiltComponents_SingletonC,
    val activityRetainedCImpl: ActivityRetainedCImpl
  ) : ViewModelComponentBuilder {
    var savedStateHandle: SavedStateHandle? = null

    override
        fun savedStateHandle(handle: SavedStateHandle): ViewModelComponentBuilder {
      // Unlike the other builders, no null check happens here; a missing handle is caught only in
      // build().
      this.savedStateHandle = handle
      return this
    }

    override fun build(): ViewModelComponent {
      // Throws IllegalStateException naming SavedStateHandle if savedStateHandle(...) was not
      // called before build().
      Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle::class.java)
      return ViewModelCImpl(singletonC, activityRetainedCImpl, savedStateHandle!!)
    }
  }
}
