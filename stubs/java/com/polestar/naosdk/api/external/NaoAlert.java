package com.polestar.naosdk.api.external;

/*
 * Plain stand-in for the Polestar NAO indoor positioning SDK (proprietary, served by no registry): only the members this project calls.
 * An alert of a NAO geofence, with its text.
 */
public class NaoAlert {

    private final String content;

    public NaoAlert(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
