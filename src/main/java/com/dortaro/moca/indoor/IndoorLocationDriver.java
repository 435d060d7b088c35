package com.dortaro.moca.indoor;

import com.dortaro.moca.MOCAIndoorClient;

import java.util.Map;

/**
 * An indoor positioning engine that hands out indoor location clients.
 */
public interface IndoorLocationDriver {

    boolean isAvailable();

    void start();

    void close();

    MOCAIndoorClient createIndoorLocationClient(MOCAIndoorClient.Listener listener, Map<String, Object> options);
}
