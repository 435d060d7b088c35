/*
 * Callbacks of a recommendation client. Each one passes the client, so one listener can tell
 * several categories apart.
 */
package com.dortaro.moca.reco;

/**
 * Events of a recommendation client.
 */
public interface RecoListener {

    void onRecoUpdated(RecoClient client);

    void onRecoError(RecoClient client, String message, Exception error);

    void onUserChanged(RecoClient client, String newUserId);

    void onRecoClosed(RecoClient client);
}
