/*
 * Plain stand-in for Firebase Remote Config's settings (see FirebaseRemoteConfig.java in this
 * folder).
 */
package com.google.firebase.remoteconfig;

public final class FirebaseRemoteConfigSettings {
  private final long minimumFetchIntervalInSeconds;

  private FirebaseRemoteConfigSettings(Builder builder) {
    minimumFetchIntervalInSeconds = builder.minimumFetchIntervalInSeconds;
  }

  public long getMinimumFetchIntervalInSeconds() {
    return minimumFetchIntervalInSeconds;
  }

  public static final class Builder {
    /** Remote Config's default: 12 hours. */
    private long minimumFetchIntervalInSeconds = 43200L;

    public Builder setMinimumFetchIntervalInSeconds(long seconds) {
      this.minimumFetchIntervalInSeconds = seconds;
      return this;
    }

    public FirebaseRemoteConfigSettings build() {
      return new FirebaseRemoteConfigSettings(this);
    }
  }
}
