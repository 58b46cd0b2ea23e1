/*
 * Holds a ring's atoms in path order, copied both on construction and in getAtoms, with a weight
 * equal to the atom count minus one. Equality ignores the start atom and the direction: two rings
 * are equal when one list is a rotation of the other or of its reverse. The hash code is an
 * order-independent sum of the atom hashes, computed once, so such equal rings also hash alike.
 */
package core.ringSearch.impl;

import core.ringSearch.Ring;

import datastructure.Atom;

import java.util.ArrayList;
import java.util.List;

class RingImpl implements Ring {

	private List<Atom> atoms;
	private int hashCode;
	
	RingImpl(List<Atom> atoms) {	
		// An empty list is rejected with IllegalArgumentException, which also guarantees that
		// isCyclicShift can read element 0.
		if (atoms.size() == 0)
			throw new IllegalArgumentException();
		this.atoms = new ArrayList<>(atoms);
		this.hashCode = calcHashCode();
	}
	
	@Override
	public List<Atom> getAtoms() {
		return new ArrayList<>(atoms);
	}
	
	@Override
	public int getWeight() {
		return atoms.size() - 1;
	}
	
	
	private int calcHashCode() {
		int sum = 0;
		for (Atom a : atoms) {
			sum += a.hashCode();
		}
		return sum;
	}
	
	@Override
	public int hashCode() {
		return hashCode;
	}
	
	@Override
	public boolean equals(Object o) {
		// Differing hashes reject a match at once; since the sum ignores order, rotations and
		// reversals are not rejected here.
		if (o != null &&
				hashCode != o.hashCode())
			return false;
		if (o instanceof Ring) {
			Ring r = (Ring) o;
			List<Atom> atoms2 = r.getAtoms();
			if (atoms.size() != atoms2.size())
				return false;
			if (isCyclicShift(atoms2))
				return true;
			
			List<Atom> reversedOrderedAtoms = new ArrayList<>();
			for(int i = atoms2.size() - 1; i >= 0; i--) {
				reversedOrderedAtoms.add(atoms2.get(i));
			}
			if (isCyclicShift(reversedOrderedAtoms)) {
				return true;
			} else {
				return false;
			}
		}
		return false;
	}

	
	private boolean isCyclicShift(List<Atom> atoms2) {
		if (atoms.size() != atoms2.size())
			return false;
		// For example, atoms A,B,C,D and atoms2 C,D,A,B give index 2; the first loop matches C,D
		// and the second matches A,B.
		int index = atoms.indexOf(atoms2.get(0));
		if (index == -1)
			return false;
		
		for (int i = index; i < atoms2.size(); i++) {
			if (atoms.get(i) != atoms2.get(i-index))
				return false;
		}
		for (int i = 0; i < index; i++) {
			if (atoms.get(i) != atoms2.get(i + atoms2.size() - index))
				return false;
		}
		
		return true;
	}

}
