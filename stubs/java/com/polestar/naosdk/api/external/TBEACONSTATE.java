package com.polestar.naosdk.api.external;

/*
 * Plain stand-in for the Polestar NAO indoor positioning SDK (proprietary, served by no registry): only the members this project calls.
 */
public enum TBEACONSTATE {
    FIRST_UNKNOWN, FIRST_IMMEDIATE, FIRST_NEAR, FIRST_FAR, NO_CHANGE
}
