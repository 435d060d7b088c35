package com.polestar.naosdk.api.external;

/*
 * Plain stand-in for the Polestar NAO indoor positioning SDK (proprietary, served by no registry): only the members this project calls.
 * What the positioning handles share: they can be started, stopped and given a power mode; there is
 * no positioning engine behind them, so their listeners hear nothing.
 */
public abstract class NAOServiceHandle {

    public boolean start() {
        return true;
    }

    public void stop() {
    }

    public void setPowerMode(TPOWERMODE powerMode) {
    }
}
