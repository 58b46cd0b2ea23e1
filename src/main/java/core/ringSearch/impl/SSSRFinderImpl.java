/*
 * Builds a ring set greedily by adding rings in ascending weight until every atom is covered, then
 * trims it with the top-down minimal basis search.
 */
package core.ringSearch.impl;

import core.ringSearch.MinimalCycleBasisFinder;
import core.ringSearch.Ring;
import core.ringSearch.SSSRFinder;

import java.util.HashSet;
import java.util.Set;

class SSSRFinderImpl extends AbstractRingFinder implements SSSRFinder {

	Set<Ring> actualSSSR;

	SSSRFinderImpl(Set<Ring> allRings) {
		super(allRings);
	}

	@Override
	public Set<Ring> findSSSR() {
		actualSSSR = new HashSet<>();
		findSSSR(actualSSSR);
		// delete multi cycles from actualSSSR
		MinimalCycleBasisFinder finder = RingSearchFactory.createMinimalCycleBasisFinder(actualSSSR);
		actualSSSR.clear();
		actualSSSR.addAll(finder.findMinimalCycleBasisTopDown());
		return actualSSSR;
	}

	
	private void findSSSR(Set<Ring> SSSRCandidate) {
		while (!isCycleBasis(SSSRCandidate)) {
			// The set's size serves as the next index into the sorted list; the rings together
			// cover every collected atom, so the loop ends before running past the list.
			SSSRCandidate.add(allRings.get(SSSRCandidate.size()));
		}
	}

}
