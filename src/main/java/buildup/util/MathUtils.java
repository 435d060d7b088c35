/*
 * Returns the power of ten reached by dividing until number is at most 10; for example, 250
 * becomes 25, then 2, giving 100.
 */
package buildup.util;

public class MathUtils {

    public static int getOrderOfMagnitude(int number) {
        int result = 1;
        while (number > 10) {
            number = number / 10;
            result *= 10;
        }
        return result;
    }

}
