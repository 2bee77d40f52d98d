/*
 * Declares the app's Hilt component tree as abstract classes, each joining one Hilt scope
 * interface with the injector interfaces and entry points that scope must offer. Creation runs
 * from the singleton component to the activity-retained one, then the activity one, then the
 * fragment one, and each parent's builder entry point is what the Hilt managers call to make the
 * child. Services and ViewModels have components of their own. A managed class is injected by
 * casting its component to its own injector interface, as the service base class in this package
 * does. An injector missing from the component its manager returns makes that cast fail at
 * runtime.
 */
package cc.elrotia.app;

import cc.elrotia.app.advertisement.AppOpenManager;
import cc.elrotia.app.advertisement.pa.NotixMessagingServiceImplementation_GeneratedInjector;
import cc.elrotia.app.exoplayer.MusicServices_GeneratedInjector;
import cc.elrotia.app.push.AlarmNotificationReceiver_GeneratedInjector;
import cc.elrotia.app.push.BootCompleteReceiver_GeneratedInjector;
import cc.elrotia.app.ui.clipboard.ClipboardDownloadDialogFragment_GeneratedInjector;
import cc.elrotia.app.ui.dialog.AppExitBottomSheetDialogFragment_GeneratedInjector;
import cc.elrotia.app.ui.dialog.BottomSheetDownloadFragment_GeneratedInjector;
import cc.elrotia.app.ui.dialog.DefaultFormatDialogFragment_GeneratedInjector;
import cc.elrotia.app.ui.dialog.DownloadPathDialogFragment_GeneratedInjector;
import cc.elrotia.app.ui.dialog.DownloadViaLinkBottomSheetDialogFragment_GeneratedInjector;
import cc.elrotia.app.ui.dialog.DownloadViaLinkDialogFragment_GeneratedInjector;
import cc.elrotia.app.ui.dialog.ForceUpdateDialogFragment_GeneratedInjector;
import cc.elrotia.app.ui.dialog.HomeMenuBottomSheetFragment_GeneratedInjector;
import cc.elrotia.app.ui.dialog.InitializingDialogFragment_GeneratedInjector;
import cc.elrotia.app.ui.dialog.PromotedFeedbackDialogFragment_GeneratedInjector;
import cc.elrotia.app.ui.dialog.RemoveAdDialogFragment_GeneratedInjector;
import cc.elrotia.app.ui.dialog.WhatsNewDialogFragment_GeneratedInjector;
import cc.elrotia.app.ui.discover.DiscoverFragment_GeneratedInjector;
import cc.elrotia.app.ui.discover.MoreGenreFragment_GeneratedInjector;
import cc.elrotia.app.ui.discover.MusicByArtistFragment_GeneratedInjector;
import cc.elrotia.app.ui.discover.MusicPlaylistFragment_GeneratedInjector;
import cc.elrotia.app.ui.discover.TopArtistListFragment_GeneratedInjector;
import cc.elrotia.app.ui.download.DeviceFileFragment_GeneratedInjector;
import cc.elrotia.app.ui.download.DownloadFragment_GeneratedInjector;
import cc.elrotia.app.ui.download.DownloadedFileMoreOptionDialogFragment_GeneratedInjector;
import cc.elrotia.app.ui.download.MyFilesFragment_GeneratedInjector;
import cc.elrotia.app.ui.download.NewMyFileFragment_GeneratedInjector;
import cc.elrotia.app.ui.home.Home2Fragment_GeneratedInjector;
import cc.elrotia.app.ui.home.HomeFragment_GeneratedInjector;
import cc.elrotia.app.ui.homeMusic.Home4Fragment_GeneratedInjector;
import cc.elrotia.app.ui.homeMusic.Home5Fragment_GeneratedInjector;
import cc.elrotia.app.ui.homeMusic.ui.WatchLaterFragment_GeneratedInjector;
import cc.elrotia.app.ui.homeNew.Home3Fragment_GeneratedInjector;
import cc.elrotia.app.ui.homeNew.HomeTabFragment_GeneratedInjector;
import cc.elrotia.app.ui.homeNew.HomeTabTop20Fragment_GeneratedInjector;
import cc.elrotia.app.ui.me.FeedbackFragment_GeneratedInjector;
import cc.elrotia.app.ui.me.HowToUseFragment_GeneratedInjector;
import cc.elrotia.app.ui.me.MeFragment_GeneratedInjector;
import cc.elrotia.app.ui.me.SettingsFragment_GeneratedInjector;
import cc.elrotia.app.ui.pip.PipWatchActivity_GeneratedInjector;
import cc.elrotia.app.ui.pip.PipWatchPlayerFragment_GeneratedInjector;
import cc.elrotia.app.ui.player.AddToPlaylistBottomSheetDialogFragment_GeneratedInjector;
import cc.elrotia.app.ui.player.PlayerFragment_GeneratedInjector;
import cc.elrotia.app.ui.player.PlayerMusicListFragment_GeneratedInjector;
import cc.elrotia.app.ui.playlist.AddSongsToPlaylistFragment_GeneratedInjector;
import cc.elrotia.app.ui.playlist.AddToPlaylistFragment_GeneratedInjector;
import cc.elrotia.app.ui.playlist.PlaylistDetailsFragment_GeneratedInjector;
import cc.elrotia.app.ui.playlist.dialog.CreatePlaylistDialogFragment_GeneratedInjector;
import cc.elrotia.app.ui.playlist.dialog.RenamePlaylistDialogFragment_GeneratedInjector;
import cc.elrotia.app.ui.search.Search2Fragment_GeneratedInjector;
import cc.elrotia.app.ui.search.SearchFragment_GeneratedInjector;
import cc.elrotia.app.ui.splash.SplashActivity_GeneratedInjector;
import cc.elrotia.app.ui.tutorial.TutorialFragment_GeneratedInjector;
import cc.elrotia.app.ui.webview.WebViewFragment_GeneratedInjector;

import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

/**
 * The components of the app, one nested class per scope, each implemented in
 * DaggerApp_HiltComponents_SingletonC.
 */
public final class App_HiltComponents {
  /**
   * The outer class is never instantiated. It only groups the nested component types, whose
   * implementations are built elsewhere.
   */
  private App_HiltComponents() {
  }

  /**
   * Root application component. It also injects the two broadcast receivers and lets AppOpenManager
   * pull dependencies through an entry point instead of injection.
   */
  public abstract static class SingletonC implements SingletonComponent,
      App_GeneratedInjector,
      AppOpenManager.SharedPrefsEntryPoint,
      AlarmNotificationReceiver_GeneratedInjector,
      BootCompleteReceiver_GeneratedInjector,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
      ServiceComponentManager.ServiceComponentBuilderEntryPoint,
      GeneratedComponent {
  }

  /**
   * Outlives configuration changes of an activity. It builds each activity component and exposes the
   * retained lifecycle.
   */
  public abstract static class ActivityRetainedC implements ActivityRetainedComponent,
      ActivityComponentManager.ActivityComponentBuilderEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint,
      GeneratedComponent {
  }

  /**
   * Service-scoped component. Only the two services listed here receive injected fields.
   */
  public abstract static class ServiceC implements ServiceComponent,
      NotixMessagingServiceImplementation_GeneratedInjector,
      MusicServices_GeneratedInjector,
      GeneratedComponent {
  }

  /**
   * Holds ViewModel bindings. HiltViewModelFactory reads its factory map from here.
   */
  public abstract static class ViewModelC implements ViewModelComponent,
      HiltViewModelFactory.ViewModelFactoriesEntryPoint,
      GeneratedComponent {
  }

  /**
   * Activity-scoped component. An activity's injector must be listed here for this component to
   * inject it. It also builds the fragment components for that activity.
   */
  public abstract static class ActivityC implements ActivityComponent,
      MainActivity_GeneratedInjector,
      ShareRouterActivity_GeneratedInjector,
      PipWatchActivity_GeneratedInjector,
      SplashActivity_GeneratedInjector,
      DefaultViewModelFactories.ActivityEntryPoint,
      HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
      FragmentComponentManager.FragmentComponentBuilderEntryPoint,
      GeneratedComponent {
  }

  /**
   * Fragment-scoped component, created per fragment through the FragmentComponentBuilderEntryPoint
   * of the activity component. A fragment is therefore injected only while it is hosted by an
   * activity that Hilt injects. Because it sits under the activity and singleton components,
   * fragment bindings may use anything those scopes provide. Every fragment that receives injected
   * fields needs its injector listed here, including dialog and bottom-sheet fragments. A fragment
   * missing from this list has no inject method on this component and cannot be injected by it. When
   * adding a fragment, add its injector interface and its import together. FragmentEntryPoint
   * supplies the default ViewModel factory, so these fragments get their ViewModels from Hilt's
   * factory through the default provider rather than from the plain one.
   */
  public abstract static class FragmentC implements FragmentComponent,
      ClipboardDownloadDialogFragment_GeneratedInjector,
      AppExitBottomSheetDialogFragment_GeneratedInjector,
      BottomSheetDownloadFragment_GeneratedInjector,
      DefaultFormatDialogFragment_GeneratedInjector,
      DownloadPathDialogFragment_GeneratedInjector,
      DownloadViaLinkBottomSheetDialogFragment_GeneratedInjector,
      DownloadViaLinkDialogFragment_GeneratedInjector,
      ForceUpdateDialogFragment_GeneratedInjector,
      HomeMenuBottomSheetFragment_GeneratedInjector,
      InitializingDialogFragment_GeneratedInjector,
      PromotedFeedbackDialogFragment_GeneratedInjector,
      RemoveAdDialogFragment_GeneratedInjector,
      WhatsNewDialogFragment_GeneratedInjector,
      DiscoverFragment_GeneratedInjector,
      MoreGenreFragment_GeneratedInjector,
      MusicByArtistFragment_GeneratedInjector,
      MusicPlaylistFragment_GeneratedInjector,
      TopArtistListFragment_GeneratedInjector,
      DeviceFileFragment_GeneratedInjector,
      DownloadFragment_GeneratedInjector,
      DownloadedFileMoreOptionDialogFragment_GeneratedInjector,
      MyFilesFragment_GeneratedInjector,
      NewMyFileFragment_GeneratedInjector,
      Home2Fragment_GeneratedInjector,
      HomeFragment_GeneratedInjector,
      Home4Fragment_GeneratedInjector,
      Home5Fragment_GeneratedInjector,
      WatchLaterFragment_GeneratedInjector,
      Home3Fragment_GeneratedInjector,
      HomeTabFragment_GeneratedInjector,
      HomeTabTop20Fragment_GeneratedInjector,
      FeedbackFragment_GeneratedInjector,
      HowToUseFragment_GeneratedInjector,
      MeFragment_GeneratedInjector,
      SettingsFragment_GeneratedInjector,
      PipWatchPlayerFragment_GeneratedInjector,
      AddToPlaylistBottomSheetDialogFragment_GeneratedInjector,
      PlayerFragment_GeneratedInjector,
      PlayerMusicListFragment_GeneratedInjector,
      AddSongsToPlaylistFragment_GeneratedInjector,
      AddToPlaylistFragment_GeneratedInjector,
      PlaylistDetailsFragment_GeneratedInjector,
      CreatePlaylistDialogFragment_GeneratedInjector,
      RenamePlaylistDialogFragment_GeneratedInjector,
      Search2Fragment_GeneratedInjector,
      SearchFragment_GeneratedInjector,
      WebViewFragment_GeneratedInjector,
      TutorialFragment_GeneratedInjector,
      DefaultViewModelFactories.FragmentEntryPoint,
      GeneratedComponent {
  }
}
