/*
 * Requests the current player streams, stores them and their broadcasts in shared player state,
 * and returns them to a listener. The constructor configures an OkHttp client whose TLS checks
 * delegate to the platform's default trust manager and hostname verifier, then builds a Retrofit
 * proxy over that client. getStreamings starts the asynchronous call. On success the DTOs are
 * saved, mapped to Streams, and stored along with a flattened list of all broadcasts; only then
 * are they handed to onSuccess, so the listener can read the stored state. On failure nothing is
 * stored and the RetrofitError is forwarded.
 */
package io.buildup.broadcastingstations.fetchers;

import com.squareup.okhttp.OkHttpClient;

import io.buildup.broadcastingstations.data.webservices.CopeWebServices;
import io.buildup.broadcastingstations.kotlin.data.api.mapper.StreamDtoToStreamsMapper;
import io.buildup.broadcastingstations.kotlin.data.api.model.StreamDto;
import io.buildup.broadcastingstations.model.Broadcast;
import io.buildup.broadcastingstations.model.Streams;
import io.buildup.broadcastingstations.states.PlayerAllStatesInjector;
import io.buildup.broadcastingstations.utils.StreamUtils;

import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.simpleframework.xml.stream.CamelCaseStyle;
import org.simpleframework.xml.stream.Format;
import org.simpleframework.xml.stream.Verbosity;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.OkClient;
import retrofit.client.Response;

public class StreamingsFetcher{
	private final CopeWebServices serviceProxy;

	public StreamingsFetcher(String copeStreamingEndpoint) {
        Format format = new Format(0, null, new CamelCaseStyle(), Verbosity.HIGH);

        OkHttpClient okHttpClient = new OkHttpClient();
        okHttpClient = addUnsafeOkHttpClient(okHttpClient);
        // Unlike the station fetchers, this sets no log level and no connect timeout, so the
        // Retrofit and OkHttp defaults apply.
        RestAdapter restAdapter = new RestAdapter.Builder().setClient(new OkClient(okHttpClient)).setEndpoint(copeStreamingEndpoint).build();
        serviceProxy = restAdapter.create(CopeWebServices.class);
    }
	
	/**
	 * Returns the same client it was given, after installing the SSL socket factory and the
	 * hostname verifier. Any setup failure is rethrown unchecked, so construction fails outright.
	 */
	private OkHttpClient addUnsafeOkHttpClient(OkHttpClient okHttpClient) {
		try {
			// Create a trust manager that validates server certificate chains against the platform trust store
			final TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			trustManagerFactory.init((KeyStore) null);
			// Takes the first trust manager from the factory and casts it. This relies on that
			// entry being an X509TrustManager; otherwise a ClassCastException surfaces as the
			// RuntimeException below.
			final X509TrustManager defaultTrustManager = (X509TrustManager) trustManagerFactory.getTrustManagers()[0];
			final TrustManager[] trustAllCerts = new TrustManager[] {new X509TrustManager() {
				@Override
				public void checkClientTrusted(java.security.cert.X509Certificate[] chain, String authType) throws CertificateException {
				}

				@Override
				public void checkServerTrusted(java.security.cert.X509Certificate[] chain, String authType) throws CertificateException {
					// A server chain is accepted only if the default trust manager accepts it;
					// that manager's CertificateException propagates and aborts the handshake.
					defaultTrustManager.checkServerTrusted(chain, authType);
				}

				@Override
				public java.security.cert.X509Certificate[] getAcceptedIssuers() {
					return defaultTrustManager.getAcceptedIssuers();
				}
			}};

			// Install the trust manager
			final SSLContext sslContext = SSLContext.getInstance("SSL");
			// The null first argument means no key managers, so this side presents no client
			// certificate; the single-element array is the only source of trust decisions.
			sslContext.init(null, trustAllCerts, new SecureRandom());

			// Create an ssl socket factory with our trust manager
			final SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();

			okHttpClient.setSslSocketFactory(sslSocketFactory);
			okHttpClient.setHostnameVerifier(new HostnameVerifier() {
				@Override
				public boolean verify(String hostname, SSLSession session) {
					// The platform default verifier is looked up on each verification, so a later
					// change to that default applies to new connections.
					return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
				}
			});

			return okHttpClient;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public void getStreamings(final FetcherListener<Streams.List> listener) {
        serviceProxy.getCurrentPlayer(new Callback<List<StreamDto>>() {
            @Override
            public void success(List<StreamDto> streamDtos, Response response) {
                // The raw DTOs are persisted before mapping, so they are stored even if mapping
                // later throws.
                StreamUtils.saveStreamsDto(streamDtos);

                List<Streams> streams = new StreamDtoToStreamsMapper().invoke(streamDtos);
				Streams.List streamsList = new Streams.List();
				streamsList.addAll(streams);
				// The list is saved to the shared in-memory player state before the listener runs.
				PlayerAllStatesInjector.inMemoryPlayerAllStates().saveStream(streamsList);

                List<Broadcast> broadcasts = new ArrayList<>();
                // Flattens every stream's broadcasts into one list in stream order; for example,
                // streams with 3 and 2 broadcasts give 5 entries.
                for (Streams stream : streamsList) {
                    broadcasts.addAll(stream.getBroadcasts());
                }
                PlayerAllStatesInjector.inMemoryPlayerAllStates().saveBroadcasts(broadcasts);

                listener.onSuccess(streamsList);
            }

            @Override
            public void failure(RetrofitError error) {
                // Unlike in the station fetchers, the error itself reaches the listener.
                listener.onFailure(error);
            }
        });

    }
}
