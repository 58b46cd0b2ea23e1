/*
 * Contract for a minimal cycle basis search, either bottom-up or top-down.
 */
package core.ringSearch;

import java.util.Collection;

public interface MinimalCycleBasisFinder {
	Collection<Ring> findMinimalCycleBasis();
	Collection<Ring> findMinimalCycleBasisTopDown();
}
