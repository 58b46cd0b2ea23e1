/*
 * Chains several iterators into one: elements come from each given iterator in constructor order
 * until it runs out, then from the next. pointer indexes the iterator in use and only moves
 * forward; hasNext advances it past exhausted iterators, and next calls hasNext first.
 */
package common;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

public class ConcIterator<E> implements Iterator<E> {

    private List<Iterator<E>> iteratorList;

    /**
    * current iterator
    */
    private int pointer;

    public ConcIterator(Iterator<E>... its) {
        iteratorList = new ArrayList<Iterator<E>>(its.length);
        for (Iterator<E> it: its) {
            if (it == null) {
                throw new IllegalArgumentException();
            }
            iteratorList.add(it);
        }
        pointer = 0;
    }

    public boolean hasNext() {
        if (pointer == iteratorList.size()) {
            return false;
        }
        do {
            if (iteratorList.get(pointer).hasNext()) {
                return true;
            }
            // An exhausted iterator is skipped for good, so elements it gains later are never
            // returned.
            pointer++;
        } while (pointer != iteratorList.size());
        return false;
    }

    public E next() {
        if (hasNext()) {
            return iteratorList.get(pointer).next();
        } else {
            throw new NoSuchElementException();
        }

    }

    public void remove() {
        throw new UnsupportedOperationException();
    }
}
