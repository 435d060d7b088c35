package app.timer;

import Be.c_2;

import audio.AudioBo;

import fe.d_2;

import java.util.List;

import result.FetchResult;

public interface ItemsSource {
    /**
     * Suspend-style call; the result may be the suspension marker.
     */
    Object getItems(d_2<? super c_2<? extends FetchResult<? extends List<AudioBo>>>> continuation);
}
