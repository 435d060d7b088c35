/*
 * Acts as a callback in several roles, and its three stored objects mean something different in
 * each. As a value consumer it builds a custom command from the stored action string and then
 * fires the static command dispatch on the controller callback. As a DidomiCallable it forwards
 * the Didomi instance, key and vendor status listener to Didomi.d. As a task continuation it opens
 * the config update HTTP connection, but only once both the installation auth token task and the
 * installation ID task have succeeded.
 */
package app.callbacks;

import android.os.Bundle;
import android.util.Log;

import io.didomi.sdk.Didomi;
import io.didomi.sdk.functionalinterfaces.DidomiCallable;
import io.didomi.sdk.functionalinterfaces.DidomiVendorStatusListener;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import media.CustomCommand;
import media.SessionCore;
import media.SessionHost;

public final class DidomiVendorTask implements util.ListenerQueue.Event, util.ValueConsumer, tasks.ResultContinuation, DidomiCallable {
    public final Object context;
    public final Object key;
    public final Object listener;


    public DidomiVendorTask(Object context, Object key, Object listener) {
        this.context = context;
        this.key = key;
        this.listener = listener;
    }


    @Override
    public final void accept(Object value) {
        SessionCore.CommandHandler handler = (SessionCore.CommandHandler) context;
        String action = (String) key;
        SessionHost.ControllerCallback callback = (SessionHost.ControllerCallback) value;
        SessionHost host = handler.outer.session;
        new CustomCommand(action, Bundle.EMPTY);
        callback.getClass();
        SessionHost.ControllerCallback.dispatchCommand();
    }

    @Override
    public final void call() {
        Didomi.d((Didomi) context, (String) key, (DidomiVendorStatusListener) listener);
    }

    @Override
    public final void invoke(Object target) {
        TabPanelsKt tabPanels = (TabPanelsKt) target;
        tabPanels.getClass();
    }

    @Override
    public final Object then(tasks.PendingResult task) {
        com.google.firebase.remoteconfig.internal.e_2 client = (com.google.firebase.remoteconfig.internal.e_2) this.context;
        tasks.PendingResult taskB = (tasks.PendingResult) this.key;
        tasks.PendingResult taskC = (tasks.PendingResult) this.listener;
        int[] intervals = com.google.firebase.remoteconfig.internal.e_2.p;
        client.getClass();
        // The token task is checked first, so if both tasks failed, the returned error reports the
        // token failure.
        if (!taskB.isSuccessful()) {
            return tasks.Results.forException(new config.ConfigClientException("Firebase Installations failed to get installation auth token for config update listener connection.", taskB.getException()));
        }
        if (!taskC.isSuccessful()) {
            return tasks.Results.forException(new config.ConfigClientException("Firebase Installations failed to get installation ID for config update listener connection.", taskC.getException()));
        }
        try {
            URL url = null;
            try {
                url = new URL(client.c(client.l));
            } catch (MalformedURLException malformed) {
                Log.e("FirebaseRemoteConfig", "URL is malformed");
            }
            HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
            // Both getResult calls are reached only after the success checks above, so the token
            // and the ID are both available here.
            String token = ((installations.InstallationToken) taskB.getResult()).getToken();
            // client.i configures the connection with the installation ID and token before it is
            // returned as a successful result. An IOException from opening the connection becomes
            // a failed ConfigClientException result rather than a thrown exception.
            client.i(httpURLConnection, (String) taskC.getResult(), token);
            return tasks.Results.forResult(httpURLConnection);
        } catch (IOException e) {
            return tasks.Results.forException(new config.ConfigClientException("Failed to open HTTP stream connection", e));
        }
    }
}
