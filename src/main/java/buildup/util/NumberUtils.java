package buildup.util;

public class NumberUtils {

    /** True for text that is a whole number in int range, such as "42" or "-7". */
    public static boolean isInteger(String text) {
        try {
            Integer.parseInt(text);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
