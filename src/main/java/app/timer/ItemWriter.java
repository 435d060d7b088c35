package app.timer;

import audio.AudioBo;

import be.y_2;

import fe.d_2;

public interface ItemWriter {
    /**
     * Suspend-style insert; the return may be the suspension marker.
     */
    Object insertItem(AudioBo item, d_2<? super y_2> continuation);
}
