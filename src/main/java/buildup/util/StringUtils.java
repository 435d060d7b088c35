package buildup.util;

import android.util.Patterns;

import java.text.Normalizer;

public class StringUtils {

    public static boolean isNotEmptyOrNull(String text) {
        return text != null && !text.isEmpty();
    }

    /** The text without its diacritics ("Cádiz" gives "Cadiz"), for sorting and filtering. */
    public static String removeAccent(String text) {
        return Normalizer.normalize(text, Normalizer.Form.NFD).replaceAll("\\p{InCombiningDiacriticalMarks}+", "");
    }

    /** True for a whole web address such as "https://example.org/page". */
    public static boolean checkUrlValid(String url) {
        return isNotEmptyOrNull(url) && Patterns.WEB_URL.matcher(url).matches();
    }
}
