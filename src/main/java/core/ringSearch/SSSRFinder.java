/*
 * Contract for finding a smallest set of smallest rings.
 */
package core.ringSearch;

import java.util.Set;

public interface SSSRFinder {
	Set<Ring> findSSSR();
}
