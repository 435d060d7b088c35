/*
 * Creates a Retrofit proxy for CopeWebServices that talks to the given endpoint over an OkHttp
 * client and converts bodies with Simple XML. All setup happens in the constructor. getInstance
 * builds a fresh object on every call, so no proxy is shared between callers.
 */
package io.buildup.broadcastingstations.data.datasources;

import buildup.ds.Datasource;

import io.buildup.broadcastingstations.data.webservices.CopeWebServices;
import io.buildup.broadcastingstations.model.RadioStationOLD;

import java.util.List;

import org.simpleframework.xml.core.Persister;
import org.simpleframework.xml.stream.CamelCaseStyle;
import org.simpleframework.xml.stream.Format;
import org.simpleframework.xml.stream.Verbosity;

import retrofit.RestAdapter;
import retrofit.client.OkClient;
import retrofit.converter.SimpleXMLConverter;

public class RadioStationsDatasource implements Datasource<RadioStationOLD> {

    private final CopeWebServices serviceProxy;

    public RadioStationsDatasource(String endPoint) {

        // Indent 0 writes XML without indentation, and the null prolog leaves out the XML
        // declaration. CamelCaseStyle writes element and attribute names in camel case.
        Format format = new Format(0, null, new CamelCaseStyle(),
                Verbosity.HIGH);

        final Persister persister = new Persister(format);

        RestAdapter restAdapter = new RestAdapter.Builder()
                .setClient(new OkClient())
                .setEndpoint(endPoint)
                .setConverter(new SimpleXMLConverter(persister))
                .build();

        this.serviceProxy = restAdapter.create(CopeWebServices.class);
    }

    public static RadioStationsDatasource getInstance(String endPoint) {
        return new RadioStationsDatasource(endPoint);
    }

    @Override
    public void getItems(Listener<List<RadioStationOLD>> listener) {

    }

    @Override
    public void getItem(String id, Listener<RadioStationOLD> listener) {

    }

}
