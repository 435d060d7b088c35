/*
 * Wraps an optional platform log session ID. The no-argument constructor, which its check permits
 * only below SDK 31, leaves the ID holder null, while the other constructors wrap a LogSessionId
 * in a SessionIdHolder.
 */
package app.callbacks;

import android.media.metrics.LogSessionId;

import com.google.android.gms.internal.measurement.T1_2;

public final class SessionHolder {
    public final SessionIdHolder sessionId;

    public static final class SessionIdHolder {
        public static final int INIT_STATE;
        public final LogSessionId logSessionId;

        static {
            INIT_STATE = 0;
            LogSessionId none = LogSessionId.LOG_SESSION_ID_NONE;
        }

        public SessionIdHolder(LogSessionId logSessionId) {
            this.logSessionId = logSessionId;
        }
    }

    static {
        // Below SDK 31 the static block builds an instance. Otherwise it loads SessionIdHolder,
        // whose initializer reads LogSessionId, a class added in API 31.
        if (util.CommonUtils.SDK_INT < 31) {
            new SessionHolder();
        } else {
            // Reading the field runs the nested class's static initializer.
            int state = SessionIdHolder.INIT_STATE;
        }
    }

    public SessionHolder() {
        T1_2.n(util.CommonUtils.SDK_INT < 31);
        this.sessionId = null;
    }

    public SessionHolder(LogSessionId logSessionId) {
        this(new SessionIdHolder(logSessionId));
    }

    public SessionHolder(SessionIdHolder sessionIdHolder) {
        this.sessionId = sessionIdHolder;
    }


}
