package com.polestar.naosdk.api.external;

/*
 * Plain stand-in for the Polestar NAO indoor positioning SDK (proprietary, served by no registry): only the members this project calls.
 */
public enum TNAOFIXSTATUS {
    NAO_FIX_UNAVAILABLE, NAO_FIX_AVAILABLE, NAO_TEMPORARY_UNAVAILABLE, NAO_OUT_OF_SERVICE
}
