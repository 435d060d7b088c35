/*
 * Builds entries once, when the class loads, from ConfigOption.values().
 */
package app.config2;

import app.config.ConfigOption;

import com.google.android.gms.internal.measurement.c0_2;

import ie.b_2;

public final class EnumEntries {
    public static final b_2 entries = c0_2.z(ConfigOption.values());
}
