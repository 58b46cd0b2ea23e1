/*
 * Searches for the lightest set of rings that passes isCycleBasis, keeping the best so far in
 * actualMinimalBasis and actualWeight. The bottom-up search starts from an empty set and adds
 * rings in weight order, pruning any candidate that is not lighter than the best. The top-down
 * search starts from all rings and removes one ring at a time while the remainder still passes.
 * Both share the result list, which is cleared only when a better candidate is found.
 */
package core.ringSearch.impl;

import core.ringSearch.MinimalCycleBasisFinder;
import core.ringSearch.Ring;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

class MinimalCycleBasisFinderImpl extends AbstractRingFinder implements
		MinimalCycleBasisFinder {

	private Collection<Ring> actualMinimalBasis;
	private int actualWeight;

	MinimalCycleBasisFinderImpl(Collection<Ring> allRings) {
		super(allRings);
		actualMinimalBasis = new ArrayList<>();
	}

	@Override
	public Collection<Ring> findMinimalCycleBasis() {
		// Resetting the weight to MAX_VALUE means the first candidate that passes is accepted.
		actualWeight = Integer.MAX_VALUE;
		findMinimalCycleBasis(new HashSet<Ring>());
		return actualMinimalBasis;
	}
	
	public Collection<Ring> findMinimalCycleBasisTopDown() {
		actualWeight = Integer.MAX_VALUE;
		findMinimalCycleBasisTopDown(allRings);
		return actualMinimalBasis;
	}
	
	
	private void findMinimalCycleBasis(Set<Ring> minimalCandidate) {
		int weightCandidate = getWeight(minimalCandidate);
		if (weightCandidate < actualWeight) {
			if (isCycleBasis(minimalCandidate)) {
				actualMinimalBasis.clear();
				actualMinimalBasis.addAll(minimalCandidate);
				actualWeight = weightCandidate;
				// Ring weights are atom count minus one, so they are never negative and no
				// superset of an accepted basis can be lighter; the branch stops here.
				return;
			} else {
				for (int i = 0; i < allRings.size(); i++) {
					Ring r = allRings.get(i);
					if (!minimalCandidate.contains(r)) {
						minimalCandidate.add(r);
						findMinimalCycleBasis(minimalCandidate);
						minimalCandidate.remove(r);
					}
				}
			}
		}
	}
	
	private void findMinimalCycleBasisTopDown(List<Ring> minimalCandidate) {
		int weightCandidate = getWeight(minimalCandidate);
		if (weightCandidate < actualWeight) {
			if (isCycleBasis(minimalCandidate)) {
				actualMinimalBasis.clear();
				actualMinimalBasis.addAll(minimalCandidate);
				actualWeight = weightCandidate;
				for (int i = 0; i < minimalCandidate.size(); i++) {
					// Removes ring i, explores the smaller candidate, then reinserts the ring at i
					// so allRings is unchanged for the next i.
					Ring r = minimalCandidate.remove(i);
					findMinimalCycleBasisTopDown(minimalCandidate);
					minimalCandidate.add(i, r);
				}
				return;
			} else {
				return;
			}
		}
	}

}
