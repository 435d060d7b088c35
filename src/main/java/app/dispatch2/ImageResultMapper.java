/*
 * Implements four callback roles whose target type depends on the method run. It applies playback
 * parameters to a player, reports the audio session id to listeners, maps a library result to a
 * media item carrying decoded artwork, and sends pause to a remote session. Mapping is the
 * involved path: a successful result with a value has its artwork bytes decoded by the session's
 * bitmap loader, and the returned future is completed from the decode callback. A non-zero code or
 * a missing value completes the future with null at once.
 */
package app.dispatch2;

import android.graphics.Bitmap;

import com.google.android.gms.internal.measurement.T1_2;

import futures.AsyncFunction;
import futures.DirectExecutor;
import futures.ListenableFuture;
import futures.SettableFuture;
import media.DownloadableAudio;
import media.PlaybackParameters;
import media.Player;
import mediautil.Consumer;
import mediautil.ListenerSet;
import session.ArtworkCallback;
import session.ControllerImpl;
import session.LibraryResult;
import session.LibraryService;
import session.PlayerWrapper;
import session.SessionBinder;
import session.SessionStub;
import session.SessionUtils;
import support.FutureRunnable;

public final class ImageResultMapper implements ListenerSet.Event, ControllerImpl.RemoteSessionTask, AsyncFunction, Consumer {

    public final Object target;

    public final int kind;

    public ImageResultMapper(Object target, int kind) {
        super();
        this.kind = kind;
        this.target = target;
    }

    @Override
	public final void accept(Object player) {
        PlaybackParameters parameters = (PlaybackParameters) this.target;
        PlayerWrapper wrapper = (PlayerWrapper) player;
        int count = SessionStub.instanceCount;
        wrapper.setPlaybackParameters(parameters);
    }

    @Override
	public final void invoke(Object listener) {
        // The target is a ComponentListener, and the id is read from its outer player at dispatch
        // time, so each listener sees the current value.
        PlayerImpl.ComponentListener componentListener = (PlayerImpl.ComponentListener) this.target;
        ((Player.Listener) listener).onAudioSessionIdChanged(componentListener.outer.audioSessionId);
    }

    @Override
	public final ListenableFuture apply(Object resultObject) {
        LibraryService service = (LibraryService) this.target;
        LibraryResult result = (LibraryResult) resultObject;
        int count = LibraryService.requestCount;
        service.getClass();
        T1_2.j(result, "LibraryResult must not be null");

        SettableFuture future = new SettableFuture<>();

        int code = result.resultCode;
        // Any result code other than 0 is not mapped and yields a null item, just as a success
        // with no value does.
        if (code == 0) {
            Object value = result.value;
            if (value != null) {
                DownloadableAudio download = (DownloadableAudio) value;
                byte[] bytes = download.metadata.artworkData;
                // Without artwork bytes, no decode starts and the future is completed at once from
                // withArtwork with a null bitmap.
                if (bytes == null) {
                    future.set(SessionUtils.withArtwork(download, null));
                } else {
                    ListenableFuture<Bitmap> bitmapFuture = service.session.bitmapLoader.decodeBitmap(bytes);

                    // This relay is attached to the returned future rather than to the bitmap
                    // future, so it runs whenever the caller's future completes in any way.
                    FutureRunnable relay = new FutureRunnable(2, future, bitmapFuture);

                    DirectExecutor direct = DirectExecutor.INSTANCE;
                    future.addListener(relay, direct);

                    // ArtworkCallback receives the decode future, the returned future and the
                    // item, so completing the item is left to it once decoding ends.
                    ArtworkCallback artworkCallback = new ArtworkCallback(bitmapFuture, future, download);

                    bitmapFuture.addListener(artworkCallback, direct);
                }
            } else {
                future.set(null);
            }
        } else {
            future.set(null);
        }

        return future;
    }

    @Override
	public final void run(SessionBinder binder, int sequence) {
        switch (this.kind) {
            // Kind 1 sends pause with the ControllerImpl's stub and the caller's sequence number.
            case 1:
                binder.pause(((ControllerImpl) this.target).controllerStub, sequence);
            return;
            default:
                ((ControllerImpl.Callback) this.target).getClass();
                throw null;
        }
    }
}
