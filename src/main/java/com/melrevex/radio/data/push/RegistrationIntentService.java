/*
 * Registers this device for push messages and removes that registration, as an IntentService
 * driven by the REGISTER and UNREGISTER actions that startRegister and startUnregister send.
 * Registration gets an instance ID token for the configured sender, posts it to the push endpoint
 * with an apikey header, and saves it to the token repository only after the server accepts it.
 * Unregistration deletes the instance ID and then the stored token. Failures are logged and sent
 * to the error reporter.
 */
package com.melrevex.radio.data.push;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import buildup.push.GcmTokenRepository;

import com.melrevex.radio.R;
import com.melrevex.radio.analytics.ErrorReporter;
import com.melrevex.radio.data.webservices.EmptyBody;
import com.melrevex.radio.data.webservices.PushRegisterRest;
import com.melrevex.radio.injector.ReporterInjector;
import com.melrevex.radio.injector.data.repositories.RepositoriesInjector;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;

import java.io.IOException;

import retrofit.Callback;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Sends registration requests for push notifications.
 * When extending you can override ${@link #getRegistrationEndpoint()} and ${@link #getRegistrationKey()}
 * to provide custom API endpoint.
 */
public class RegistrationIntentService extends IntentService {

    protected static final String REGISTER = "io.buildup.push.action.REGISTER";
    protected static final String UNREGISTER = "io.buildup.push.action.UNREGISTER";
    /**
     * Preference key of the stored token; the instance ID listener in this package removes it
     * before registering again.
     */
    protected static final String GCM_TOKEN_KEY = "keyGcmToken";

    private static final String PUSH_TAG = "Cope Push";
    private final ErrorReporter errorReporter;
    private final GcmTokenRepository tokenRepository;

    /**
     * Creates an IntentService.  Invoked by your subclass's constructor.
     */
    public RegistrationIntentService() {
        // IntentService names its worker thread after this tag; the system builds the service
        // through this no-argument constructor, so dependencies come from the injectors.
        super(PUSH_TAG);
        this.errorReporter = ReporterInjector.errorReporter();
        tokenRepository = RepositoriesInjector.preferencesGcmTokenRepository();
    }

    public static void startRegister(Context context) {
        Intent intent = new Intent(context, RegistrationIntentService.class);
        intent.setAction(REGISTER);
        context.startService(intent);
    }

    public static void startUnregister(Context context) {
        Intent intent = new Intent(context, RegistrationIntentService.class);
        intent.setAction(UNREGISTER);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Intents with a null or unknown action are ignored.
        if (intent != null) {
            final String action = intent.getAction();
            if (REGISTER.equals(action)) {
                handleRegister();
            } else if (UNREGISTER.equals(action)) {
                handleUnregister();
            }
        }
    }

    private void handleRegister() {
        InstanceID instanceID = InstanceID.getInstance(this);
        final String token;
        try {
            token = instanceID.getToken(getString(R.string.gcm_senderId),
                    GoogleCloudMessaging.INSTANCE_ID_SCOPE);
            Log.v(GoogleCloudMessaging.INSTANCE_ID_SCOPE, "Device registered");

            onRegister(token);
        } catch (IOException e) {
            Log.v(GoogleCloudMessaging.INSTANCE_ID_SCOPE, "Failed push registration: " + e.getMessage());

            errorReporter.sendException(e);
            // After a failed token fetch the server call still runs, with a null token.
            onRegister(null);
        }
    }

    private void handleUnregister() {
        InstanceID instanceID = InstanceID.getInstance(this);
        try {
            // The stored token is deleted only if deleting the instance ID did not throw;
            // otherwise it stays, and the error is reported.
            instanceID.deleteInstanceID();
            tokenRepository.delete();
        } catch (IOException e) {
            Log.v(GoogleCloudMessaging.INSTANCE_ID_SCOPE, "Failed unregister from push service: " + e.getMessage());
            errorReporter.sendException(e);
        }
    }

    /**
     * Answers from the stored token alone; the context argument is not read.
     */
    public boolean isRegistered(Context context) {
        return tokenRepository.get() != null;
    }

    protected void onRegister(final String token) {
        // A new RestAdapter is built on each call, so the endpoint and key are read at that moment
        // and subclass overrides take effect; the interceptor adds the key header to every
        // request.
        RestAdapter.Builder builder = new RestAdapter.Builder();
        builder.setEndpoint(getRegistrationEndpoint());
        builder.setRequestInterceptor(new RequestInterceptor() {
            @Override
            public void intercept(RequestFacade request) {
                request.addHeader("apikey", getRegistrationKey());
            }
        });
        RestAdapter restAdapter = builder.build();
        restAdapter.create(PushRegisterRest.class)
                .register(token, EmptyBody.INSTANCE, new Callback<Object>() {
                    @Override
                    public void success(Object o, Response response) {
                        Log.i(PUSH_TAG, "app registered");
                        tokenRepository.save(token);
                    }

                    @Override
                    public void failure(RetrofitError retrofitError) {
                        errorReporter.sendException(new Throwable(retrofitError.getUrl(), retrofitError));
                        Log.i(PUSH_TAG, "app couldn't be registered");
                    }
                });
    }

    /**
     * Override this method in custom push notification service if you want to use different api url
     */
    @SuppressWarnings("UnusedParameters")
    protected String getRegistrationEndpoint() {
        return getString(R.string.push_endpoint);
    }

    /**
     * Override this method in custom push notification service if you want to use different api key
     */
    @SuppressWarnings({"UnusedParameters", "UnusedDeclaration"})
    protected String getRegistrationKey() {
        return getString(R.string.copeBackendApiKey);
    }

}
