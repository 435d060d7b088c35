package buildup.ds.restds;

import buildup.ds.Datasource;
import buildup.ds.RestService;

import retrofit.converter.Converter;

/**
 * Datasource read from a Retrofit 1 service; subclasses give the converter of its answers.
 */
public abstract class RestDatasource<T, R> extends RestService<R> implements Datasource<T> {

    public RestDatasource(Class<R> serviceClass) {
        super(serviceClass);
    }

    @Override
    protected abstract Converter getConverter();
}
