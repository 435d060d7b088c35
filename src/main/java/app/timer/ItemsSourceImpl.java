package app.timer;

import Be.c_2;

import audio.AudioBo;

import data.AudioRepositoryImpl;

import fe.d_2;

import java.util.List;

import repository.AudioRepository;

import result.FetchResult;

public final class ItemsSourceImpl implements ItemsSource {
    public final AudioRepository repository;

    public ItemsSourceImpl(AudioRepositoryImpl repository) {
        this.repository = repository;
    }

    @Override
    public Object getItems(d_2<? super c_2<? extends FetchResult<? extends List<AudioBo>>>> continuation) {
        // Returns the repository result unchanged, including the suspension marker, unlike the
        // writer, which maps completion to y_2.a.
        return this.repository.getItems(continuation);
    }
}
