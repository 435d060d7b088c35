package app.navigation;

import dispatch.AppDispatcher;
import es.raltalix.project.android.RadioFirebaseMessagingService;
import es.raltalix.project.android.player.download.AbsideDownloadService;
import es.raltalix.project.android.player.service.RadioService;
import streaming.StreamingUseCase;

/**
 * Fills service fields from the app component's providers.
 */
public final class ServiceInjectorImpl
        extends ServiceComponentBase {
    public final AppComponent appComponent;

    public ServiceInjectorImpl(AppComponent appComponent) {
        this.appComponent = appComponent;
    }

    @Override
    public final void injectRadioFirebaseMessagingService(RadioFirebaseMessagingService service) {
        service.notificationManager = this.appComponent.notificationManagerProvider.get();
    }

    @Override
    public final void injectRadioService(RadioService service) {
        AppComponent appComponent = this.appComponent;
        // This call's result is discarded; the dispatcher passed on comes from the second call.
        appComponent.bindCoroutineDispatcher();
        // getClass() forces a null check on the service before any field is set.
        service.getClass();
        AppDispatcher dispatcher = appComponent.bindCoroutineDispatcher();
        service.streamingUseCase = new StreamingUseCase(dispatcher);
        service.playerAdsManager = appComponent.playerAdsManagerProvider.get();
        service.httpFactory = appComponent.httpFactoryProvider.get();
        service.cache = appComponent.cacheProvider.get();
        service.uiMediaManager = appComponent.uiMediaManagerProvider.get();
        service.connectivityManager = appComponent.connectivityManagerProvider.get();
        // The referer value and the empty default claim are fixed here rather than taken from the
        // app component.
        service.refererValue = "APP-SAMPLE-ANDROID";
        service.defaultClaim = "";

    }

    @Override
    public final void injectDownloadService(AbsideDownloadService service) {
        AppComponent appComponent = this.appComponent;
        service.httpFactory = appComponent.httpFactoryProvider.get();
        service.cache = appComponent.cacheProvider.get();
        service.downloadManager = appComponent.downloadManagerProvider.get();

    }
}
