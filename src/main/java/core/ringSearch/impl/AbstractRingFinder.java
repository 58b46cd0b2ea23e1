/*
 * Serves as the shared base for ring finders. It copies the given rings into a list sorted by
 * ascending weight and collects every atom they contain. Subclasses total a candidate's weight
 * with getWeight and test it with isCycleBasis, which accepts a candidate when each collected atom
 * lies in at least one of its rings.
 */
package core.ringSearch.impl;

import core.ringSearch.Ring;

import datastructure.Atom;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AbstractRingFinder {
	
	protected List<Ring> allRings;
	protected Set<Atom> atoms;

	
	public AbstractRingFinder(Collection<Ring> allRings) {
		this.allRings = new ArrayList<>(allRings);
		// Sorting lets subclasses try lighter rings first, and SSSRFinderImpl depends on this
		// order.
		Collections.sort(this.allRings, new WeightComparator());
		atoms = new HashSet<>();
		updateAtoms();
	}

	private void updateAtoms() {
		for(Ring r : allRings) {
			atoms.addAll(r.getAtoms());
		}
	}

	protected int getWeight(Collection<Ring> rings) {
		int sum = 0;
		for (Ring r : rings)
			sum += r.getWeight();
		return sum;
	}

	protected boolean isCycleBasis(Collection<Ring> rings) {
		for (Atom a : atoms) {
			if (! contains(rings, a))
				return false;
		}
		return true;
	}
	
	protected boolean contains(Collection<Ring> rings, Atom a) {
		for (Ring r : rings) {
			if (r.getAtoms().contains(a))
				return true;
		}
		return false;
	}
	
	/**
	 * Comparator for {@code Ring} (by weight).
	 * 
	 */
	private class WeightComparator<T> implements Comparator<T>
	{
		public int compare(Ring r1, Ring r2) {
			// Returns a negative value when r1 is lighter; for example, weights 4 and 5 give -1.
			return  r1.getWeight() -  r2.getWeight();
		}

		@Override
		public int compare(T o1, T o2) {
			// Pairs that are not both Rings compare equal, so the stable sort leaves their order
			// unchanged.
			if (o1 instanceof Ring && o2 instanceof Ring) {
				return compare((Ring) o1, (Ring) o2);
			}
			return 0;
		}
	};

	
	
}
