/*
 * Contract for a search that returns the rings it finds as a set.
 */
package core.ringSearch;

import java.util.Set;

public interface AllRingsFinder {
	Set<Ring> findAllRings();
}
