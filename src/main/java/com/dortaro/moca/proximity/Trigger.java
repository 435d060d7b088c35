/*
 * Abstract base for a condition evaluated against a state time, with its own delay, caption,
 * source and listener; the shared region field supplies the resource keys.
 */
package com.dortaro.moca.proximity;

import com.dortaro.moca.core.Region;
import com.dortaro.moca.proximity.trigger.TriggerSource;
import com.dortaro.moca.utils.logger.MLog;

import java.util.Collection;
import java.util.Collections;
import java.util.Date;

public abstract class Trigger {

    public enum Status {TRUE, FALSE, UNKNOWN}

    abstract public Status evaluateWithTime(Date currentStateTime);

    abstract public long getDelayMs();

    protected Region region;

    abstract public TriggerListener getTriggerListener();
    abstract public void setTriggerListener(TriggerListener triggerListener);

    abstract public String getCaption();

    abstract public TriggerSource getSource();

    public Collection<String> getResourceKeys() {
        // Without a region it logs and still returns a one-element collection, so callers always
        // receive exactly one key.
        if (region == null) {
            MLog.wtf("Trigger region is null! This is a bug. If you see this message please file a bug report to support@sdk-vendor.example. ");
            return Collections.singleton("");
        }
        return Collections.singleton(region.getResourceKey());
    }
}
