/*
 * Carries a volume and a flag for two uses. As a listener event it reports them through
 * onDeviceVolumeChanged; as a consumer it applies them to a PlayerWrapper through setDeviceVolume.
 */
package app.dispatch2;

import media.Player;
import mediautil.Consumer;
import mediautil.ListenerSet;
import session.PlayerWrapper;
import session.SessionStub;

public final class FlagInvoker implements ListenerSet.Event, Consumer {

    public final boolean flag;

    /**
     * Volume value, passed as the first argument to both calls.
     */
    public final int code;

    public FlagInvoker(boolean flag, int code) {
        super();
        this.flag = flag;
        this.code = code;
    }

    @Override
	public final void invoke(Object target) {
        Player.Listener listener = (Player.Listener) target;
        listener.onDeviceVolumeChanged(this.code, this.flag);
    }

    @Override
	public final void accept(Object target) {
        PlayerWrapper player = (PlayerWrapper) target;
        int count = SessionStub.instanceCount;
        int code = this.code;
        boolean flag = this.flag;
        player.setDeviceVolume(code, flag);
    }
}
