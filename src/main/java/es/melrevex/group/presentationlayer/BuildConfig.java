package es.melrevex.group.presentationlayer;

/**
 * Build constants of the presentation module (the Android Gradle plugin generates this class;
 * the Maven build does not): the app flavour and its Smart AdServer site.
 */
public final class BuildConfig {
    public static final String FLAVOR = "copeGoogle";
    public static final String SMART_ADS_SITE_ID = "0";
}
