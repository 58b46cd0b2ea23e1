/*
 * A ring described by its list of atoms and an integer weight.
 */
package core.ringSearch;

import datastructure.Atom;

import java.util.List;

public interface Ring {
	public List<Atom> getAtoms();
	public int getWeight();
}
