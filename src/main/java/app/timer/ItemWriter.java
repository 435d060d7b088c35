/*
 * A suspending insert of one AudioBo item that completes with Unit.
 */
package app.timer;

import audio.AudioBo;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

public interface ItemWriter {
    Object insertItem(AudioBo item, Continuation<? super Unit> continuation);
}
