/*
 * Presenter that asks GetRadioShowInteractor for a show by id and, as the interactor's listener,
 * sends the result to the view: a non-null show is bound, and null shows the failure state.
 */
package com.melrevex.radio.mvp.presenters;

import android.content.Context;

import com.melrevex.radio.data.model.RadioShow;
import com.melrevex.radio.mvp.interactors.GetRadioShowInteractor;

public class RadioShowPresenter implements GetRadioShowInteractor.OnFinishedListener{
    private RadioShowView radioShowView;
    private GetRadioShowInteractor radioShowInteractor;

    public RadioShowPresenter(Context context, RadioShowView radioShowView){
        this.radioShowView=radioShowView;
        this.radioShowInteractor = new GetRadioShowInteractor(context);
    }

    public void findRadioShow(String id){
        radioShowInteractor.findRadioShow(id,this);
    }

    @Override
    public void onFinished(RadioShow show) {
        // Null comes from the interactor's failure path.
        if (show != null){
            radioShowView.bindRadioShow(show);
        } else {
            radioShowView.showFailureToLoadRadioShow();
        }
    }
}
