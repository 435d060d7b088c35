/*
 * Plain stand-in for the comScore SDK's PublisherConfiguration (see Analytics.java in this folder).
 */
package com.comscore;

/**
 * A builder collects the publisher ID, secret and usage update interval, and build copies them
 * into the configuration's fields.
 */
public final class PublisherConfiguration {
  private final String publisherId;
  private final String publisherSecret;
  private final int usagePropertiesAutoUpdateInterval;

  private PublisherConfiguration(Builder builder) {
    publisherId = builder.publisherId;
    publisherSecret = builder.publisherSecret;
    usagePropertiesAutoUpdateInterval = builder.usagePropertiesAutoUpdateInterval;
  }

  public static final class Builder {
    private String publisherId;
    private String publisherSecret;
    private int usagePropertiesAutoUpdateInterval;

    public Builder publisherId(String publisherId) {
      this.publisherId = publisherId;
      return this;
    }

    public Builder publisherSecret(String publisherSecret) {
      this.publisherSecret = publisherSecret;
      return this;
    }

    public Builder usagePropertiesAutoUpdateInterval(int seconds) {
      this.usagePropertiesAutoUpdateInterval = seconds;
      return this;
    }

    public PublisherConfiguration build() {
      return new PublisherConfiguration(this);
    }
  }
}
