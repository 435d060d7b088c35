/*
 * Loads one radio show by id from the shared ShowsDatasource and reports the outcome through
 * OnFinishedListener. On success the show is passed along. On failure the exception goes to the
 * error reporter and the listener then receives a null show.
 */
package com.melrevex.radio.mvp.interactors;

import android.content.Context;

import buildup.ds.Datasource;

import com.melrevex.radio.data.datasources.ShowsDatasource;
import com.melrevex.radio.data.model.RadioShow;
import com.melrevex.radio.injector.ReporterInjector;

public class GetRadioShowInteractor {
    private Context context;

    public GetRadioShowInteractor(Context context) {
        this.context=context;
    }

    public void findRadioShow(String id, final OnFinishedListener listener) {
        ShowsDatasource.getInstance(context).getItem(id, new Datasource.Listener<RadioShow>() {
            @Override
            public void onSuccess(RadioShow item) {
                listener.onFinished(item);
            }

            @Override
            public void onFailure(Exception exception) {
                ReporterInjector.errorReporter().sendException(exception);
                // A null show is the listener's only failure signal; the exception itself is not
                // forwarded.
                listener.onFinished(null);
            }
        });
    }

    public interface OnFinishedListener {
        void onFinished(RadioShow show);
    }
}
