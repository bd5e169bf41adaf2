/*
 * Sorts a String array in place with a recursive quicksort that uses the middle element of each
 * range as pivot, optionally comparing upper-cased copies so that letter case is ignored; the two
 * short overloads sort the whole array through the ranged one.
 */
package guitools.toolkit;

public class StringSorter
{
    public static void sortString(String[] array)
    {
        sortString(array, 0, array.length - 1, false);
    }

    public static void sortString(String[] array, boolean isUppercase)
    {
        sortString(array, 0, array.length - 1, isUppercase);
    }

    /**
     * Sorts the inclusive range lower..upper; a range of one element or none returns at once, so
     * an empty array (upper -1) is left alone.
     */
    public static void sortString(
            String[] array, int lower, int upper, boolean isUppercase)
    {
        int  i = lower;
        int  j = upper;
        String baseString;
        String compareA, compareB;

        if (upper > lower) {
            baseString = array[(lower + upper) / 2];
        } else {
            return;
        }

        if (isUppercase) baseString = baseString.toUpperCase();

        while (i <= j) {
            compareA = (isUppercase)? array[i].toUpperCase(): array[i];
            // The i < upper and j > lower guards keep both scans inside the range; the pivot is
            // held as a separate value, so a swap that moves its element does not change it.
            while (i < upper && compareA.compareTo(baseString) < 0) {
                i++;
                compareA = (isUppercase)? array[i].toUpperCase(): array[i];
            }

            compareB = (isUppercase)? array[j].toUpperCase(): array[j];
            while (j > lower && compareB.compareTo(baseString) > 0) {
                j--;
                compareB = (isUppercase)? array[j].toUpperCase(): array[j];
            }

            // Example: ["b","a","c"] with pivot "a": i stops at 0, j falls to 1, and the swap
            // gives ["a","b","c"] with i=1, j=0, so only 1..2 is sorted again.
            if (i <= j) {
                swap(array, i, j);
                i++;
                j--;
            }
        }

        if (lower < j) sortString(array, lower, j, isUppercase);
        if (i < upper) sortString(array, i, upper, isUppercase);

        return;
    }

    private static void swap(String[] array, int a, int b)
    {
        final String  temp = array[a];
        array[a] = array[b];
        array[b] = temp;

        return;
    }
}
