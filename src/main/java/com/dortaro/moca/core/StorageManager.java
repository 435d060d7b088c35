/*
 * Process-wide singleton between callers and a LocalStorage database; it runs writes on AsyncTasks
 * and periodically uploads queued events to the cloud. getOrCreateInstance builds it, and start
 * schedules a Timer that runs after 3 seconds and then every 2 minutes. Each run calls the
 * tracker's trackActive and launches event submission; stop cancels the Timer. submitEvents reads
 * events up to a byte budget, uploads them, then drops them or clears their processing flag
 * depending on the status code. shutdown clears the singleton and stops the timer, then closes the
 * storage in a later main-thread callback.
 */
package com.dortaro.moca.core;

import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RestrictTo;

import com.dortaro.moca.AsyncTaskListener;
import com.dortaro.moca.MOCA;
import com.dortaro.moca.cloud.Cloud;
import com.dortaro.moca.cloud.HTTPs;
import com.dortaro.moca.trackers.EventTracker;
import com.dortaro.moca.utils.logger.MLog;

import java.io.IOException;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Wrapper class that contains logic which uses local storage and cloud.
 *
 */
public class StorageManager {
    /**
     * Byte budget handed to selectEvents: 256 * 1024 = 262144 bytes per upload.
     */
    private static final long MAX_BYTES_EVENTS_REQUEST = 256 * 1024;
    private static final long FIRST_SEND_DELAY_MS = 3 * 1000;                   // 3 sec
    private static final long DO_REQUESTS_FREQUENCY_MS = 2 * 60 * 1000;         // 2 min

    /**
     * Container name that getProperty reads library-wide values from.
     */
    private final static String GLOBAL_CONTAINER = ".sys";

    /**
     * Written under the class lock in getOrCreateInstance and ShutdownTask; getInstance reads it
     * without locking.
     */
    private static StorageManager TheStorage;

    private LocalStorage _storage;
    private MOCA.LibContext _context;
    private Timer _timer;

    public static StorageManager getOrCreateInstance(MOCA.LibContext context) {
        // Creating under the class lock means concurrent first calls get the same instance; once
        // one exists, the context given to later calls is ignored.
        synchronized (StorageManager.class) {
            if (TheStorage == null) {
                TheStorage = new StorageManager(context);
            }
            return TheStorage;
        }
    }

    /**
     * Returns null before getOrCreateInstance has run, and again once shutdown() has been called.
     */
    public static StorageManager getInstance() {
        return TheStorage;
    }

    private StorageManager(MOCA.LibContext context) {
        _context = context;
        _storage = new LocalStorage(context.getApplication(), context.getAppKey());
    }

    /**
     * Start all internal operations needed to process
     */
    public void start() {
        startTimers();
    }

    public void stop() {
        stopTimers();
    }

    public void shutdown() {
        synchronized (getClass()) {
            stopTimers();
            if (TheStorage == this) {
                TheStorage = null;
            }
            new ShutdownTask().execute();
        }
    }

    /**
     * Give direct access to the local storage. The outside caller is responsible
     * for the background thread execution.
     * @return LocalStorage ready for use.
     */
    public LocalStorage edit() {
        return _storage;
    }

    /**
     * Returns true as soon as the task is queued; whether the write succeeded is never reported
     * back.
     */
    public boolean addEventAsync(Event event) {
        new AddEventAsyncTask().execute(event);
        return true;
    }

    /**
     * Goes through processEventsAsync, so nothing happens while MOCA is not initialized.
     */
    public void uploadAsync() {
        processEventsAsync();
    }

    /**
     * Get property from the globals container
     * @param key
     * @return
     */
    public Object getProperty(Dimension key) {
        // Reads synchronously on the calling thread, unlike the setters.
        return _storage.getProperty(GLOBAL_CONTAINER, key.getName());
    }

    public String getStringProperty(Dimension key) {
        Object value = getProperty(key);
        return value != null ? value.toString() : null;
    }

    void setPropertyAsync(String container, Dimension key, Object value) {
        setPropertyAsync(container, key.getName(), value);
    }

    /**
     * Add property to the given container
     * @param container
     * @param key
     * @param value
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public void setPropertyAsync(String container, String key, Object value) {
        // Arguments are packed into an Object array and cast back by position in
        // SetPropertyAsyncTask, so the order container, key, value must hold.
        new SetPropertyAsyncTask().execute(container, key, value);
    }

    /**
     * Add properties to the given container
     * @param container
     * @param properties
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public void setPropertiesAsync(String container, PropertyContainer properties) {
        new SetPropertiesAsyncTask().execute(container, properties);
    }

    /**
     * Get all properties stored in the given container
     * @param container - properties container id
     * @return property container object
     * @throws IOException if can't get list of properties
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public PropertyContainer loadProperties(String container) throws IOException {
        return _storage.loadProperties(container);
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public Map<String, PropertyContainer> loadCollection(String collection) throws IOException {
        return _storage.loadCollection(collection);
    }

    /**
     * Insert object to the collection with given Id. If such object already exists in the
     * collection, it will be replaced.
     * @param collection
     * @param id
     * @param object
     * @return
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public boolean upsertCollectionObjectAsync(String collection, String id, PropertyContainer object) {
        // The collection tasks capture the current _storage reference when created. The
        // inner-class tasks instead read the field only when they run.
        new UpsertCollectionObjectAsyncTask(_storage).execute(collection, id, object);
        return true;
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public boolean upsertCollectionObjectsAsync(String collection, Map<String, PropertyContainer> objects) {
        new UpsertCollectionObjectsAsyncTask(_storage).execute(collection, objects);
        return true;
    }

    /**
     * Remove a single collection item with a given id
     * @param collection
     * @param id - a identifier for a collection item
     * @return
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public boolean removeCollectionObjectAsync(String collection, String id) {
        new RemoveCollectionObjectAsyncTask(_storage).execute(collection, id);
        return true;
    }

    /**
     * @param locations   - list of locations
     * @return
     */
    public boolean persistLocationsAsync(MOCALocation... locations) {
        new AddLocationsAsyncTask().execute(locations);
        return true;
    }

    /**
     * Results reach the listener through onPostExecute; a null geohash array yields an empty list
     * rather than a failure.
     */
    void locationForGeohashesWithDateRange(@NonNull String[] geohashes, @Nullable Date start, @Nullable Date end,
                                           @NonNull MOCAQueryListener<List<MOCALocation>> listener) {
        new SelectLocationsInGeohashAsyncTask(listener).execute(geohashes, start, end);
    }

    private void startTimers() {
        MLog.d("Start timers");
        // The null guard keeps a single timer across repeated start calls. The first run comes
        // after 3000 ms, then one every 120000 ms.
        if (_timer == null) {
            _timer = new Timer();
            _timer.scheduleAtFixedRate(new DoRequestTimerTask(), FIRST_SEND_DELAY_MS, DO_REQUESTS_FREQUENCY_MS);
        }
    }

    private void stopTimers() {
        MLog.d("Stop timers");
        if (_timer != null) {
            // A cancelled Timer cannot be scheduled again, so the field is nulled and startTimers
            // will build a new one.
            _timer.cancel();
            _timer = null;
        }
    }

    public void removeCollectionAsync(String collection) {
        new RemoveCollectionAsyncTask(_storage).execute(collection);
    }

    /**
     * Select a single object from the collection
     * @param collection Collection id
     * @param id  Id of the object inside the collection
     * @return
     */
    public PropertyContainer getCollectionObject(@NonNull String collection, @NonNull String id) {
        return _storage.getCollectionObject(collection, id);
    }

    public int countCollection(@NonNull String collection) {
        return _storage.countCollection(collection);
    }

    public double sumCollectionItems(@NonNull String collection, @NonNull String sumField, String predicateName, String predicateValue)
    {
        return _storage.sumCollectionItems(collection, sumField, predicateName, predicateValue);
    }


    // -----------------------------------------------------------------------------------
    // Events handling
    // -----------------------------------------------------------------------------------
    private void processEventsAsync() {
        // Checked before any task is created, so timer runs before initialization do nothing.
        if (!MOCA.initialized()) {
            MLog.v("Ignoring submit events because MOCA SDK is not initialized");
            return;
        }
        MLog.v("processEventsAsync");
        new SubmitEventsAsyncTask().execute();
    }

    /**
     * Submit the events to the server.
     */
    private boolean submitEvents() {
        return submitEvents(null);
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public boolean submitEvents(AsyncTaskListener<Void, HTTPs.StatusCode> listener) {
        // Locking this instance serializes submissions, so one selection, upload and drop finishes
        // before the next begins.
        synchronized (StorageManager.this) {
            // Not being Ready, or being barred from transmitting, returns false and leaves every
            // event queued.
            if (_context.getState() != MOCA.LibContext.LibState.Ready)
                return false;

            // Do not execute submit events if its not allowed
            if (!_context.canTransmitData()) {
                return false;
            }

            // select all events up to max size
            List<Event> events = _storage.selectEvents(MAX_BYTES_EVENTS_REQUEST);
            // A null selection counts as failure, while an empty list counts as success with
            // nothing to send.
            if (events == null) {
                return false;
            }
            if (events.size() == 0) {
                MLog.d("There are no events to process");
                return true;
            }

            MLog.v("Submit %d events", events.size());
            try {
                HTTPs.StatusCode code = Cloud.get().uploadEvents(events);

                // The listener is told the outcome before the stored events are dropped or
                // released.
                returnResponse(listener, code);

                switch (code) {
                    case Success:
                    case SuccessNotModified:
                        // Both success codes remove the uploaded batch, so those events are not
                        // sent again.
                        _storage.dropEvents(events);
                        MLog.d("Uploaded " + events.size() + " event(s)");
                        return true;
                    case ErrorAndRetry:
                        // clear the local flag, so that all events can be send again
                        _storage.clearProcessingFlagForEvents(events);
                        MLog.e("Send events failed due to server error. Will try later.");
                        return false;
                    case ErrorAndNoRetry:
                        // drop all events, cause client side error happened
                        MLog.e("Send events failed due to client error. Dropping " + events.size() + " events");
                        _storage.dropEvents(events);
                        return false;
                    // Unknown codes release the events for a later retry and fall through to
                    // return false.
                    default:
                        MLog.wtf("Unsupported MOCA status code " + code);
                        _storage.clearProcessingFlagForEvents(events);
                        break;
                }
            } catch (Exception e) {
                MLog.e("execSubmitEvents failed. Will try later", e);
                // clear the local flag, so that all events can be send again
                _storage.clearProcessingFlagForEvents(events);
            }
            return false;
        }
    }

    /**
     * The listener gets success(null) or failure(code); for example, ErrorAndRetry yields
     * failure(ErrorAndRetry).
     */
    private void returnResponse(@Nullable AsyncTaskListener<?, HTTPs.StatusCode> listener, HTTPs.StatusCode code) {
        if (listener == null) {
            return;
        }

        switch (code) {
            // SuccessNotModified counts as success for the listener, as in the submitEvents
            // switch.
            case Success:
            case SuccessNotModified: {
                listener.success(null);
                break;
            }
            default: {
                listener.failure(code);
                break;
            }
        }
    }

    // -----------------------------------------------------------------------------------
    // Timer task
    // -----------------------------------------------------------------------------------
    private class DoRequestTimerTask extends TimerTask {

        @Override
        public void run() {
            // Catching here stops an exception from ending the Timer's thread, which would cancel
            // every later run.
            try {
                safeRun();
            }
            catch (Exception e) {
                MLog.e("Timer task failed", e);
            }
        }

        private void safeRun() {
            // Do not proceed if SDK is not ready
            if (_context.getState() != MOCA.LibContext.LibState.Ready) {
                return;
            }

            // inform the tracker that we still alive
            EventTracker tracker = _context.getTracker();
            if (tracker != null) {
                tracker.trackActive();
            }

            // push events to the cloud
            processEventsAsync();
        }
    }

    // -----------------------------------------------------------------------------------
    // Async Task executors
    // -----------------------------------------------------------------------------------
    private class ShutdownTask extends AsyncTask<Object, Integer, Boolean> {

        @Override
        protected Boolean doInBackground(Object[] params) {
            // The background step does nothing; the work is in onPostExecute, which AsyncTask runs
            // on the main thread.
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // The null check makes a second ShutdownTask do nothing. After this, _storage and
            // _context are null for this instance.
            if (_storage != null) {
                // The singleton is already cleared in shutdown(), so getInstance() returns null
                // afterwards.
                synchronized (_storage) {
                    _storage.close();
                    _storage = null;
                    _context = null;
                    // Clears the singleton again under the class lock, but only while it still
                    // points at this instance.
                    synchronized (StorageManager.class) {
                        if (TheStorage == StorageManager.this) {
                            TheStorage = null;
                        }
                    }
                }
            }
        }
    }

    private class SelectLocationsInGeohashAsyncTask extends AsyncTask<Object, Void, List<MOCALocation>> {
        private final MOCAQueryListener<List<MOCALocation>> listener;
        SelectLocationsInGeohashAsyncTask(@NonNull MOCAQueryListener<List<MOCALocation>> listener) {
            this.listener = listener;
        }
        @Override
        protected List<MOCALocation> doInBackground(Object[] params) {
            // A wrong argument count returns null, which onPostExecute reports as
            // InvalidParameterException.
            if (params.length != 3) {
                return null;
            }
            String[] geohash = (String[])params[0];
            if (geohash == null) {
                return new ArrayList<MOCALocation>(0);
            }
            Date start = (Date) params[1];
            Date end = (Date) params[2];

            // start and end may be null and are passed on as they are.
            return _storage.selectLocationsForGeohashAndTimeRange(geohash, start, end);
        }

        @Override
        protected void onPostExecute(List<MOCALocation> list) {
            if (list == null) {
                listener.onFailed(new InvalidParameterException("Invalid number of parameters for the query"));
            }
            else {
                listener.onCompleted(list);
            }
        }
    }

    private class SelectLocationsInTimeRange extends AsyncTask<Object, Void, List<MOCALocation>> {
        private final MOCAQueryListener<List<MOCALocation>> listener;
        SelectLocationsInTimeRange(@NonNull MOCAQueryListener<List<MOCALocation>> listener) {
            this.listener = listener;
        }

        @Override
        protected List<MOCALocation> doInBackground(Object[] params) {
            // Expects exactly two Dates, start then end; any other count is reported as
            // InvalidParameterException.
            if (params.length != 2) {
                return null;
            }
            Date start = (Date)params[0];
            Date end = (Date)params[1];

            return _storage.selectLocationsForTimeRange(start, end);
        }

        @Override
        protected void onPostExecute(List<MOCALocation> list) {
            if (list == null) {
                listener.onFailed(new InvalidParameterException("Invalid number of parameters for the query"));
            }
            else {
                listener.onCompleted(list);
            }
        }
    }

    private class SubmitEventsAsyncTask extends AsyncTask<Object, Integer, Boolean> {
        @Override
        protected Boolean doInBackground(Object... params) {
            return submitEvents();
        }
    }

    private class AddEventAsyncTask extends AsyncTask<Event, Integer, Boolean> {
        @Override
        protected Boolean doInBackground(Event... params) {
            // All given events are written in one storage call.
            return _storage.addEvents(params);
        }
    }

    private class SetPropertyAsyncTask extends AsyncTask<Object, Integer, Boolean> {
        @Override
        protected Boolean doInBackground(Object[] params) {
            String container = (String)params[0];
            String property = (String)params[1];
            Object value = params[2];

            try {
                _storage.setProperty(container, property, value);
            } catch (Exception e) {
                // The value is shown as ? in the log message rather than printed.
                MLog.wtf("setProperty ('" + container + "','" + property + "',  ?) task failed", e);
                return false;
            }

            return true;
        }
    }

    private class SetPropertiesAsyncTask extends AsyncTask<Object, Integer, Boolean> {
        @Override
        protected Boolean doInBackground(Object[] params) {
            String container = (String)params[0];
            PropertyContainer properties = (PropertyContainer)params[1];
            try {
                // Returns null rather than false once shutdown has closed and nulled the storage.
                if (_storage == null) {
                    return null;
                }
                _storage.setProperties(container, properties);
            } catch (Exception e) {
                MLog.wtf("setProperties task failed", e);
                return false;
            }

            return true;
        }
    }

    private class AddLocationsAsyncTask extends AsyncTask<MOCALocation, Void, Boolean> {
        @Override
        protected Boolean doInBackground(MOCALocation... params) {
            return _storage.addLocations(params);
        }
    }

    private static class UpsertCollectionObjectAsyncTask extends AsyncTask<Object, Integer, Boolean> {
        private LocalStorage storage;

        UpsertCollectionObjectAsyncTask(@NonNull LocalStorage storage) {
            this.storage = storage;
        }

        @Override
        protected Boolean doInBackground(Object[] params) {
            String collection = (String)params[0];
            String id = (String)params[1];
            PropertyContainer object = (PropertyContainer) params[2];

            try {
                // Passes back the storage's result; any exception is logged and becomes false.
                return storage.upsertCollectionObject(collection, id, object);
            } catch (Exception e) {
                MLog.wtf("upsertCollectionObject ('" + collection + "','" + id + "',  ?) task failed", e);
                return false;
            }
        }
    }

    private static class UpsertCollectionObjectsAsyncTask extends AsyncTask<Object, Integer, Boolean> {
        private LocalStorage storage;

        UpsertCollectionObjectsAsyncTask(@NonNull LocalStorage storage) {
            this.storage = storage;
        }

        @Override
        protected Boolean doInBackground(Object[] params) {
            String collection = (String)params[0];
            @SuppressWarnings("unchecked")
            Map<String, PropertyContainer> objects = (Map<String, PropertyContainer>)params[1];
            try {
                return storage.upsertCollectionObjects(collection, objects);
            } catch (Exception e) {
                MLog.wtf("upsertCollectionObjects ('" + collection + "') task failed", e);
                return false;
            }
        }
    }

    private static class RemoveCollectionObjectAsyncTask extends AsyncTask<Object, Integer, Boolean> {
        private LocalStorage storage;

        RemoveCollectionObjectAsyncTask(@NonNull LocalStorage storage) {
            this.storage = storage;
        }

        @Override
        protected Boolean doInBackground(Object[] params) {
            String collection = (String)params[0];
            String id = (String)params[1];
            try {
                return storage.removeCollectionObject(collection, id);
            } catch (Exception e) {
                MLog.wtf("removeCollectionObject ('" + collection + "','" + id + "',  ?) task failed", e);
                return false;
            }
        }
    }

    private static class RemoveCollectionAsyncTask extends AsyncTask<String, Void, Boolean> {
        private LocalStorage storage;

        RemoveCollectionAsyncTask(@NonNull LocalStorage storage) {
            this.storage = storage;
        }

        @Override
        protected Boolean doInBackground(String... params) {
            String collectionName = params[0];
            // A null or empty name is rejected before the storage is touched.
            if (collectionName == null || collectionName.isEmpty()) {
                MLog.e("Cannot delete a collection with empty or null collection Id");
                return false;
            }
            else {
                return storage.removeCollection(collectionName);
            }
        }
    }
}
