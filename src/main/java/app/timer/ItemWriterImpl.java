package app.timer;

import audio.AudioBo;

import kotlin.Unit;

import data.AudioRepositoryImpl;

import kotlin.coroutines.Continuation;

import repository.AudioRepository;

public final class ItemWriterImpl implements ItemWriter {
    public final AudioRepository repository;

    public ItemWriterImpl(AudioRepositoryImpl repository) {
        this.repository = repository;
    }

    @Override
    public Object insertItem(AudioBo item, Continuation<? super Unit> continuation) {
        Object result = this.repository.insertItem(item, continuation);
        // A completed repository result is discarded and replaced by Unit.INSTANCE; the suspension marker
        // passes through.
        return result == kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
    }
}
