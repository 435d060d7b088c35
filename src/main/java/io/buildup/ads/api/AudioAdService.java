/*
 * Fetches audio ad descriptions as XML through a Retrofit proxy on OkHttp and cuts each reply down
 * to one .3gp media file before reporting it. The static factory builds the proxy once. getAudioAd
 * then sends the request asynchronously. Its callback either filters the parsed AdXml in place and
 * passes it to onSuccess, or calls onFailure with the Retrofit error, or with null when the reply
 * holds no usable .3gp file.
 */
package io.buildup.ads.api;

import android.util.Log;

import com.squareup.okhttp.OkHttpClient;

import io.buildup.ads.model.AdXml;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.OkClient;
import retrofit.client.Response;
import retrofit.converter.SimpleXMLConverter;

/**
 * Loads audio ad descriptions as XML and hands the listener an AdXml with exactly one .3gp media
 * file.
 */
public class AudioAdService {

    private AudioAdRest serviceProxy;

    public static AudioAdService audioAdService(final String endPoint){
        return new AudioAdService(endPoint);
    }

    private AudioAdService(final String endPoint){

        RestAdapter.Builder restBuilder =
                new RestAdapter.Builder()
                        .setClient(new OkClient(getOkHttpClient()))
                        .setEndpoint(endPoint)
                        .setConverter(new SimpleXMLConverter());

        RestAdapter restAdapter = restBuilder.build();

        serviceProxy = restAdapter.create(AudioAdRest.class);
    }

    /**
     * The arguments go into the path without URL encoding, so slashes and other reserved
     * characters reach the server as written.
     */
    public void getAudioAd(final String urlAudioAdArguments, final AudioAdListener audioAdListener){

        serviceProxy.getAudioAd(urlAudioAdArguments,
                new Callback<AdXml>() {
                    @Override
                    public void success(AdXml adXml, Response response) {
                        Log.d("Adxml", "Success");
                        // A reply with no .3gp media file counts as a failure, so onFailure can
                        // get a null error.
                        if (adXml == null || adXml.getMediaFiles() == null || filter3gpFromAdXml(adXml).getMediaFiles().isEmpty()) {
                            audioAdListener.onFailure(null);
                            return;
                        }
                        audioAdListener.onSuccess(adXml);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        Log.e("Adxml", error.getMessage());
                        audioAdListener.onFailure(error);
                    }
                });
    }

    /**
     * Keeps only the first entry that ends in .3gp after newlines are stripped, and stores the
     * stripped text. For example ["a.mp3", "b.3gp\n", "c.3gp"] becomes ["b.3gp"]. The suffix test
     * is case-sensitive.
     */
    private AdXml filter3gpFromAdXml(AdXml adXml) {
        List<String> newMediaFiles = new ArrayList<>();
        String mediaFile;
        for (int i = 0; i < adXml.getMediaFiles().size(); i++) {
            mediaFile = adXml.getMediaFiles().get(i);
            mediaFile = mediaFile.replace("\n", "");
            if (mediaFile.endsWith(".3gp")) {
                newMediaFiles.add(mediaFile);
                break;
            }
        }
        adXml.setMediaFiles(newMediaFiles);

        return adXml;
    }

    private String getRandomId(){
        String result  = null;
        Random r = new Random();
        // nextInt(90000000) returns 0 to 89999999, so the id always has eight digits, from
        // 10000000 to 99999999.
        int newId = 10000000 + r.nextInt(90000000);
        result = String.valueOf(newId);
        return result;
    }

    public AudioAdRest getServiceProxy() {
        return serviceProxy;
    }

    private OkHttpClient getOkHttpClient(){
        OkHttpClient okHttpClient = new OkHttpClient();

        // Only the connect timeout is set; the other timeouts keep OkHttp's defaults.
        okHttpClient.setConnectTimeout(30, TimeUnit.SECONDS);

        return okHttpClient;
    }

    public interface AudioAdListener{
        void onSuccess(AdXml adXml);
        void onFailure(RetrofitError error);

    }
}
