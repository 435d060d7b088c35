/*
 * Applies and returns typefaces loaded from the app's assets, using Calligraphy's
 * TypefaceUtils.load with a path built as "fonts/" plus a stored file name. The apply methods set
 * one loaded Typeface on each given TextView, the typefaceUtils methods return the Typeface, and
 * the getters expose the stored file names. Four names (regular, semi-bold, bold, light) live in
 * static fields that the initialize methods overwrite, so those calls must run before any load
 * that should see the new name; the remaining names keep their initial values. The toolbar and tab
 * helpers choose between families according to AppsName.isCadena100().
 */
package buildup.util;

import android.content.Context;
import android.graphics.Typeface;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import buildup.AppsName;

import uk.co.chrisjenx.calligraphy.TypefaceUtils;

public class FontUtils {

    /**
     * Configurable name read by applyFontRegularSemiBold, applyFontToolbar, applyFontTabs and
     * typefaceUtilsSemiBold; it starts equal to FONT_OPEN_SANS_SEMI_BOLD, but
     * initializeFontSemiBold can replace it while the Open Sans field never changes.
     */
    private static String FONT_REGULAR_SEMI_BOLD= "OpenSans-SemiBold.ttf";
    private static String FONT_REGULAR = "OpenSans-Regular.ttf";
    private static String FONT_REGULAR_BOLD= "OpenSans-Bold.ttf";
    /**
     * Defaults to a Montserrat file rather than Open Sans; initializeFontLight may replace it, and
     * applyFontLight and getFontLight read the current value.
     */
    private static String FONT_LIGHT = "Montserrat-Light.ttf";
    /**
     * The two italic names have no initialize or getter method, so they are reached only through
     * their apply methods.
     */
    private static String FONT_REGULAR_BOLD_ITALIC = "OpenSans-BoldItalic.ttf";
    private static String FONT_REGULAR_SEMI_BOLD_ITALIC = "OpenSans-SemiBoldItalic.ttf";
    private static String FONT_OPEN_SANS_REGULAR = "OpenSans-Regular.ttf";
    private static String FONT_OPEN_SANS_SEMI_BOLD= "OpenSans-SemiBold.ttf";
    private static String FONT_OPEN_SANS_BOLD= "OpenSans-Bold.ttf";
    private static String FONT_OPEN_SANS_LIGHT= "OpenSans-Light.ttf";
    /**
     * Source Sans Pro files use the .otf extension, unlike the .ttf names above, but the path is
     * built the same way.
     */
    private static String FONT_SOURCE_SANS_PRO_REGULAR= "SourceSansPro-Regular.otf";
    private static String FONT_SOURCE_SANS_PRO_SEMI_BOLD= "SourceSansPro-SemiBold.otf";
    private static String FONT_SOURCE_SANS_PRO_BOLD= "SourceSansPro-Bold.otf";

    /**
     * Loads the typeface once per call and sets that same instance on every view. With no views
     * the load still happens and nothing else changes, while a null array fails in the loop. The
     * other apply methods follow this pattern, each with a different name.
     */
    public static void applyFontRegularBold(Context context, TextView... views) {
        Typeface tf = TypefaceUtils.load(context.getAssets(), "fonts/" + FONT_REGULAR_BOLD);
        for (TextView v: views)
            v.setTypeface(tf);
    }

    public static void applyFontLight(Context context, TextView... views) {
        Typeface tf = TypefaceUtils.load(context.getAssets(), "fonts/" + FONT_LIGHT);
        for (TextView v: views)
            v.setTypeface(tf);
    }

    public static void applyFontRegularBoldItalic(Context context, TextView... views) {
        Typeface tf = TypefaceUtils.load(context.getAssets(), "fonts/" + FONT_REGULAR_BOLD_ITALIC);
        for (TextView v: views)
            v.setTypeface(tf);
    }

    public static void applyFontRegularSemiBoldItalic(Context context, TextView... views) {
        Typeface tf = TypefaceUtils.load(context.getAssets(), "fonts/" + FONT_REGULAR_SEMI_BOLD_ITALIC);
        for (TextView v: views)
            v.setTypeface(tf);
    }

    public static void applyFontRegular(Context context, TextView... views) {
        Typeface tf = TypefaceUtils.load(context.getAssets(), "fonts/" + FONT_REGULAR);
        for (TextView v: views)
            v.setTypeface(tf);
    }

    public static void applyFontRegularSemiBold(Context context, TextView... views) {
        Typeface tf = TypefaceUtils.load(context.getAssets(), "fonts/" + FONT_REGULAR_SEMI_BOLD);
        for (TextView v: views)
            v.setTypeface(tf);
    }

    public static void applyFontOpenSansRegular(Context context, TextView... views) {
        Typeface tf = TypefaceUtils.load(context.getAssets(), "fonts/" + FONT_OPEN_SANS_REGULAR);
        for (TextView v: views)
            v.setTypeface(tf);
    }

    public static void applyFontOpenSansSemiBold(Context context, TextView... views) {
        Typeface tf = TypefaceUtils.load(context.getAssets(), "fonts/" + FONT_OPEN_SANS_SEMI_BOLD);
        for (TextView v: views)
            v.setTypeface(tf);
    }

    public static void applyFontOpenSansBold(Context context, TextView... views) {
        Typeface tf = TypefaceUtils.load(context.getAssets(), "fonts/" + FONT_OPEN_SANS_BOLD);
        for (TextView v: views)
            v.setTypeface(tf);
    }

    public static void applyFontOpenSansLight(Context context, TextView... views) {
        Typeface tf = TypefaceUtils.load(context.getAssets(), "fonts/" + FONT_OPEN_SANS_LIGHT);
        for (TextView v: views)
            v.setTypeface(tf);
    }

    public static void applyFontSourceSansRegular(Context context, TextView... views) {
        Typeface tf = TypefaceUtils.load(context.getAssets(), "fonts/" + FONT_SOURCE_SANS_PRO_REGULAR);
        for (TextView v: views)
            v.setTypeface(tf);
    }

    public static void applyFontSourceSansSemiBold(Context context, TextView... views) {
        Typeface tf = TypefaceUtils.load(context.getAssets(), "fonts/" + FONT_SOURCE_SANS_PRO_SEMI_BOLD);
        for (TextView v: views)
            v.setTypeface(tf);
    }

    public static void applyFontSourceSansBold(Context context, TextView... views) {
        Typeface tf = TypefaceUtils.load(context.getAssets(), "fonts/" + FONT_SOURCE_SANS_PRO_BOLD);
        for (TextView v: views)
            v.setTypeface(tf);
    }

    /**
     * Uses the configurable semi-bold name unless AppsName.isCadena100() is true, in which case
     * the fixed Open Sans bold file is used.
     */
    public static void applyFontToolbar(Context context, TextView... views) {
        if(!AppsName.isCadena100())
            applyFontRegularSemiBold(context, views);
        else
            applyFontOpenSansBold(context, views);
    }

    /**
     * Relies on the TabLayout's first child being a ViewGroup whose children are one ViewGroup per
     * tab; any other structure makes a cast throw ClassCastException. Each TextView found inside a
     * tab gets the font, chosen by AppsName.isCadena100() as in applyFontToolbar but with Open
     * Sans Regular as the alternative. Each TextView triggers its own load.
     */
    public static void applyFontTabs(Context context, TabLayout tabLayout){
        ViewGroup vg = (ViewGroup) tabLayout.getChildAt(0);
        final int tabsCount = vg.getChildCount();
        for (int j = 0; j < tabsCount; j++) {
            ViewGroup vgTab = (ViewGroup) vg.getChildAt(j);
            int tabChildsCount = vgTab.getChildCount();
            for (int i = 0; i < tabChildsCount; i++) {
                View tabViewChild = vgTab.getChildAt(i);
                if (tabViewChild instanceof TextView) {
                    if(!AppsName.isCadena100())
                        FontUtils.applyFontRegularSemiBold(context, (TextView) tabViewChild);
                    else
                        FontUtils.applyFontOpenSansRegular(context, (TextView) tabViewChild);
                }
            }
        }
    }

    /**
     * Same walk as applyFontTabs, but always applies the fixed Open Sans Regular file regardless
     * of AppsName.
     */
    public static void applyFontOpenSansRegularTabs(Context context, TabLayout tabLayout){
        ViewGroup vg = (ViewGroup) tabLayout.getChildAt(0);
        final int tabsCount = vg.getChildCount();
        for (int j = 0; j < tabsCount; j++) {
            ViewGroup vgTab = (ViewGroup) vg.getChildAt(j);
            int tabChildsCount = vgTab.getChildCount();
            for (int i = 0; i < tabChildsCount; i++) {
                View tabViewChild = vgTab.getChildAt(i);
                if (tabViewChild instanceof TextView) {
                    FontUtils.applyFontOpenSansRegular(context, (TextView) tabViewChild);
                }
            }
        }
    }

    /**
     * Takes a bare file name and prefixes "fonts/", so "OpenSans-Light.ttf" loads
     * "fonts/OpenSans-Light.ttf"; a name that already starts with "fonts/" would get the prefix
     * twice.
     */
    public static Typeface typefaceUtils(Context context, String fontName){
        return TypefaceUtils.load(context.getAssets(), "fonts/" + fontName);
    }

    /**
     * Reads the field at call time, so it reflects any earlier initializeFontRegular call;
     * typefaceUtilsSemiBold and typefaceUtilsBold behave the same way with their configurable
     * fields.
     */
    public static Typeface typefaceUtilsRegular(Context context){
        return TypefaceUtils.load(context.getAssets(), "fonts/" + FONT_REGULAR);
    }

    public static Typeface typefaceUtilsSemiBold(Context context){
        return TypefaceUtils.load(context.getAssets(), "fonts/" + FONT_REGULAR_SEMI_BOLD);
    }

    public static Typeface typefaceUtilsBold(Context context){
        return TypefaceUtils.load(context.getAssets(), "fonts/" + FONT_REGULAR_BOLD);
    }

    /**
     * The Open Sans and Source Sans Pro loaders use names that no initializer can change.
     */
    public static Typeface typefaceUtilsOpenSansBold(Context context){
        return TypefaceUtils.load(context.getAssets(), "fonts/" + FONT_OPEN_SANS_BOLD);
    }

    public static Typeface typefaceUtilsOpenSansLight(Context context){
        return TypefaceUtils.load(context.getAssets(), "fonts/" + FONT_OPEN_SANS_LIGHT);
    }

    public static Typeface typefaceUtilsOpenSansSemiBold(Context context){
        return TypefaceUtils.load(context.getAssets(), "fonts/" + FONT_OPEN_SANS_SEMI_BOLD);
    }

    public static Typeface typefaceUtilsSourceSansProBold(Context context){
        return TypefaceUtils.load(context.getAssets(), "fonts/" + FONT_SOURCE_SANS_PRO_BOLD);
    }

    /**
     * Replaces the regular file name for all later loads, including applyFontRegular and
     * typefaceUtilsRegular; views already styled keep their old typeface. The value is resolved
     * relative to "fonts/" in the assets.
     */
    public static void initializeFontRegular(String fontRegular){
        FONT_REGULAR = fontRegular;
    }

    public static void initializeFontBold(String fontBold){
        FONT_REGULAR_BOLD = fontBold;
    }

    public static void initializeFontSemiBold(String fontSemiBold){
        FONT_REGULAR_SEMI_BOLD = fontSemiBold;
    }

    public static void initializeFontLight(String fontLight){
        FONT_LIGHT = fontLight;
    }

    /**
     * Getters return bare file names without the "fonts/" prefix, which is the form
     * typefaceUtils(context, name) expects.
     */
    public static String getFontRegularName(){
        return FONT_REGULAR;
    }

    public static String getFontSemiBoldName(){
        return FONT_REGULAR_SEMI_BOLD;
    }

    public static String getFontBoldName(){
        return FONT_REGULAR_BOLD;
    }

    public static String getFontLight(){
        return FONT_LIGHT;
    }

    public static String getFontOpenSansRegular(){
        return FONT_OPEN_SANS_REGULAR;
    }

    public static String getFontOpenSansSemiBold(){
        return FONT_OPEN_SANS_SEMI_BOLD;
    }

    public static String getFontOpenSansBold(){
        return FONT_OPEN_SANS_BOLD;
    }

    public static String getFontOpenSansLight(){
        return FONT_OPEN_SANS_LIGHT;
    }

    public static String getFontSourceSansProRegular() {
        return FONT_SOURCE_SANS_PRO_REGULAR;
    }

    public static String getFontSourceSansProSemiBold() {
        return FONT_SOURCE_SANS_PRO_SEMI_BOLD;
    }

    public static String getFontSourceSansProBold() {
        return FONT_SOURCE_SANS_PRO_BOLD;
    }
}
