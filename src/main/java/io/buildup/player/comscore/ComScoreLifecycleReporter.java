/*
 * Forwards app and media lifecycle events to the comScore Analytics library. onAppStarted does the
 * setup in order. It first resolves and adds the publisher configuration, then registers activity
 * lifecycle callbacks that are handed this reporter, and then calls Analytics.start. Each of the
 * other four methods maps one event to one Analytics notification.
 */
package io.buildup.player.comscore;

import android.app.Application;
import android.content.Context;
import android.support.annotation.NonNull;

import com.comscore.Analytics;
import com.comscore.PublisherConfiguration;

import io.buildup.player.R;

public class ComScoreLifecycleReporter implements LifecycleReporter {
    /**
     * Values set here take priority over the comscore string resources; null fields, or an
     * autoupdate of 0, fall back to those resources.
     */
    private ComScoreConfiguration configuration;

    /**
     * Uses an empty configuration: null strings and autoupdate 0, so every value comes from the
     * comscore resources.
     */
    public ComScoreLifecycleReporter() {
        this(ComScoreConfiguration.Builder.comScoreConfiguration().build());
    }

    /**
     * Keeps the given configuration; its unset values are resolved later, in onAppStarted.
     */
    public ComScoreLifecycleReporter(@NonNull ComScoreConfiguration configuration) {
        super();
        this.configuration = configuration;
    }

    @Override
    public void onAppStarted(Context applicationContext) {
        // The client configuration is added before Analytics.start is called, so it is in place
        // when tracking starts.
        configureComScore(applicationContext);

        ((Application) applicationContext.getApplicationContext())
                .registerActivityLifecycleCallbacks(new ComScoreActivityLifeCycleCallbacks(this));
        Analytics.start(applicationContext);
    }

    @Override
    public void onMediaPlaying() {
        Analytics.notifyUxActive();
    }

    @Override
    public void onMediaStopping() {
        Analytics.notifyUxInactive();
    }

    @Override
    public void onEnterForeground() {
        Analytics.notifyEnterForeground();
    }

    @Override
    public void onExitForeground() {
        Analytics.notifyExitForeground();
    }

    private void configureComScore(Context applicationContext) {
        // Each value the configuration leaves unset (null, or autoupdate 0) comes from the
        // comscore resources.
        String customerC2 = configuration.getCustomerC2() != null ? configuration.getCustomerC2() : applicationContext.getString(R.string.comscore_customer_c2);
        String publisherSecret = configuration.getPublisherSecret() != null ? configuration.getPublisherSecret() : applicationContext.getString(R.string.comscore_publisher_secret);
        // Integer.valueOf throws NumberFormatException if the resource string is not an integer;
        // for example, autoupdate 0 with a resource of "60" gives 60.
        int autoupdate = configuration.getAutoUpdate() != 0 ? configuration.getAutoUpdate() : Integer.valueOf(applicationContext.getString(R.string.comscore_autoupdate));

        // Configure comScore using a PublisherConfiguration object.
        PublisherConfiguration publisherConfiguration = new PublisherConfiguration.Builder().publisherSecret(
                publisherSecret).publisherId(customerC2).usagePropertiesAutoUpdateInterval(autoupdate).build();

        Analytics.getConfiguration().addClient(publisherConfiguration);
    }
}
