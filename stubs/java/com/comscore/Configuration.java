/*
 * Plain stand-in for the comScore SDK's Configuration (see Analytics.java in this folder).
 */
package com.comscore;

import java.util.ArrayList;
import java.util.List;

public final class Configuration {
  private final List<PublisherConfiguration> clients = new ArrayList<>();

  Configuration() {
  }

  public void addClient(PublisherConfiguration client) {
    clients.add(client);
  }

  public void setApplicationName(String applicationName) {
  }

  public void setUsagePropertiesAutoUpdateMode(int mode) {
  }
}
