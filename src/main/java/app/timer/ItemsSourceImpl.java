package app.timer;

import kotlinx.coroutines.flow.Flow;

import audio.AudioBo;

import data.AudioRepositoryImpl;

import kotlin.coroutines.Continuation;

import java.util.List;

import repository.AudioRepository;

import result.FetchResult;

public final class ItemsSourceImpl implements ItemsSource {
    public final AudioRepository repository;

    public ItemsSourceImpl(AudioRepositoryImpl repository) {
        this.repository = repository;
    }

    @Override
    public Object getItems(Continuation<? super Flow<? extends FetchResult<? extends List<AudioBo>>>> continuation) {
        // Returns the repository result unchanged, including the suspension marker, unlike the
        // writer, which maps completion to Unit.INSTANCE.
        return this.repository.getItems(continuation);
    }
}
