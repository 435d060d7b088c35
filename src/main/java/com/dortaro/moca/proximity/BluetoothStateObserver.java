/*
 * Watches the Bluetooth adapter's state broadcasts and relays them to weakly held listeners. The
 * constructor reads the current adapter state and registers this receiver. onReceive keeps
 * bluetoothEnabled current for the settled on and off states and passes every transition on to the
 * listeners. A listener registered later is told the current state at once. shutdhown clears the
 * listeners and unregisters the receiver.
 */
package com.dortaro.moca.proximity;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.annotation.NonNull;

import com.dortaro.moca.utils.logger.MLog;

import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.concurrent.CopyOnWriteArrayList;

@SuppressWarnings("unused")
public class BluetoothStateObserver extends BroadcastReceiver {
    /**
     * Listeners are held weakly, so a caller must keep its own reference or the listener can be
     * collected and silently skipped. Cleared references are never pruned from the list.
     */
    private final Collection<WeakReference<Listener>> listeners = new CopyOnWriteArrayList<>();
    private Context context;

    /**
     * Stays false on a device with no adapter, because the constructor returns before reading it.
     */
    private boolean bluetoothEnabled = false;

    public BluetoothStateObserver(Context context) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // Without an adapter nothing is registered and context stays null. shutdhown relies on
        // that null to skip unregistering.
        if (adapter == null) {
            MLog.e("Bluetooth Adapter is null. Does this device has a bluetooth radio?");
            return;
        }
        this.bluetoothEnabled = adapter.isEnabled();
        this.context = context;
        IntentFilter bluetoothFilter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        this.context.registerReceiver(this,bluetoothFilter);
    }

    /**
     * The immediate callback lets a new listener learn the state without waiting for a broadcast.
     * It runs on the caller's thread while the list lock is held.
     */
    public void registerListener(@NonNull Listener listener) {
        synchronized (listeners) {
            listeners.add(new WeakReference<>(listener));
            if (this.bluetoothEnabled) {
                listener.onBluetoothOn();
            } else {
                listener.onBluetoothOff();
            }
        }
    }

    public void unregisterListener(Listener listener) {
        synchronized (listeners) {
            // WeakReference has identity equality, so match on the referent
            for (WeakReference<Listener> weakReference : listeners) {
                // Removing while iterating is allowed because the copy-on-write list iterates over
                // a snapshot.
                if (weakReference.get() == listener) {
                    listeners.remove(weakReference);
                }
            }
        }
    }

    public void shutdhown(){
        listeners.clear();
        // No receiver was registered when the device has no bluetooth adapter
        if (context != null) {
            context.unregisterReceiver(this);
        }
        MLog.v("Bluetooth Observer finish shut down");
    }

    public boolean isBluetoothEnabled() {
        return bluetoothEnabled;
    }

    /**
     * Only STATE_OFF and STATE_ON change bluetoothEnabled. The two turning states notify listeners
     * but leave the flag at its last settled value.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
            // A missing extra yields -1, which falls to the default branch and is only logged.
            final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
            switch (state) {
                case BluetoothAdapter.STATE_OFF:
                    bluetoothEnabled = false;
                    postBluetoothOff();
                    break;
                case BluetoothAdapter.STATE_TURNING_OFF:
                    postBluetoothWillTurnOff();
                    break;
                case BluetoothAdapter.STATE_ON:
                    bluetoothEnabled = true;
                    postBluetoothOn();
                    break;
                case BluetoothAdapter.STATE_TURNING_ON:
                    postBluetoothWillTurnOn();
                    break;
                default:
                    MLog.e("Unknown bluetooth radio state: " + state);
            }
        }
    }

    /**
     * Each post method walks the list without the lock over a snapshot, so listeners added or
     * removed during dispatch do not affect the current round.
     */
    private void postBluetoothWillTurnOff() {
        for (WeakReference<Listener> weakReference : listeners) {
            Listener listener = weakReference.get();
            if (listener != null) {
                listener.bluetoothWillTurnOff();
            }
        }
    }

    private void postBluetoothOn() {
        for (WeakReference<Listener> weakReference : listeners) {
            Listener listener = weakReference.get();
            if (listener != null) {
                listener.onBluetoothOn();
            }
        }
    }

    private void postBluetoothWillTurnOn() {
        for (WeakReference<Listener> weakReference : listeners) {
            Listener listener = weakReference.get();
            if (listener != null) {
                listener.bluetoothWillTurnOn();
            }
        }
    }

    private void postBluetoothOff() {
        for (WeakReference<Listener> weakReference : listeners) {
            Listener listener = weakReference.get();
            if (listener != null) {
                listener.onBluetoothOff();
            }
        }
    }

    public interface Listener {
        void bluetoothWillTurnOff();

        void onBluetoothOn();

        void bluetoothWillTurnOn();

        void onBluetoothOff();
    }
}
