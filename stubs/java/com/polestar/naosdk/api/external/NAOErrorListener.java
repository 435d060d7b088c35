package com.polestar.naosdk.api.external;

/*
 * Plain stand-in for the Polestar NAO indoor positioning SDK (proprietary, served by no registry): only the members this project calls.
 */
public interface NAOErrorListener {

    void onError(NAOERRORCODE errorCode, String message);
}
