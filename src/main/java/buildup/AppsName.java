package buildup;

/**
 * Which brand of the app runs: set once from the app name string at start
 * ({@link #initializeAppName(String)}), then asked through the is...() checks.
 */
public class AppsName {

    private static final String COPE = "cope";
    private static final String CADENA_100 = "cadena100";
    private static final String TDJ = "tdj";

    private static String appName = "";

    /** Spaces and case are ignored, so "COPE", "Cadena 100" and "TdJ" are recognised. */
    public static void initializeAppName(String name) {
        appName = name == null ? "" : name.replace(" ", "").toLowerCase();
    }

    public static boolean isCope() {
        return COPE.equals(appName);
    }

    public static boolean isCadena100() {
        return CADENA_100.equals(appName);
    }

    public static boolean isTdJ() {
        return TDJ.equals(appName);
    }

    public static boolean isCopeOrCadena100() {
        return isCope() || isCadena100();
    }

    public static boolean isCopeOrTdJ() {
        return isCope() || isTdJ();
    }

    public static boolean isTdJOrCadena100() {
        return isTdJ() || isCadena100();
    }

    /** Content API path of the main news of this brand, e.g. "/api/v3/cope/main-news". */
    public static String getMainNewsContentApiUrl() {
        return "/api/v3/" + appName + "/main-news";
    }
}
