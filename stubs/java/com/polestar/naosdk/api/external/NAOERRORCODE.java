package com.polestar.naosdk.api.external;

/*
 * Plain stand-in for the Polestar NAO indoor positioning SDK (proprietary, served by no registry): only the members this project calls.
 */
public enum NAOERRORCODE {
    GENERIC_ERROR, DATA_SYNCHRO, UNSUPPORTED_OS, INVALID_API_KEY, INTERNAL_ERROR, SERVICE_LIFECYCLE
}
