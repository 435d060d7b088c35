/*
 * Wraps one object and implements several callback interfaces on it. Each callback casts the
 * wrapped value to a different type, so an instance is only usable through the interface matching
 * the object it was built with; any other call throws ClassCastException.
 */
package activity.result;

import async.Composition;

import runtime.MutableState;

import client.DataClient;
import client.DataStatus;

import android.graphics.ColorSpace;
import android.os.RemoteException;

import events.ListenerGroup;

import launcher.ObjectCallback;

import color.EotfProvider;

import media.ComposeNode;
import media.ComposeRoot;
import media.ComposeScope;
import media.ComposeUtils;
import media.ConfigHolder;
import media.MediaOwner;
import media.MediaPlayerHost;
import media.StateWriter;
import media.StreamSource;

import java.util.List;

import functions.Function1;

/**
 * One adapter for several callback types; each callback casts the wrapped object to the type it expects.
 */
public final class ObjectCallbackAdapter implements ObjectCallback, EotfProvider, ListenerGroup.Event, StreamSource.Listener, ListenerGroup.FinishedEvent, ComposeScope.Hook, MediaPlayerHost.Listener, ComposeUtils.Listener {
    public final Object value;

    public ObjectCallbackAdapter(Object obj) {
        this.value = obj;
    }

    @Override
    public final void configure(Object obj, DataStatus dataStatus) {
        // Here the value must be a MediaOwner and obj a DataClient.Listener. The status reaches
        // the listener wrapped in a new DataClient.Wrapper.
        MediaOwner mediaOwner = (MediaOwner) this.value;
        DataClient.Listener listener = (DataClient.Listener) obj;
        mediaOwner.getClass();
        listener.onStatus(new DataClient.Wrapper(dataStatus));
    }

    @Override
    public final void invokeCallback(Object obj) {
        ((Function1) ((MutableState) this.value).getValue()).invoke(obj);
    }

    @Override
    public final void release(ComposeNode.Slot slot) {
        ((MediaPlayerHost) this.value).host.session.invalidate();
    }

    @Override
    public final void recycle(ComposeNode.Holder holder, int i) {
        // Only the holder is reset; the index is ignored.
        holder.reset();
    }

    @Override
    public final Composition createComposition(ComposeScope composeScope, ComposeNode.Slot slot, int i) {
        ConfigHolder.Config config = (ConfigHolder.Config) this.value;
        ComposeRoot composeRoot = (ComposeRoot) composeScope;
        int seed = ComposeUtils.hashSeed;
        // composeScope must be a ComposeRoot; the composition is built from the slot and the
        // wrapped Config.
        return composeRoot.buildComposition(slot, config);
    }

    @Override
    public final void writeState(StateWriter stateWriter, int i) throws RemoteException {
        // Writes the StreamSource's item with the index passed in; RemoteException from the writer
        // propagates.
        stateWriter.write(((StreamSource) this.value).item, i);
    }

    @Override
    public final double applyEotf(double d) {
        // Applies the wrapped RGB color space's EOTF, mapping an encoded value to a linear one. A
        // non-RGB ColorSpace fails the cast.
        return ((ColorSpace.Rgb) (ColorSpace) this.value).getEotf().applyAsDouble(d);
    }

    @Override
    public final void invoke(Object obj) {
        // The value is a list; it goes to the listener as is.
        List list = (List) this.value;
        ((DataClient.Listener) obj).onItems(list);
    }
}
