package common.staticSet;

/**
 * Interface für statische Sets (die nach dem Erzeugen konstant bleiben).
 */
public interface StaticSet<E> {

	/**
	 * Checks for membership of an object in the set
	 * 
	 * @param o an object
	 * @return whether the object is member of the set
	 */
	boolean contains(Object o);

	/**
	 * Returns the number of elements in this set (its cardinality).
	 *
	 * @return the number of elements in this set (its cardinality)
	 */
	int size();
}
