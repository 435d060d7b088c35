package io.buildup.broadcastingstations.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import java.util.List;

/**
 * The old XML station as RadioStationsDatasource's Simple XML converter reads it: a name and its
 * flat name/value parameters.
 */
@Root(strict = false)
public class RadioStationOLD {

    @Element(required = false)
    private String name;

    @ElementList(required = false)
    private List<RadioStationParameter> radioStationParameters;

    public String getName() {
        return name;
    }

    public List<RadioStationParameter> getRadioStationParameters() {
        return radioStationParameters;
    }
}
