/*
 * Tests ConcIterator over two list iterators by reading its private iteratorList and pointer
 * fields and stepping through next and hasNext. Each test checks the elements returned and where
 * pointer stands after each step. Pairs of tests cover two four-element lists, two one-element
 * lists, and one empty list with a one-element list, each in both argument orders. Together they
 * show that pointer moves only when hasNext finds the current iterator empty, not as soon as its
 * last element is taken.
 */
package common;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import junit.framework.JUnit4TestAdapter;
import junit.framework.Test;

import static org.junit.Assert.assertTrue;

import testUtils.PrivateAccessor;

public class ConcIteratorTest {

    public static Test suite() {
        return new JUnit4TestAdapter(ConcIteratorTest.class);
    }

    // #######HELPER METHODS##########

    private static int getPointerValue(Iterator concIt) {
        // The field name is passed as a string, so it must match ConcIterator's field; the Integer
        // cast unboxes for the comparisons below.
        return (Integer) PrivateAccessor.getPrivateField(concIt,"pointer");
    }

    private static List<Iterator> getIteratorListValue(
            Iterator concIt) {
        // Lets the tests check that the constructor keeps the given iterators themselves, in
        // argument order.
        return (List<Iterator>) PrivateAccessor.getPrivateField(concIt,"iteratorList");
    }

    @org.junit.Test
    public void test1() {
        List<String> list1 = new ArrayList<String>();
        List<String> list2 = new ArrayList<String>();

        list1.add("1");
        list1.add("2");
        list1.add("3");
        list1.add("4");

        list2.add("5");
        list2.add("6");
        list2.add("7");
        list2.add("8");

        Iterator<String> it1 = list1.iterator();
        Iterator<String> it2 = list2.iterator();

        Iterator<String> concIt = new ConcIterator<String>(it1, it2);


        List<Iterator> iteratorList = getIteratorListValue(concIt);

        // Identity comparison with ==, since the list must hold the very iterators passed in.
        assertTrue(iteratorList.get(0) == it1);
        assertTrue(iteratorList.get(1) == it2);
        assertTrue(iteratorList.size() == 2);

        assertTrue(getPointerValue(concIt) == 0);
        assertTrue(concIt.next().equals("1"));
        assertTrue(getPointerValue(concIt) == 0);
        assertTrue(concIt.next().equals("2"));
        assertTrue(getPointerValue(concIt) == 0);
        assertTrue(concIt.next().equals("3"));
        assertTrue(getPointerValue(concIt) == 0);
        assertTrue(concIt.next().equals("4"));
        assertTrue(getPointerValue(concIt) == 0);
        // Taking "5" moves pointer from 0 to 1: next's call to hasNext finds it1 empty and skips
        // it.
        assertTrue(concIt.next().equals("5"));
        assertTrue(getPointerValue(concIt) == 1);
        assertTrue(concIt.next().equals("6"));
        assertTrue(getPointerValue(concIt) == 1);
        assertTrue(concIt.next().equals("7"));
        assertTrue(getPointerValue(concIt) == 1);
        assertTrue(concIt.next().equals("8"));
        // pointer is still 1 after the last element, because it2 is only found empty on the next
        // hasNext call.
        assertTrue(getPointerValue(concIt) == 1);
        assertTrue(!concIt.hasNext());
        // hasNext stepped pointer past it2 to 2, equal to the list size, which marks the end.
        assertTrue(getPointerValue(concIt) == 2);
    }

    @org.junit.Test
    public void test2() {
        List<String> list1 = new ArrayList<String>();
        List<String> list2 = new ArrayList<String>();

        list1.add("1");
        list1.add("2");
        list1.add("3");
        list1.add("4");

        list2.add("5");
        list2.add("6");
        list2.add("7");
        list2.add("8");

        Iterator<String> it1 = list1.iterator();
        Iterator<String> it2 = list2.iterator();

        // Same data with the iterators swapped, so the second list's elements must come first.
        Iterator<String> concIt = new ConcIterator<String>(it2, it1);


        List<Iterator> iteratorList = getIteratorListValue(concIt);

        assertTrue(iteratorList.get(0) == it2);
        assertTrue(iteratorList.get(1) == it1);
        assertTrue(iteratorList.size() == 2);


        assertTrue(concIt.next().equals("5"));
        assertTrue(getPointerValue(concIt) == 0);
        assertTrue(concIt.next().equals("6"));
        assertTrue(getPointerValue(concIt) == 0);
        assertTrue(concIt.next().equals("7"));
        assertTrue(getPointerValue(concIt) == 0);
        assertTrue(concIt.next().equals("8"));
        assertTrue(getPointerValue(concIt) == 0);
        // Moving to the second iterator again happens inside next, on the first element taken from
        // it.
        assertTrue(concIt.next().equals("1"));
        assertTrue(getPointerValue(concIt) == 1);
        assertTrue(concIt.next().equals("2"));
        assertTrue(getPointerValue(concIt) == 1);
        assertTrue(concIt.next().equals("3"));
        assertTrue(getPointerValue(concIt) == 1);
        assertTrue(concIt.next().equals("4"));
        assertTrue(getPointerValue(concIt) == 1);
        assertTrue(!concIt.hasNext());
        assertTrue(getPointerValue(concIt) == 2);
    }

    @org.junit.Test
    public void test3() {
        List<String> list1 = new ArrayList<String>();
        List<String> list2 = new ArrayList<String>();

        list1.add("1");

        list2.add("5");

        Iterator<String> it1 = list1.iterator();
        Iterator<String> it2 = list2.iterator();

        Iterator<String> concIt = new ConcIterator<String>(it1, it2);


        List<Iterator> iteratorList = getIteratorListValue(concIt);

        assertTrue(iteratorList.get(0) == it1);
        assertTrue(iteratorList.get(1) == it2);
        assertTrue(iteratorList.size() == 2);

        assertTrue(concIt.next().equals("1"));
        assertTrue(getPointerValue(concIt) == 0);
        // With one element per list, pointer is at 0 after "1" and jumps to 1 only when "5" is
        // requested.
        assertTrue(concIt.next().equals("5"));
        assertTrue(getPointerValue(concIt) == 1);
        assertTrue(!concIt.hasNext());
        assertTrue(getPointerValue(concIt) == 2);
    }

    @org.junit.Test
    public void test4() {
        List<String> list1 = new ArrayList<String>();
        List<String> list2 = new ArrayList<String>();

        list1.add("1");

        list2.add("5");

        Iterator<String> it1 = list1.iterator();
        Iterator<String> it2 = list2.iterator();

        Iterator<String> concIt = new ConcIterator<String>(it2, it1);


        List<Iterator> iteratorList = getIteratorListValue(concIt);

        assertTrue(iteratorList.get(0) == it2);
        assertTrue(iteratorList.get(1) == it1);
        assertTrue(iteratorList.size() == 2);

        assertTrue(concIt.next().equals("5"));
        assertTrue(getPointerValue(concIt) == 0);
        assertTrue(concIt.next().equals("1"));
        assertTrue(getPointerValue(concIt) == 1);
        assertTrue(!concIt.hasNext());
        assertTrue(getPointerValue(concIt) == 2);
    }

    @org.junit.Test
    public void test5() {
        List<String> list1 = new ArrayList<String>();
        List<String> list2 = new ArrayList<String>();

        // list1 stays empty, so it1 yields nothing.
        list2.add("5");

        Iterator<String> it1 = list1.iterator();
        Iterator<String> it2 = list2.iterator();

        Iterator<String> concIt = new ConcIterator<String>(it1, it2);


        List<Iterator> iteratorList = getIteratorListValue(concIt);

        assertTrue(iteratorList.get(0) == it1);
        assertTrue(iteratorList.get(1) == it2);
        assertTrue(iteratorList.size() == 2);

        // The empty it1 is skipped during the first next, so pointer is 1 right after the first
        // element.
        assertTrue(concIt.next().equals("5"));
        assertTrue(getPointerValue(concIt) == 1);
        assertTrue(!concIt.hasNext());
        assertTrue(getPointerValue(concIt) == 2);
    }

    @org.junit.Test
    public void test6() {
        List<String> list1 = new ArrayList<String>();
        List<String> list2 = new ArrayList<String>();

        list2.add("5");

        Iterator<String> it1 = list1.iterator();
        Iterator<String> it2 = list2.iterator();

        Iterator<String> concIt = new ConcIterator<String>(it2, it1);


        List<Iterator> iteratorList = getIteratorListValue(concIt);

        assertTrue(iteratorList.get(0) == it2);
        assertTrue(iteratorList.get(1) == it1);
        assertTrue(iteratorList.size() == 2);

        assertTrue(concIt.next().equals("5"));
        assertTrue(getPointerValue(concIt) == 0);
        // After "5" pointer was still 0; this one hasNext skips the now-empty it2 and the empty
        // it1, reaching 2.
        assertTrue(!concIt.hasNext());
        assertTrue(getPointerValue(concIt) == 2);

    }
}
