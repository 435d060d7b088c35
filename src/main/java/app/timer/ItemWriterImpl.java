package app.timer;

import audio.AudioBo;

import be.y_2;

import data.AudioRepositoryImpl;

import fe.d_2;

import repository.AudioRepository;

public final class ItemWriterImpl implements ItemWriter {
    public final AudioRepository writer;

    public ItemWriterImpl(AudioRepositoryImpl writer) {
        this.writer = writer;
    }

    @Override
    public Object insertItem(AudioBo item, d_2<? super y_2> continuation) {
        Object obj = this.writer.insertItem(item, continuation);
        // A completed repository result is discarded and replaced by y_2.a; the suspension marker
        // passes through.
        return obj == ge.a_2.COROUTINE_SUSPENDED ? obj : y_2.a;
    }
}
