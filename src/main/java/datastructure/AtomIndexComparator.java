/*
 * Sorts objects in ascending order of atom index.
 */
package datastructure;

import java.util.Comparator;

public class AtomIndexComparator<T> implements Comparator<T>
{
    public int compare( T o1, T o2 )
    {
    	// Any argument that is not an Atom throws ClassCastException; comparing the indices
    	// instead of subtracting them cannot overflow.
    	Atom a1 = (Atom)o1;
    	Atom a2 = (Atom)o2;
    	if (a1.getIndex() < a2.getIndex()) 
    	{
    		return -1;    		
    	}
    	else 
    	{
    		if (a1.getIndex() == a2.getIndex())
    		{
	    		return 0;
    		} 
    		else 
    		{
    			return 1;    			
    		}
    	}
    }
}
