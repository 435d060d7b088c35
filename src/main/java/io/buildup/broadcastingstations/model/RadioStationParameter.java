package io.buildup.broadcastingstations.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * One name/value parameter of an old XML station (RadioStationOLD).
 */
@Root(strict = false)
public class RadioStationParameter {

    @Element(required = false)
    private String name;

    @Element(required = false)
    private String value;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
