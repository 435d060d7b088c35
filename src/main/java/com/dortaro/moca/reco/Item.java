package com.dortaro.moca.reco;

import java.util.Map;

/**
 * A recommended item of the host's catalogue.
 */
public interface Item {

    String getItemId();

    String getName();

    Map<String, Object> getProperties();
}
