/*
 * Carries an int type and two untyped payloads, which each role reads differently. Applied to a
 * connected controller, it stores new player and session command sets and recomputes the merged
 * commands and custom buttons. It then notifies in a fixed order: queued event 13 for a change in
 * merged commands, then the host's commands-changed listener, then its layout-changed listener. As
 * a session call it sets the video surface on the binder, and as an event it only null-checks its
 * target.
 */
package app.callbacks;

import android.os.Looper;
import android.os.RemoteException;
import android.view.Surface;

import com.google.android.gms.internal.measurement.T1_2;

import media.CommandGroup;
import media.ControllerCore;
import media.ControllerEvent;
import media.LegacyController;
import media.SessionBinder;
import media.SessionButton;
import media.SessionHost;

public final class PlayerStateCallback implements util.ListenerQueue.Event, LegacyController.SessionCall, ControllerCore.Update {
    public final int type;
    public final Object track;
    public final Object surface;

    public PlayerStateCallback(int type, Object track, Object surface) {
        this.type = type;
        this.track = track;
        this.surface = surface;
    }

    @Override
    public final void apply(ControllerCore controller) {
        CommandGroup commandGroup = (CommandGroup) track;
        common.PlayerApi.CommandSet commandSet = (common.PlayerApi.CommandSet) surface;
        int state = LegacyController.INIT_STATE;
        // A disconnected controller ignores the update entirely.
        if (controller.isConnected()) {
            boolean playerChanged = !util.CommonUtils.areEqual(controller.playerCommands, commandSet);
            boolean sessionChanged = !util.CommonUtils.areEqual(controller.sessionCommands, commandGroup);
            if (playerChanged || sessionChanged) {
                common.PlayerApi.CommandSet merged = null;
                if (playerChanged) {
                    controller.playerCommands = commandSet;
                    merged = ControllerCore.mergeCommands(commandSet, controller.availableCommands);
                    // playerChanged is reassigned to whether the merged set changed, so a new
                    // player set that merges to the same result as before sends no event 13.
                    playerChanged = !util.CommonUtils.areEqual(controller.mergedCommands, merged);
                    controller.mergedCommands = merged;
                }
                boolean buttonsChanged = false;
                if (sessionChanged) {
                    controller.sessionCommands = commandGroup;
                    // Buttons are resolved against the merged commands, which this pass may
                    // already have updated, so the player change must be applied before the
                    // session change.
                    collect.ItemSet buttons = SessionButton.resolveButtons(controller.buttons, commandGroup, controller.mergedCommands);
                    buttonsChanged = !buttons.equals(controller.buttons);
                    controller.buttons = buttons;
                }
                if (playerChanged) {
                    controller.listeners.queueEvent(13, new ControllerEvent(controller));
                }
                if (sessionChanged) {
                    SessionHost host = controller.host();
                    host.getClass();
                    // T1_2.n receives whether the current thread's looper is the host handler's
                    // looper, and this check runs before each listener call.
                    T1_2.n(Looper.myLooper() == host.handler.getLooper());
                    host.listener.onCommandsChanged();
                }
                if (buttonsChanged) {
                    SessionHost layoutHost = controller.host();
                    layoutHost.getClass();
                    T1_2.n(Looper.myLooper() == layoutHost.handler.getLooper());
                    layoutHost.listener.onLayoutChanged();
                }
            }
        }
    }

    @Override
    public final void execute(SessionBinder binder, int sequence) throws RemoteException {
        ControllerCore controller = (ControllerCore) this.track;
        Surface videoSurface = (Surface) this.surface;
        binder.setVideoSurface(controller.stub, sequence, videoSurface);
    }

    @Override
    public final void invoke(Object target) {
        // Both switch branches perform the same null check, so type makes no difference here.
        int kind = this.type;
        TabPanelsKt tabPanels = (TabPanelsKt) target;
        switch (kind) {
            case 0:
                tabPanels.getClass();
                break;
            default:
                tabPanels.getClass();
                break;
        }
    }
}
