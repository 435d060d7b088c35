/*
 * Holds comScore settings that are filled through the nested Builder. Values are set with chained
 * with* calls, and build() copies them into a new object. The class has no setters, so a built
 * configuration never changes. Strings left unset stay null, and autoupdate left unset stays 0.
 */
package io.buildup.player.comscore;

public class ComScoreConfiguration {
    private String customerC2;
    private String publisherSecret;
    private String appName;
    /**
     * ComScoreLifecycleReporter treats 0, the default, as unset and replaces it with the value
     * from resources.
     */
    private int autoupdate;

    public String getCustomerC2() {
        return customerC2;
    }

    public String getPublisherSecret() {
        return publisherSecret;
    }

    public String getAppName() {
        return appName;
    }

    public int getAutoUpdate() {
        return autoupdate;
    }

    /**
     * Private, so instances come only from Builder.build(); each builder field is copied as is,
     * with no checks.
     */
    private ComScoreConfiguration(Builder builder) {
        customerC2 = builder.customerC2;
        publisherSecret = builder.publisherSecret;
        appName = builder.appName;
        autoupdate = builder.autoupdate;
    }

    public static class Builder {
        private int autoupdate;
        private String customerC2;
        private String publisherSecret;
        private String appName;

        public static Builder comScoreConfiguration() {
            return new Builder();
        }

        public Builder withCustomerC2(String customerC2) {
            this.customerC2 = customerC2;
            return this;
        }

        public Builder withPublisherSecret(String publisherSecret) {
            this.publisherSecret = publisherSecret;
            return this;
        }

        public Builder withAppName(String appName) {
            this.appName = appName;
            return this;
        }

        public Builder withAutoupdate(int autoupdate) {
            this.autoupdate = autoupdate;
            return this;
        }

        /**
         * Each call returns a new configuration, so one builder can produce several instances.
         */
        public ComScoreConfiguration build() {
            return new ComScoreConfiguration(this);
        }
    }
}
