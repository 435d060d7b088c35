package com.google.android.gms.gcm;

/*
 * Plain stand-in for Google Cloud Messaging (play-services-gcm), which no registry serves: only the members this project calls.
 * A task scheduled through GcmNetworkManager: its tag, the GcmTaskService that runs it and its
 * conditions.
 */
public abstract class Task {

    public static final int NETWORK_STATE_CONNECTED = 0;
    public static final int NETWORK_STATE_UNMETERED = 1;
    public static final int NETWORK_STATE_ANY = 2;

    private final String tag;
    private final String serviceName;
    private final boolean updateCurrent;
    private final boolean persisted;
    private final int requiredNetwork;

    protected Task(String tag, Class<? extends GcmTaskService> service, boolean updateCurrent,
                   boolean persisted, int requiredNetwork) {
        this.tag = tag;
        this.serviceName = service.getName();
        this.updateCurrent = updateCurrent;
        this.persisted = persisted;
        this.requiredNetwork = requiredNetwork;
    }

    public String getTag() {
        return tag;
    }

    public String getServiceName() {
        return serviceName;
    }

    public boolean isUpdateCurrent() {
        return updateCurrent;
    }

    public boolean isPersisted() {
        return persisted;
    }

    public int getRequiredNetwork() {
        return requiredNetwork;
    }
}
