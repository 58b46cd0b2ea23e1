/*
 * Enumerates rings by a depth-first search over the molecule's bonds, starting from each atom in
 * order and keeping the current path in ringCandidate. When the search reaches a neighbour that is
 * already on the path, the stretch from that neighbour to the end of the path becomes a ring.
 * Because RingImpl treats rotations and reversals as equal, the result set merges the copies that
 * a ring produces from different start atoms and directions.
 */
package core.ringSearch.impl;

import core.ringSearch.AllRingsFinder;
import core.ringSearch.Ring;

import datastructure.Atom;
import datastructure.Bond;
import datastructure.Molecule;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

class AllRingsFinderImpl implements AllRingsFinder {
	
	private Molecule mol;
	private Set<Atom> done;
	
	private int counter;
	private int counter2;


	AllRingsFinderImpl(Molecule m) {
		mol = m;
		done = new HashSet<>();
		counter = 0;
		counter2 = 0;
	}

	@Override
	public Set<Ring> findAllRings() {
		Set<Ring> res = new HashSet<>();
		done.clear();
		for (Atom a : mol.getOrderedAtoms()) {
			if (done.contains(a))
				continue;
			LinkedList<Atom> ringCandidate = new LinkedList<>();
			ringCandidate.add(a);
			findAllRings(res, ringCandidate, a, 0);
		}
		return res;
	}
	
	private void findAllRings(Set<Ring> res, LinkedList<Atom> ringCandidate, Atom a, int depth) {
		// A call at depth 13 holds a 14-atom path and returns without scanning, so the largest
		// ring found has 13 atoms.
		if (depth >= 13)
			return;
		
		for (Bond b : mol.getBonds(a)) {
			Atom a2 = b.getStart();
			if (a2 == a)
				a2 = b.getEnd();
			// Skips the atom just arrived from, so a single bond is not read as a two-atom ring.
			if (isLastOne(ringCandidate, a2))
				continue;
			int index = ringCandidate.indexOf(a2);
			if (index != -1) {					
				List<Atom> atomsOfNewRing = new ArrayList<>();
				// For example, the path A,B,C,D with D bonded to B yields the ring B,C,D.
				for (int i = index; i < ringCandidate.size(); i++) {
					atomsOfNewRing.add(ringCandidate.get(i));
				}
				Ring r = RingSearchFactory.createRing(atomsOfNewRing);
				res.add(r);
				continue;
			}
			// Backtracks by extending the path, recursing, then removing the last atom, so the
			// path is restored for the next bond.
			ringCandidate.add(a2);
			findAllRings(res, ringCandidate, a2, depth+1);
			ringCandidate.removeLast();
		}
	}
	
	private boolean isLastOne(List<Atom> ringCandidate, Atom a2) {
		if (ringCandidate.size() < 2)
			return false;
		if (ringCandidate.get(ringCandidate.size()-2) == a2)
			return true;
		return false;
	}


}
