/*
 * Returns value minus one, so 3 gives 2; zero hits throw null and raises a NullPointerException.
 */
package support;

public abstract class OrdinalUtil {
    public static int decrement(int value) {
        switch (value) {
            case 0:
                throw null;

            default:
                return value - 1;
        }
    }
}
