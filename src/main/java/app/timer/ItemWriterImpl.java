package app.timer;

import audio.AudioBo;

import kotlin.Unit;

import data.AudioRepositoryImpl;

import kotlin.coroutines.Continuation;

import repository.AudioRepository;

public final class ItemWriterImpl implements ItemWriter {
    public final AudioRepository writer;

    public ItemWriterImpl(AudioRepositoryImpl writer) {
        this.writer = writer;
    }

    @Override
    public Object insertItem(AudioBo item, Continuation<? super Unit> continuation) {
        Object obj = this.writer.insertItem(item, continuation);
        // A completed repository result is discarded and replaced by Unit.INSTANCE; the suspension marker
        // passes through.
        return obj == kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED() ? obj : Unit.INSTANCE;
    }
}
