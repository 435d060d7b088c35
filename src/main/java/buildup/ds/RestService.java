package buildup.ds;

import java.net.MalformedURLException;
import java.net.URL;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.converter.Converter;
import retrofit.converter.GsonConverter;

import com.google.gson.Gson;

/**
 * Retrofit 1 service of one server: subclasses name the server url (and an api key, sent as the
 * "apikey" query parameter); the proxy of the REST interface is built once, on first use.
 */
public abstract class RestService<R> {

    private final Class<R> serviceClass;
    private R serviceProxy;

    public RestService(Class<R> serviceClass) {
        this.serviceClass = serviceClass;
    }

    public abstract String getServerUrl();

    /** Address of an image by its name, relative to the server url; null when it makes none. */
    public URL getImageUrl(String imageName) {
        try {
            return new URL(new URL(getServerUrl()), imageName);
        } catch (MalformedURLException e) {
            return null;
        }
    }

    /** No key by default. */
    protected String getApiKey() {
        return null;
    }

    protected RestAdapter.LogLevel getLogLevel() {
        return RestAdapter.LogLevel.NONE;
    }

    protected Converter getConverter() {
        return new GsonConverter(new Gson());
    }

    public R getServiceProxy() {
        if (serviceProxy == null) {
            final String apiKey = getApiKey();
            RestAdapter.Builder builder = new RestAdapter.Builder()
                    .setEndpoint(getServerUrl())
                    .setConverter(getConverter())
                    .setLogLevel(getLogLevel());
            if (apiKey != null) {
                builder.setRequestInterceptor(new RequestInterceptor() {
                    @Override
                    public void intercept(RequestFacade request) {
                        request.addQueryParam("apikey", apiKey);
                    }
                });
            }
            serviceProxy = builder.build().create(serviceClass);
        }
        return serviceProxy;
    }
}
