/*
 * A set fixed at construction, backed by a HashMap whose keys are the elements and whose values
 * all share one placeholder object; contains and size read only the map's keys.
 */
package common.staticSet;

import java.util.HashMap;

public class StaticHashSet<E> implements StaticSet<E> {

	private HashMap<E, Object> map;

	@SuppressWarnings("unchecked")
	public StaticHashSet(E... elements) {
		this.map = new HashMap<E, Object>(elements.length+1, 1);
		Object dummy = new Object();
		
		for (E e : elements)
			map.put(e, dummy);
	}

	/* (non-Javadoc)
	 * @see common.staticSet.StaticSet#contains(java.lang.Object)
	 */
	@Override
	public boolean contains(Object o) {
		return map.containsKey(o);
	}
	
	/* (non-Javadoc)
	 * @see common.staticSet.StaticSet#size()
	 */
	@Override
	public int size() {
		return map.size();
	}
}
