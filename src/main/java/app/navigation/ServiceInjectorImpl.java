/*
 * Service-scoped component that fills each service's fields from the app component. The messaging
 * service receives a notification manager. The player service receives a streaming use case,
 * playback, storage, cache, media and network dependencies, plus two fixed strings. The download
 * service receives its HTTP factory, cache and download manager.
 */
package app.navigation;

import dispatch.AppDispatchers;
import es.raltalix.project.android.RadioFirebaseMessagingService;
import es.raltalix.project.android.player.download.AbsideDownloadService;
import es.raltalix.project.android.player.service.RadioService;

public final class ServiceInjectorImpl
        extends ServiceComponentBase {
    public final AppComponent appComponent;

    public ServiceInjectorImpl(AppComponent appComponent) {
        this.appComponent = appComponent;
    }

    @Override
    public final void injectRadioFirebaseMessagingService(RadioFirebaseMessagingService service) {
        service.notificationManager = this.appComponent.getNotificationManagerProvider().get();
    }

    @Override
    public final void injectRadioService(RadioService service) {
        appComponent.bindCoroutineDispatcher();
        // Throws NullPointerException here when service is null, before any field is assigned.
        service.getClass();
        // This dispatcher is the one passed into the streaming use case.
        AppDispatchers dispatcher = appComponent.bindCoroutineDispatcher();
        service.getAllStreamingByDayUseCase = appComponent.streamingUseCase(dispatcher);
        service.playerAdsManager = appComponent.getPlayerAdsManagerProvider().get();
        service.databaseProvider = appComponent.getDatabaseProviderProvider().get();
        service.cache = appComponent.getCacheProvider().get();
        service.uiMediaManager = appComponent.getUiMediaManagerProvider().get();
        service.connectivityManager = appComponent.getConnectivityManagerProvider().get();
        // The same fixed referer string is assigned on every injection.
        service.refererValue = "APP-SAMPLE-ANDROID";
        service.defaultClaim = "";

    }

    @Override
    public final void injectDownloadService(AbsideDownloadService service) {
        // Cache comes from the same provider as the player service's cache; any sharing depends on
        // that provider's scope.
        service.httpFactory = appComponent.getHttpFactoryProvider().get();
        service.cache = appComponent.getCacheProvider().get();
        service.downloadManager = appComponent.getDownloadManagerProvider().get();

    }
}
