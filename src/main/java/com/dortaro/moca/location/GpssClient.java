/*
 * Drives a GoogleApiClient for the location API through a state machine whose states are
 * StateHandler objects. Every command (start, stop, restart), client callback and timer tick hands
 * the event to the current handler and stores the handler it returns as the new _state. Starting
 * goes Stopped, then Connecting, then the subclass's start operation, and ends in Started once
 * that operation succeeds. Stopping goes Connecting, then the stop operation, then Stopped. A
 * repeating Timer sends onSync so that states left in Error retry. Subclasses supply the
 * availability check, both operation states and the timer period.
 */
package com.dortaro.moca.location;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationServices;
import com.dortaro.moca.MOCA;
import com.dortaro.moca.utils.logger.MLog;

import java.util.Timer;
import java.util.TimerTask;

public abstract class GpssClient implements
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        ResultCallback<Status>
{
    /**
     * Coarse state each handler reports through getState.
     */
    public enum State {
        Stopped, Starting, Started, Stopping
    }

    /**
     * Progress of one asynchronous operation: New before it begins, Pending while awaiting its
     * Status, then Error or Completed.
     */
    public enum OpSubState {
        New, Pending, Error, Completed
    }

    private enum ConnectingSubState {
        New, Connecting, Error, Completed
    }

    protected GoogleApiClient googleApiClient;
    protected MOCA.LibContext _context;
    /**
     * Current handler; each event replaces it with the handler that event returns.
     */
    protected StateHandler _state;
    protected Timer _timer;

    protected GpssClient(MOCA.LibContext context) {
        this._context = context;
        this._state = new StoppedState();

        googleApiClient = new GoogleApiClient.Builder(context.getApplication())
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();
    }

    /**
     * Creates the timer only if none is running, so repeated calls keep a single one. The first
     * tick fires one full period after scheduling; with a 60000 ms period the first retry comes a
     * minute later.
     */
    protected void startTimer() {
        if(_timer == null) {
            _timer = new Timer();
            _timer.scheduleAtFixedRate(new OnTimerTask(), getTimerPeriodMs(), getTimerPeriodMs());
        }
    }

    protected void stopTimer() {
        if(_timer != null) {
            _timer.cancel();
            _timer = null;
        }
    }

    /**
     * Stops the state machine before dropping the client connection.
     */
    public void close() {
        stop();
        if(googleApiClient.isConnected()) {
            googleApiClient.disconnect();
        }
    }

    public void start() {
        // The timer starts before the transition, so a connect that fails at once still has a
        // retry tick pending.
        startTimer();
        _state = _state.onStart();
    }

    public void stop() {
        // Cancelling the timer first ends periodic retries; a later operation error can start it
        // again through endWithError.
        stopTimer();
        _state = _state.onStop();
    }

    public void restart() {
        // Lets the current handler abort its connect or operation, then runs a fresh start from
        // Stopped, whatever state came before.
        _state.onCancel();
        _state = new StoppedState();
        _state = _state.onStart();
    }

    @Override
    public void onConnected(Bundle bundle) {
        _state = _state.onConnected();
    }

    @Override
    public void onConnectionSuspended(int cause) {
        _state = _state.onDisconnected();
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        _state = _state.onConnectFailure();
    }

    @Override
    public void onResult(Status status) {
        _state = _state.onResult(status);
    }

    protected class StartedState extends StateHandler {
        @Override
        public State getState() {
            return State.Started;
        }

        @Override
        public StateHandler onStart() {
            // Do nothing.
            return this;
        }

        @Override
        public StateHandler onStop() {
            // Stopping from Started reconnects first, because the stop operation needs a connected
            // client; connect passes straight through when the client is still connected.
            return new ConnectingState(getAfterStoppingConnectState()).onStart();
        }

        @Override
        public StateHandler onDisconnected() {
            // Losing the connection while started reconnects and runs the start operation again.
            return new ConnectingState(getAfterStartingConnectState()).onStart();
        }
    }

    protected class StoppedState extends StateHandler {
        @Override
        public State getState() {
            return State.Stopped;
        }

        @Override
        public StateHandler onStart() {
            // When the API is unavailable the machine stays Stopped; the default onSync does not
            // retry from here.
            if(isApiAvailable(_context.getApplication())) {
                return new ConnectingState(getAfterStartingConnectState()).onStart();
            } else {
                return this;
            }
        }

        @Override
        public StateHandler onStop() {
            // Do nothing.
            return this;
        }
    }

    protected abstract boolean isApiAvailable(Context context);

    protected abstract StateHandler getAfterStartingConnectState();

    protected abstract StateHandler getAfterStoppingConnectState();

    protected abstract int getTimerPeriodMs();

    private class ConnectingState extends StateHandler {
        private StateHandler _nextState;
        private ConnectingSubState _substate = ConnectingSubState.New;

        /**
         * afterConnect is the handler started once the client reports it is connected.
         */
        public ConnectingState(StateHandler afterConnect) {
            _nextState = afterConnect;
        }

        @Override
        public State getState() {
            return State.Starting;
        }

        @Override
        public StateHandler onStart() {
            // A connect is issued only for a new attempt or after an error; while one is in
            // flight, repeated starts are ignored.
            if(_substate == ConnectingSubState.New || _substate == ConnectingSubState.Error)
                return connect();
            else
                return this;
        }

        @Override
        public StateHandler onStop() {
            // Disconnects only an attempt still in flight before falling back to Stopped.
            if(_substate == ConnectingSubState.Connecting) {
                googleApiClient.disconnect();
            }
            return new StoppedState();
        }

        @Override
        public void onCancel() {
            if(googleApiClient.isConnecting()) {
                googleApiClient.disconnect();
            }
        }

        @Override
        public StateHandler onConnected() {
            // Completion hands control to the next handler by starting it and returning what it
            // returns.
            _substate = ConnectingSubState.Completed;
            return _nextState.onStart();
        }

        @Override
        public StateHandler onDisconnected() {
            _substate = ConnectingSubState.Error;
            // Suspension and failure both mark Error and make sure the timer runs, so the next
            // onSync tick calls onStart and connects again.
            startTimer();
            return this;
        }

        @Override
        public StateHandler onConnectFailure() {
            MLog.d("Connect failed");
            _substate = ConnectingSubState.Error;
            startTimer();
            return this;
        }

        public StateHandler onError(String msg) {
            MLog.d("Error " + msg);
            _substate = ConnectingSubState.Error;
            startTimer();
            return this;
        }

        @Override
        public StateHandler onSync() {
            if(_substate == ConnectingSubState.Error) {
                return onStart();
            }
            return this;
        }

        private StateHandler connect() {
            // Covers three cases: already connected moves on at once, a connect already in
            // progress is awaited, otherwise a new connect is issued and its callback advances the
            // state.
            if(googleApiClient.isConnected()) {
                return onConnected();
            }
            else if(googleApiClient.isConnecting()) {
                return this;
            }
            else {
                _substate = ConnectingSubState.Connecting;
                googleApiClient.connect();
                return this;
            }
        }
    }

    /**
     * Runs one asynchronous operation once connected, then starts _nextState when its Status
     * reports success.
     */
    protected abstract class OperationState extends StateHandler {

        private State _state;
        private OpSubState _substate = OpSubState.New;
        private StateHandler _nextState;

        protected OperationState(State state, StateHandler nextState) {
            this._state = state;
            this._nextState = nextState;
        }

        @Override
        public State getState() {
            return _state;
        }

        @Override
        public StateHandler onStart() {
            // An operation is begun only when new or after an error, so a pending operation is
            // never started twice.
            if(_substate == OpSubState.New || _substate == OpSubState.Error)
                return begin();
            else
                return this;
        }

        @Override
        public StateHandler onStop() {
            // Only a pending operation has something to cancel.
            if(_substate == OpSubState.Pending)
                cancelOperation();
            return new StoppedState();
        }

        @Override
        public void onCancel() {
            cancelOperation();
        }

        @Override
        public StateHandler onResult(Status result) {
            if(result.isSuccess()) {
                return endOpWithSuccess();
            } else {
                return endWithError();
            }
        }

        @Override
        public StateHandler onConnectFailure() {
            MLog.d("Connect failed");
            _substate = OpSubState.Error;
            // Marks Error before wrapping this state in a reconnect; when the connection returns,
            // onStart begins the operation again because its substate is Error.
            return new ConnectingState(this).onStart();
        }

        @Override
        public StateHandler onDisconnected() {
            return onConnectFailure();
        }

        @Override
        public StateHandler onSync() {
            if(_substate == OpSubState.Error) {
                return onStart();
            }
            return this;
        }

        /**
         * true from beginOperation means a Status will come through onResult; false counts as
         * immediate success and moves straight to the next state.
         */
        private StateHandler begin() {
            if(beginOperation()) {
                _substate = OpSubState.Pending;
            } else {
                return endOpWithSuccess();
            }
            return this;
        }

        public abstract boolean beginOperation();

        public abstract void cancelOperation();

        StateHandler endOpWithSuccess() {
            _substate = OpSubState.Completed;
            return _nextState.onStart();
        }

        StateHandler endWithError() {
            MLog.d("Op failed");
            _substate = OpSubState.Error;
            // The state stays in place in Error, and the timer drives the retry through onSync.
            startTimer();
            return this;
        }
    }

    /**
     * Default handlers ignore the event by returning the current state; each subclass overrides
     * only the events it reacts to.
     */
    protected abstract class StateHandler {
        public abstract State getState();

        public abstract StateHandler onStart();

        public abstract StateHandler onStop();

        public void onCancel() {}

        public StateHandler onResult(Status result) { return this; }

        public StateHandler onConnected() { return this; }

        public StateHandler onConnectFailure() { return this; }

        public StateHandler onDisconnected() {
            return this;
        }

        public StateHandler onSync() { return this; }
    }

    /**
     * Runs on the Timer's own thread and feeds the current state an onSync tick.
     */
    protected class OnTimerTask extends TimerTask {
        @Override
        public void run() {
            GpssClient.this._state = GpssClient.this._state.onSync();
        }
    }
}
