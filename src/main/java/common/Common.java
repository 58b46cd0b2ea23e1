package common;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Small helper methods used in several places.
 */
public final class Common {

    /**
     * Holds only static helpers, so it is never instantiated.
     */
    private Common() {
    }

    /**
     * Counts the non-overlapping occurrences of part in str.
     * 
     * @param str the string to search in
     * @param part the string to count
     * @return the number of occurrences
     */
    public static int countOccurrences(String str, String part) {
        int count = 0;
        int index = str.indexOf(part);
        // The length check stops an empty part from looping forever, because indexOf("", i)
        // returns i again; an empty part counts 0.
        while (part.length() > 0 && index != -1) {
            count++;
            // The search resumes after the whole match, so matches never overlap: "aaaa" with "aa"
            // gives 2, not 3.
            index = str.indexOf(part, index + part.length());
        }
        return count;
    }

    /**
     * Converts between the radical code of the MDL "M  RAD" line and the
     * number of radical electrons an atom holds (works both ways): 1 (singlet,
     * two electrons) and 2 (doublet, one electron) swap, 0 and 3 stay.
     * 
     * @param radical radical code or number of radical electrons
     * @return the other representation
     */
    public static int convertRadical(int radical) {
        // The mapping is its own inverse, so applying it twice returns the input.
        if (radical == 1) {
            return 2;
        }
        if (radical == 2) {
            return 1;
        }
        return radical;
    }

    /**
     * Adds value to the set that map holds for key, creating the set if
     * necessary.
     */
    public static <K, V> void setMapAdd(Map<K, Set<V>> map, K key, V value) {
        Set<V> set = map.get(key);
        if (set == null) {
            set = new HashSet<V>();
            map.put(key, set);
        }
        // A value already in the set leaves it unchanged.
        set.add(value);
    }
}
