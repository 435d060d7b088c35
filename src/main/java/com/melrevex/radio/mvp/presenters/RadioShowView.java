/*
 * View contract for showing a loaded radio show or a load failure.
 */
package com.melrevex.radio.mvp.presenters;

import com.melrevex.radio.data.model.RadioShow;

public interface RadioShowView {
    void bindRadioShow(RadioShow show);

    void showFailureToLoadRadioShow();
}
