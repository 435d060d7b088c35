package com.dortaro.moca;

/**
 * Whether the device is inside or outside a region.
 */
public enum MOCARegionState {
    Unknown,
    Inside,
    Outside,
    JustWentOutside
}
