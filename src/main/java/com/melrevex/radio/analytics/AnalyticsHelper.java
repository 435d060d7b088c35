package com.melrevex.radio.analytics;

// Here you can add methods to collect analytics information
public class AnalyticsHelper {
}
