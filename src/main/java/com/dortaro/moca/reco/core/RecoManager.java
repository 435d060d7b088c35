/*
 * Keeps one recommendation client per lower-cased category for the current user, and persists the
 * category set through RecoStore whenever a client is added or closed. start restores the saved
 * categories and registers for instance events; createClient hands out clients only after that.
 * Login and logout swap the user id and store and notify each client. syncRecoClientsNow staggers
 * forced syncs and reports one combined result through internalSyncListener.
 */
package com.dortaro.moca.reco.core;

import android.location.Location;
import android.support.annotation.NonNull;
import android.support.annotation.RestrictTo;

import com.dortaro.moca.MOCA;
import com.dortaro.moca.MOCACallback;
import com.dortaro.moca.MOCAException;
import com.dortaro.moca.MOCAInstance;
import com.dortaro.moca.MOCAUser;
import com.dortaro.moca.reco.RecoClient;
import com.dortaro.moca.utils.logger.MLog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class RecoManager implements MOCAInstance.Listener {

    /**
     * Each call builds a new manager with its own client map; nothing here caches the instance.
     */
    public static RecoManager getInstance(@NonNull MOCA.LibContext ctx) {
        return new RecoManager(ctx);
    }

    public boolean canTransmitData(){
        return _ctx.canTransmitData();
    }

    /**
     * Returns null while the manager is not running. Lookup ignores case: 'News' and 'news' share
     * one client under the key 'news'. The stored category set is rewritten only when a new client
     * is created.
     */
    public synchronized RecoClient createClient(@NonNull String category) {
        if(! _isRunning){
            MLog.w("Recommendation service is not enabled. Please review MOCA config.");
            return null;
        }
        String lcCategory = category.toLowerCase();
        LocalRecoClient client = _clients.get(lcCategory);
        if(client == null){
            client = restoreClient(category);
            _clients.put(lcCategory, client);
            _store.setCategories(_clients.keySet());
        }
        return client;
    }

    /**
     * _isRunning is set first and reset if registering or restoring throws; the restored map
     * replaces whatever _clients held.
     */
    public synchronized void start(){
        try {
            _isRunning = true;
            MOCA.getInstance().addListener(this);
            _clients = restoreClients();
        } catch (Exception e) {
            MLog.e("Can't start RecoManager", e);
            _isRunning = false;
        }
    }

    /**
     * One failing close ends the loop, but finally still empties the map and marks the manager
     * stopped.
     */
    public synchronized void stop(){
        try {
            MOCA.getInstance().removeListener(this);
            for(RecoClient c : _clients.values()){
                c.close();
            }
        } catch (Exception e){
            // errors while closing clients are ignored
        } finally {
            _clients.clear();
            _isRunning = false;
        }
    }

    public boolean isRunning() {
        return _isRunning;
    }

    /**
     * Removes by the lower-cased category, the same key createClient used, then persists the
     * remaining set; failures are only logged.
     */
    public void onClientClosed(RecoClient client){
        try {
            _clients.remove(client.getCategory().toLowerCase());
            _store.setCategories(_clients.keySet());
        } catch (Exception e){
            MLog.e("Close reco client failed", e);
        }
    }

    private RecoManager(MOCA.LibContext ctx) {
        this._ctx = ctx;
        _userId = getUserId();
        _store = new RecoStore(_userId);
        _clients = new HashMap<>();
    }

    private Map<String, LocalRecoClient> restoreClients() {
        Map<String, LocalRecoClient> map = new HashMap<>();
        Iterator<String> categories = _store.getCategories().iterator();
        while (categories.hasNext()) {
            String category = categories.next();
            map.put(category, restoreClient(category));
        }
        return map;
    }

    private LocalRecoClient restoreClient(String category){
        return new LocalRecoClient(this, _userId, category);
    }

    /**
     * Replaces the store for the new id and forwards the id to each live client; the client map
     * itself is kept as is.
     */
    private void onUserChanged(String newUserId){
        _userId = newUserId;
        _store = new RecoStore(_userId);
        for(LocalRecoClient c : _clients.values()){
            c.onUserChanged(_userId);
        }
    }

    private String getUserId() {
        MOCAInstance inst = MOCA.getInstance();
        MOCAUser user = inst.getUser();
        // A logged-in user's id wins; otherwise the instance's own id is used.
        return user != null ? user.getId() : inst.getId();
    }

    private Map<String, LocalRecoClient> _clients;
    private MOCA.LibContext _ctx;
    private String _userId;
    private RecoStore _store;
    private boolean _isRunning;

    @Override
    public void onAfterLogin(MOCAInstance inst, MOCAUser user) {
        onUserChanged(user.getId());
    }

    @Override
    public void onBeforeLogout(MOCAInstance inst, MOCAUser user) {
        onUserChanged(inst.getId());
    }

    @Override
    public void onLocationChanged(MOCAInstance inst, Location location) {
        for(LocalRecoClient c : _clients.values()){
            c.onLocationChanged(location);
        }
    }

    public void fetchAsync(){
        int offset = 0;
        for(LocalRecoClient c : _clients.values()){
            // Spaces client syncs 40 s apart in map order: with three clients the delays are 0,
            // 40000 and 80000 ms.
            c.scheduleSyncWithDelay(40000 * offset++);
        }
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public void syncRecoClientsNow(@NonNull MOCACallback<?> externalCallback) {
        int clientsNumber = _clients.size();
        if (clientsNumber == 0) {
            // With no clients there is nothing to sync, so the sync has succeeded.
            externalCallback.success(null);
            return;
        }
        internalSyncListener listener = new internalSyncListener(externalCallback, _clients);
        int offset = 0;
        // Spreads the starts over two minutes: 120000 / 3 gives 40000 ms steps, so three clients
        // start at 0, 40000 and 80000 ms; integer division drops any remainder.
        int period = (1000 * 60 * 2) / clientsNumber;
            /* try to start even scattered during a period */
        for (LocalRecoClient c : _clients.values()) {
            c.forceSyncWithDelay(period * offset++, listener);
        }
    }

    /**
     * Merges per-client results into one callback: success goes out once every client has
     * succeeded, and the first failure goes out at once. Both cases detach this listener from all
     * clients.
     */
    private static class internalSyncListener implements MOCACallback<Void> {
        private final MOCACallback<?> externalCallback;
        private final Map<String, LocalRecoClient> clients;
        int successEvents = 0;

        internalSyncListener(@NonNull MOCACallback<?> externalCallback,
                             @NonNull Map<String, LocalRecoClient> clients) {
            this.externalCallback = externalCallback;
            this.clients = clients;
        }

        @Override
        public void success(Void result) {
            // The size is read from the live client map on each call, so clients added or removed
            // after the sync began change the target count.
            int clientsNumber = clients.size();
            successEvents++;
            if (successEvents >= clientsNumber) {
                externalCallback.success(null);
                clearInternalSyncListener();
            }
        }

        @Override
        public void failure(MOCAException exception) {
            externalCallback.failure(exception);
            clearInternalSyncListener();
        }

        private void clearInternalSyncListener() {
            for (LocalRecoClient c : clients.values()) {
                c.clearInternalSyncListener();
            }
        }
    }

}
