/*
 * Carries all HTTP traffic between the library and its cloud service: uploading instance and user
 * entities, posting event batches, fetching proximity data and requesting recommendations.
 * Blocking methods build a request, send it with a fresh DefaultHttpClient and turn the HTTPs
 * status category into a return value or a MOCAException. The AsyncTask inner classes run those
 * blocking calls off the main thread and report to a MOCACallback from onPostExecute. One shared
 * Cloud comes from get(), and _lock guards the four task fields so that starting an upload or sync
 * of one kind first cancels any unfinished task of that kind.
 */
package com.dortaro.moca.cloud;

import android.os.AsyncTask;

import com.dortaro.moca.MOCA;
import com.dortaro.moca.MOCACallback;
import com.dortaro.moca.MOCAException;
import com.dortaro.moca.MOCAInstance;
import com.dortaro.moca.MOCAUser;
import com.dortaro.moca.core.Event;
import com.dortaro.moca.core.Instance;
import com.dortaro.moca.core.PropertyContainer;
import com.dortaro.moca.core.User;
import com.dortaro.moca.proximity.ProximityData;
import com.dortaro.moca.reco.core.RecoRequest;
import com.dortaro.moca.reco.core.RecoResponse;
import com.dortaro.moca.utils.logger.MLog;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Final, with a private constructor, so get() is the only way to obtain an instance.
 */
public final class Cloud
{
    /**
     * Character buffer size for copyLarge: 8192 chars per read.
     */
    private static final int DEFAULT_BUFFER_SIZE = 1024 * 8;
    /**
     * Created lazily by get() and never reset by this class.
     */
    private static Cloud _cloud;
    private final URLs urls;
    /**
     * Monitor held by each async entry point while it checks, cancels and replaces its task field.
     */
    private Object _lock;
    /**
     * Most recent task of each kind; a non-null task that is not FINISHED is cancelled before a
     * replacement starts.
     */
    private AsyncTask _uploadUserTask;
    private AsyncTask _uploadInstanceTask;

    private AsyncTask _syncTask;
    private AsyncTask _uploadEventsTask;

    /**
     * Creation happens while holding the Cloud class monitor, so two threads calling at once
     * cannot build two instances.
     */
    public static Cloud get() {

        synchronized(Cloud.class) {
            if (_cloud == null)
                _cloud = new Cloud();
        }

        return _cloud;
    }

    private Cloud() {
        this._lock = new Object();
        urls = URLs.getInstance();
    }

    /**
     * Asynchronous instance upload that replaces any unfinished earlier one. cancel(true) may
     * interrupt the old background thread, and a cancelled AsyncTask gets onCancelled instead of
     * onPostExecute, so the earlier callback receives neither success nor failure.
     */
    public void uploadInstance(Instance instance, MOCACallback<MOCAInstance> callback)
    {
        synchronized(_lock)
        {
            // Cancel errors are ignored and the field is cleared in finally, so the new task is
            // stored even if cancel throws.
            if((_uploadInstanceTask != null) && (_uploadInstanceTask.getStatus() != AsyncTask.Status.FINISHED))
            {
                try
                {
                    _uploadInstanceTask.cancel(true);
                }
                catch(Throwable ex)
                {
                    // ignore
                }
                finally
                {
                    _uploadInstanceTask = null;
                }
            }

            _uploadInstanceTask = new UploadInstanceAsyncTask(instance, callback).execute();
        }
    }

    /**
     * Same cancel-then-replace scheme as uploadInstance, applied to user uploads.
     */
    public void uploadUser(User user, MOCACallback<MOCAUser> callback)
    {
        synchronized(_lock)
        {
            if((_uploadUserTask != null) && (_uploadUserTask.getStatus() != AsyncTask.Status.FINISHED))
            {
                try
                {
                    _uploadUserTask.cancel(true);
                }
                catch(Throwable ex)
                {
                    // ignore
                }
                finally
                {
                    _uploadUserTask = null;
                }
            }

            _uploadUserTask = new UploadUserAsyncTask(user, callback).execute();
        }
    }

    /**
     * Blocking variant that runs network I/O on the calling thread; UploadInstanceAsyncTask calls
     * it from its background thread. Serialization happens before the request, so an exception
     * from serialize escapes unwrapped.
     */
    public void uploadInstance(Instance instance) throws MOCAException
    {
        PropertyContainer content = instance.serialize();
        String uploadURL = urls.postEntityURL(instance.getId());
        uploadEntity(uploadURL, content);
    }

    public void uploadUser(User user) throws MOCAException
    {

        // The user is serialized in MOCA_CLOUD_SYNC_PROPS mode before posting to the entity URL
        // keyed by its id.
        PropertyContainer content = user.serialize(User.UserSerializationMode.MOCA_CLOUD_SYNC_PROPS);
        String uploadURL = urls.postEntityURL(user.getId());
        uploadEntity(uploadURL, content);
    }

    /**
     * Returns the status category instead of throwing on HTTP errors; the caller decides which
     * categories count as failure.
     */
    public HTTPs.StatusCode uploadEvents(List<Event> events) throws MOCAException
    {
        return uploadEvents(urls.postEventsURL(), events);
    }

    /**
     * Same cancel-then-replace scheme; the same list object is handed to the task and given back
     * to the callback on success.
     */
    public void uploadEvents(List<Event> events, MOCACallback<List<Event>> callback)
    {
        synchronized(_lock)
        {
            if((_uploadEventsTask != null) && (_uploadEventsTask.getStatus() != AsyncTask.Status.FINISHED))
            {
                try
                {
                    _uploadEventsTask.cancel(true);
                }
                catch(Throwable ex)
                {
                    // ignore
                }
                finally
                {
                    _uploadEventsTask = null;
                }
            }

            _uploadEventsTask = new UploadEventsAsyncTask(events, callback).execute();
        }
    }

    /**
     * allOffers reaches SyncProximityAsyncTask as its first argument and is then passed to
     * sync(String, boolean) after the digest.
     */
    public void sync(boolean allOffers, String localDigest, MOCACallback<ProximityData> callback)
    {
        synchronized(_lock)
        {
            if((_syncTask != null) && (_syncTask.getStatus() != AsyncTask.Status.FINISHED))
            {
                try
                {
                    _syncTask.cancel(true);
                }
                catch(Throwable ex)
                {
                    // ignore
                }
                finally
                {
                    _syncTask = null;
                }
            }

            _syncTask = new SyncProximityAsyncTask(allOffers, localDigest, callback).execute();
        }
    }


    /**
     * Public and not tracked in a field, so concurrent recommendation requests do not cancel one
     * another; getUserRecommendations returns it so the caller can cancel it.
     */
    public class RecoAsyncTask extends AsyncTask<Object, Integer, Object>
    {
        private RecoRequest request;
        private MOCACallback<RecoResponse> callback;

        public RecoAsyncTask(RecoRequest request, MOCACallback<RecoResponse> callback)
        {
            this.request = request;
            this.callback = callback;
        }

        /**
         * Every Throwable is returned as the result instead of thrown, so onPostExecute can
         * deliver it to the callback on the main thread.
         */
        @Override
        protected Object doInBackground(Object... args)
        {
            try
            {
                return Cloud.this.getRecommendationsFromCloud(request);
            }
            catch(Throwable e)
            {
                MLog.e("get recommendations from cloud failed", e);
                return e;
            }
        }

        @Override
        protected void onPostExecute(Object result)
        {
            // Order matters: a null result is success(null), a MOCAException is checked before
            // Throwable so its error code reaches the callback unchanged, and any other Throwable
            // becomes a generic HTTPClientError.
            if(result == null)
            {
                callback.success(null);
            }
            else if (result instanceof MOCAException)
            {
                MLog.e("RecoAsyncTask error", result);
                callback.failure((MOCAException) result);
            }
            else if(result instanceof Throwable)
            {
                MLog.e("RecoAsyncTask error", result);
                callback.failure(new MOCAException(MOCAException.ErrorCode.HTTPClientError, "get recommendations from cloud failed"));
            }
            else
            {
                callback.success((RecoResponse)result);
            }
        }


    }

    /**
     * Starts the task at once and returns it; the result arrives only through the callback.
     */
    public RecoAsyncTask getUserRecommendations(RecoRequest request, MOCACallback<RecoResponse> callback)
    {
        RecoAsyncTask t = new RecoAsyncTask(request, callback);
        t.execute();
        return t;
    }

    /**
     * Blocking fetch of proximity data. It returns null when getJsonResource yields no JSON
     * (SuccessNotModified) or when the library context is missing. Otherwise it builds
     * ProximityData from the JSON and records a successful sync with its digest. JSONException
     * from getJsonResource propagates unwrapped.
     */
    public ProximityData sync(String localDigest, boolean allOffers) throws MOCAException, JSONException
    {
        // The URL combines the local digest, this instance's id and the allOffers flag.
        String instanceID = MOCA.getInstance().getId();
        String fetchURL = urls.getProximityDataURL(localDigest, instanceID, allOffers);
        JSONObject json = getJsonResource(fetchURL);
        if (json != null)
        {
            MOCA.LibContext libCtx = (MOCA.LibContext) MOCA.getLibContext();
            if(libCtx == null)
            {
                MLog.wtf("Lib context is null. MOCA SDK is not initialized.");
                return null;
            }

            // The sync is tracked as successful only after ProximityData has been built, so a JSON
            // that fails to parse is never reported as synced.
            ProximityData result = new ProximityData(libCtx, json);

            // Notify that sync was ok
            libCtx.getTracker().trackSyncOk( result.getDigest() );

            return result;
        }
        return null;
    }

    /**
     * Blocking POST of the request as a UTF-8 JSON body. A Success response body is read in full
     * and parsed into RecoResponse; ErrorAndRetry and ErrorAndNoRetry become HTTPServerError and
     * HTTPClientError.
     */
    public RecoResponse getRecommendationsFromCloud(RecoRequest inputRequest) throws MOCAException, JSONException
    {
        HttpClient httpClient = new DefaultHttpClient();
        try
        {
            HttpContext localContext = new BasicHttpContext();
            String fetchURL = urls.postRecoURL();
            HttpPost httpPost = new HttpPost(fetchURL);
            HttpConnectionParams.setConnectionTimeout(httpPost.getParams(), HTTPs.CONNECTION_TIMEOUT_MS);
            StringEntity bodyEntity = new StringEntity(inputRequest.toJsonString(), "UTF-8");
            httpPost.setEntity(bodyEntity);
            // Sets the app key header directly instead of calling HTTPs.setMOCAHeaders as the
            // other requests do.
            httpPost.setHeader("X-MOCA-Application-Key", MOCA.getAppKey());
            httpPost.setHeader("Content-Type", "application/json");

            HttpResponse response = httpClient.execute(httpPost, localContext);
            HTTPs.StatusCode mocaCode = HTTPs.getStatusCode(response.getStatusLine().getStatusCode());

            if (mocaCode == HTTPs.StatusCode.Success)
            {
                InputStream is = response.getEntity().getContent();
                StringWriter writer = new StringWriter();
                Cloud.copyStream(is, writer, "UTF-8");
                String jsonStr = writer.toString();
                is.close();
                return RecoResponse.parse(new JSONObject(jsonStr));
            }
            else if (mocaCode == HTTPs.StatusCode.ErrorAndRetry)
            {
                throw new MOCAException(MOCAException.ErrorCode.HTTPServerError, "MOCA cloud service temporarily not available");
            }
            else if (mocaCode == HTTPs.StatusCode.ErrorAndNoRetry)
            {
                throw new MOCAException(MOCAException.ErrorCode.HTTPClientError, "get cloud recommendations failed due to client error");
            }
            else
            {
                // Any other category ends here, and the IllegalStateException is then caught by
                // the generic handler below and rethrown as an HTTPError MOCAException.
                throw new IllegalStateException("This cannot happen, MocaCode=" + mocaCode);
            }

        }
        catch(MOCAException mex)
        {
            // Caught first so the generic Exception handler below does not wrap it a second time.
            throw mex;
        }
        catch(JSONException ex)
        {
            // Here JSON parse errors become InvalidJSON MOCAExceptions, whereas getJsonResource
            // passes JSONException through as is.
            throw new MOCAException(MOCAException.ErrorCode.InvalidJSON, "Invalid server payload", ex);
        }
        catch(HttpHostConnectException h)
        {
            // A refused or unreachable host maps to HTTPClientError with the message "Connection
            // problem".
            throw new MOCAException(MOCAException.ErrorCode.HTTPClientError, "Connection problem", h);
        }
        catch(Exception e)
        {
            throw new MOCAException(MOCAException.ErrorCode.HTTPError, "Exception: " + e.getMessage(), e);
        }
        finally
        {
            // Runs on every path, releasing this call's own client even when an exception
            // propagates.
            httpClient.getConnectionManager().shutdown();
        }
    }

    /**
     * Returns parsed JSON on Success, null on SuccessNotModified, and throws MOCAException for the
     * error categories. An unexpected category goes through IllegalStateException and leaves as
     * HTTPError.
     */
    private JSONObject getJsonResource(String fetchURL) throws MOCAException, JSONException
    {
        JSONObject json = null;

        HttpClient httpClient = new DefaultHttpClient();
        try
        {
            HttpContext localContext = new BasicHttpContext();
            HttpGet httpGet = new HttpGet(fetchURL);
            HttpConnectionParams.setConnectionTimeout(httpGet.getParams(), HTTPs.CONNECTION_TIMEOUT_MS);
            // Single-argument overload, with no payload token, because a GET sends no body.
            HTTPs.setMOCAHeaders(httpGet);
            HttpResponse response = httpClient.execute(httpGet, localContext);
            HTTPs.StatusCode mocaCode = HTTPs.getStatusCode(response.getStatusLine().getStatusCode());

            if (mocaCode == HTTPs.StatusCode.Success)
            {
                InputStream is = response.getEntity().getContent();
                StringWriter writer = new StringWriter();
                Cloud.copyStream(is, writer, "UTF-8");
                String jsonStr = writer.toString();
                is.close();
                // A body that is not a JSON object throws JSONException, which is rethrown
                // unwrapped just below.
                json = new JSONObject(jsonStr);
            }
            else if (mocaCode ==  HTTPs.StatusCode.SuccessNotModified)
            {
                // Not modified: no resource is returned
            }
            else if (mocaCode == HTTPs.StatusCode.ErrorAndRetry)
            {
                throw new MOCAException(MOCAException.ErrorCode.HTTPServerError, "MOCA cloud service temporarily not available");
            }
            else if (mocaCode == HTTPs.StatusCode.ErrorAndNoRetry)
            {
                throw new MOCAException(MOCAException.ErrorCode.HTTPClientError, "get resource failed due to client error");
            }
            else
            {
                throw new IllegalStateException("This cannot happen, MocaCode=" + mocaCode);
            }
        }
        catch(JSONException jex)
        {
            // Rethrown as is, so callers see the JSONException that both this method and sync
            // declare.
            throw jex;
        }
        catch(MOCAException mex)
        {
            throw mex;
        }
        catch(HttpHostConnectException h)
        {
            throw new MOCAException(MOCAException.ErrorCode.HTTPClientError, "Connection problem", h);
        }
        catch(Exception e)
        {
            throw new MOCAException(MOCAException.ErrorCode.HTTPError, "Exception: " + e.getMessage(), e);
        }
        finally
        {
            httpClient.getConnectionManager().shutdown();
        }

        return json;
    }

    /**
     * Wraps one serialized entity in a Record, sends its Base64 payload as the only form field
     * "payload" and passes the record's token to setMOCAHeaders. Returns normally only on Success;
     * every other outcome throws MOCAException.
     */
    private void uploadEntity(String uploadURL, PropertyContainer content) throws MOCAException
    {
        HttpClient httpClient = new DefaultHttpClient();
        try
        {
            // build() is used for a single entity, while uploadEvents uses buildAsArray for a
            // batch.
            Record record = Record.newBuilder().add(content).build();
            HttpContext localContext = new BasicHttpContext();
            HttpPost httpPost = new HttpPost(uploadURL);
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
            nameValuePairs.add(new BasicNameValuePair("payload", record.getPayloadBase64()));
            UrlEncodedFormEntity entity = new UrlEncodedFormEntity(nameValuePairs);
            httpPost.setEntity(entity);
            HttpConnectionParams.setConnectionTimeout(httpPost.getParams(), HTTPs.CONNECTION_TIMEOUT_MS);
            HTTPs.setMOCAHeaders(httpPost, record.getPayloadToken());
            HttpResponse response = httpClient.execute(httpPost, localContext);
            HTTPs.StatusCode statusCode = HTTPs.getStatusCode(response.getStatusLine().getStatusCode());

            if (statusCode == HTTPs.StatusCode.Success)
            {
                return;
            }
            else if (statusCode == HTTPs.StatusCode.ErrorAndRetry)
            {
                throw new MOCAException(MOCAException.ErrorCode.HTTPServerError, "MOCA cloud service temporarily not available");
            }
            else if (statusCode == HTTPs.StatusCode.ErrorAndNoRetry)
            {
                throw new MOCAException(MOCAException.ErrorCode.HTTPClientError, "upload entity failed due to client error");
            }
            else
            {
                // The IllegalStateException is caught by the generic handler below and leaves as
                // an HTTPError MOCAException.
                throw new IllegalStateException("This cannot happen, MocaCode=" + statusCode);
            }
        }
        catch(MOCAException mex)
        {
            throw mex;
        }
        catch(HttpHostConnectException h)
        {
            throw new MOCAException(MOCAException.ErrorCode.HTTPClientError, "Connection problem", h);
        }
        catch(Exception e)
        {
            throw new MOCAException(MOCAException.ErrorCode.HTTPError, "Exception: " + e.getMessage(), e);
        }
        finally
        {
            httpClient.getConnectionManager().shutdown();
        }
    }

    /**
     * Serializes the events in list order into one array Record and posts them in a single
     * request; an empty list still sends a request. The status category is returned for the caller
     * to judge. Only a host connection failure becomes ErrorAndRetry, and any other exception is
     * wrapped as HTTPError.
     */
    private HTTPs.StatusCode uploadEvents(String uploadURL, List<Event> events) throws MOCAException
    {
        HttpClient httpClient = new DefaultHttpClient();
        try
        {
            Record.Builder builder = Record.newBuilder();
            for(Event e : events)
                builder.add(e.serialize());
            Record record = builder.buildAsArray();

            HttpContext localContext = new BasicHttpContext();
            HttpPost httpPost = new HttpPost(uploadURL);
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
            nameValuePairs.add(new BasicNameValuePair("payload", record.getPayloadBase64()));
            UrlEncodedFormEntity entity = new UrlEncodedFormEntity(nameValuePairs);
            httpPost.setEntity(entity);

            HttpConnectionParams.setConnectionTimeout(httpPost.getParams(), HTTPs.CONNECTION_TIMEOUT_MS);
            HTTPs.setMOCAHeaders(httpPost, record.getPayloadToken());

            HttpResponse response = httpClient.execute(httpPost, localContext);
            int statusCodeNum = response.getStatusLine().getStatusCode();
            // Not checked here; UploadEventsAsyncTask decides which categories count as failure.
            HTTPs.StatusCode statusCode = HTTPs.getStatusCode(statusCodeNum);
            return statusCode;
        }
        catch(HttpHostConnectException h)
        {
            // Returned rather than thrown, so UploadEventsAsyncTask reports it as the same
            // HTTPServerError used for a retryable server reply.
            return HTTPs.StatusCode.ErrorAndRetry;
        }
        catch(Exception e)
        {
            throw new MOCAException(MOCAException.ErrorCode.HTTPError, "Exception: " + e.getMessage(), e);
        }
        finally
        {
            httpClient.getConnectionManager().shutdown();
        }
    }

    private class SyncProximityAsyncTask extends AsyncTask<Object, Integer, Object>
    {
        private MOCACallback<ProximityData> _callback;
        private String _digest;
        /**
         * Holds the allOffers flag passed to sync(boolean, String, callback).
         */
        private final boolean _forceSync;

        public SyncProximityAsyncTask(boolean forceSync, String localDigest, MOCACallback<ProximityData> callback)
        {
            _forceSync = forceSync;
            _digest = localDigest;
            _callback = callback;
        }

        @Override
        protected Object doInBackground(Object... args)
        {
            try
            {
                // Null comes back when the data is not modified or the library context is missing.
                return Cloud.this.sync(_digest, _forceSync);
            }
            catch(MOCAException e)
            {
                // Both catch branches log and return the exception; they differ only in type,
                // which onPostExecute checks.
                MLog.e("sync proximity data from cloud failed", e);
                return e;
            }
            catch(Throwable e)
            {
                MLog.e("sync proximity data from cloud failed", e);
                return e;
            }
        }

        @Override
        protected void onPostExecute(Object result)
        {
            // Both null cases from sync are reported as success(null), so the callback cannot tell
            // them apart.
            if(result == null)
            {
                // no changes needed
                _callback.success(null);
            }
            else if (result instanceof MOCAException)
            {
                MLog.e("SyncProximityAsyncTask error", result);
                _callback.failure((MOCAException)result);
            }
            else if(result instanceof Throwable)
            {
                MLog.e("SyncProximityAsyncTask error", result);
                // Non-MOCA failures lose their original type and reach the callback as a generic
                // HTTPClientError.
                _callback.failure(new MOCAException(MOCAException.ErrorCode.HTTPClientError, "sync proximity data from cloud failed"));
            }
            else
            {
                // result contains the proximity data
                _callback.success(( ProximityData)result);
            }
        }
    }

    private class UploadEventsAsyncTask extends AsyncTask<Object, Integer, Object>
    {

        private MOCACallback<List<Event>> _callback;
        private List<Event> _events;

        public UploadEventsAsyncTask(List<Event> events, MOCACallback<List<Event>> callback)
        {
            _events = events;
            _callback = callback;
        }

        @Override
        protected Object doInBackground(Object... args)
        {
            try
            {
                HTTPs.StatusCode statusCode = Cloud.this.uploadEvents(_events);
                // Only the two error categories fail. Any other category, including
                // SuccessNotModified, falls through and returns the events as success.
                if (statusCode == HTTPs.StatusCode.ErrorAndRetry)
                    throw new MOCAException(MOCAException.ErrorCode.HTTPServerError, "MOCA cloud service temporarily not available");
                else if (statusCode == HTTPs.StatusCode.ErrorAndNoRetry)
                    throw new MOCAException(MOCAException.ErrorCode.HTTPClientError, "upload events failed due to client error");
                return _events;
            }
            catch(MOCAException e)
            {
                // Only the message is logged here, not the stack trace.
                MLog.e("upload events to cloud failed", e.getMessage());
                return e;
            }
            catch(Throwable e)
            {
                MLog.e("upload events to cloud failed", e.getMessage());
                return e;
            }
        }

        @Override
        protected void onPostExecute(Object result)
        {
            // No null branch is needed: doInBackground returns either the event list or a
            // Throwable.
            if (result instanceof MOCAException)
            {
                _callback.failure((MOCAException)result);
            }
            else if(result instanceof Throwable)
            {
                _callback.failure(new MOCAException(MOCAException.ErrorCode.HTTPClientError, "upload events to cloud failed"));
            }
            else
            {
                // The callback receives the same list the task was created with, not a copy built
                // from the response.
                _callback.success(_events);
            }
        }
    }


    private class UploadUserAsyncTask extends AsyncTask<Object, Integer, Object>
    {

        private MOCACallback<MOCAUser> _callback;
        private User _user;

        public UploadUserAsyncTask(User user, MOCACallback<MOCAUser> callback)
        {
            _user = user;
            _callback = callback;
        }

        @Override
        protected Object doInBackground(Object... args)
        {
            try
            {
                // The user object itself is the non-exception result, which onPostExecute treats
                // as success.
                Cloud.this.uploadUser(_user);
                return _user;
            }
            catch(Exception e)
            {
                // Logged here only in verbose mode; onPostExecute logs non-MOCA failures whatever
                // the log level.
                if(MLog.isVerboseEnabled())
                    MLog.e("upload user failed", e);

                return e;
            }
        }

        @Override
        protected void onPostExecute(Object result)
        {
            // MOCAException keeps its own error code; any other exception is replaced by a generic
            // HTTPClientError.
            if (result instanceof MOCAException)
            {
                _callback.failure((MOCAException)result);
            }
            else if(result instanceof Throwable)
            {
                MLog.e("Upload user profile to cloud failed");
                _callback.failure(new MOCAException(MOCAException.ErrorCode.HTTPClientError, "upload user profile to cloud failed"));
            }
            else
            {
                MLog.i("Uploaded user profile to cloud");
                _callback.success(_user);
            }
        }
    }

    private class UploadInstanceAsyncTask extends AsyncTask<Object, Integer, Object>
    {

        private MOCACallback<MOCAInstance> _callback;
        private Instance _instance;

        public UploadInstanceAsyncTask(Instance instance, MOCACallback<MOCAInstance> callback)
        {
            _instance = instance;
            _callback = callback;
        }

        @Override
        protected Object doInBackground(Object... args)
        {
            try
            {
                // Any exception, including one from serialize, is returned and sorted by type in
                // onPostExecute.
                Cloud.this.uploadInstance(_instance);
                return _instance;
            }
            catch(Exception e)
            {
                if(MLog.isVerboseEnabled())
                    MLog.e("upload instance failed", e);
                return e;
            }
        }

        @Override
        protected void onPostExecute(Object result)
        {
            // Same routing as UploadUserAsyncTask, with success reporting the instance object the
            // task was created with.
            if (result instanceof MOCAException)
            {
                _callback.failure((MOCAException)result);
            }
            else if(result instanceof Throwable)
            {
                MLog.e("Upload instance profile to cloud failed");
                _callback.failure(new MOCAException(MOCAException.ErrorCode.HTTPClientError, "upload profile to cloud failed"));
            }
            else
            {
                MLog.i("Uploaded instance profile to cloud");
                _callback.success(_instance);
            }
        }
    }


    /**
     * Decodes the stream with the named charset, or with the platform default when encoding is
     * null, and writes every character to output. The character count from copy is discarded, and
     * neither stream is closed here.
     */
    private static void copyStream(InputStream input, Writer output, String encoding)
            throws IOException
    {
        if (encoding == null)
            copy(input, output);
        else
            copy(new InputStreamReader(input, encoding), output);
    }

    private static void copy(InputStream input, Writer output) throws IOException
    {
        InputStreamReader in = new InputStreamReader(input);
        copy(in, output);
    }

    private static long copy(Reader input, Writer output) throws IOException
    {
        long count = copyLarge(input, output);
        // More than Integer.MAX_VALUE (2147483647) characters returns -1: 3000000000 copied chars
        // gives -1, while 20000 gives 20000.
        if (count > 2147483647L)
            return -1L;
        return count;
    }

    private static long copyLarge(Reader input, Writer output) throws IOException
    {
        char[] buffer = new char[DEFAULT_BUFFER_SIZE];
        long count = 0L;
        int n = 0;
        // Reads until read returns -1. For 20000 chars the reads could yield 8192, 8192 and 3616,
        // giving a count of 20000. A read may return fewer chars than the buffer holds, so only n
        // chars are written each time.
        while (-1 != (n = input.read(buffer))) {
            output.write(buffer, 0, n);
            count += n;
        }
        return count;
    }
}
