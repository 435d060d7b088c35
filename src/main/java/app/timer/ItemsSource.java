/*
 * A suspending fetch that returns a flow of FetchResult values, each wrapping a list of AudioBo
 * items.
 */
package app.timer;

import kotlinx.coroutines.flow.Flow;

import audio.AudioBo;

import kotlin.coroutines.Continuation;

import java.util.List;

import result.FetchResult;

public interface ItemsSource {
    Object getItems(Continuation<? super Flow<? extends FetchResult<? extends List<AudioBo>>>> continuation);
}
