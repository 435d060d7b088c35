/*
 * A Task with a period in seconds, set through a chained Builder whose build() rejects a missing
 * tag or service, or a period never set (-1) or not positive; GcmNetworkManager.schedule
 * multiplies the period by 1000 for its repeating alarm.
 */
package com.google.android.gms.gcm;

/*
 * Plain stand-in for Google Cloud Messaging (play-services-gcm), which no registry serves: only the members this project calls.
 * A task that runs every period seconds.
 */
public class PeriodicTask extends Task {

    private final long periodSeconds;

    private PeriodicTask(Builder b) {
        super(b.tag, b.service, b.updateCurrent, b.persisted, b.requiredNetwork);
        this.periodSeconds = b.period;
    }

    public long getPeriod() {
        return periodSeconds;
    }

    public static class Builder {
        private String tag;
        private Class<? extends GcmTaskService> service;
        private boolean updateCurrent;
        private boolean persisted;
        private int requiredNetwork = NETWORK_STATE_CONNECTED;
        private long period = -1;

        public Builder setPeriod(long periodSeconds) {
            this.period = periodSeconds;
            return this;
        }

        public Builder setPersisted(boolean persisted) {
            this.persisted = persisted;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder setRequiredNetwork(int requiredNetwork) {
            this.requiredNetwork = requiredNetwork;
            return this;
        }

        public Builder setUpdateCurrent(boolean updateCurrent) {
            this.updateCurrent = updateCurrent;
            return this;
        }

        public Builder setService(Class<? extends GcmTaskService> service) {
            this.service = service;
            return this;
        }

        public PeriodicTask build() {
            if (tag == null || service == null || period <= 0) {
                throw new IllegalArgumentException("PeriodicTask needs a tag, a service and a period");
            }
            return new PeriodicTask(this);
        }
    }
}
