/*
 * Static factory for rings and the three finders, whose implementations stay package-private. The
 * Set<Ring> taken by the basis and SSSR finders has the same type that findAllRings returns.
 */
package core.ringSearch.impl;

import core.ringSearch.AllRingsFinder;
import core.ringSearch.MinimalCycleBasisFinder;
import core.ringSearch.Ring;
import core.ringSearch.SSSRFinder;

import datastructure.Atom;
import datastructure.Molecule;

import java.util.List;
import java.util.Set;

public final class RingSearchFactory {

	private RingSearchFactory() {
	}

	/**
	 * Throws IllegalArgumentException for an empty atom list.
	 */
	public static Ring createRing(List<Atom> atoms) {
		return new RingImpl(atoms);
	}

	public static AllRingsFinder createAllRingsFinder(Molecule m) {
		return new AllRingsFinderImpl(m);
	}

	public static MinimalCycleBasisFinder createMinimalCycleBasisFinder(Set<Ring> allRings) {
		return new MinimalCycleBasisFinderImpl(allRings);
	}

	public static SSSRFinder createSSSRFinder(Set<Ring> allRings) {
		return new SSSRFinderImpl(allRings);
	}
}
