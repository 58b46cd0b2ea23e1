/*
 * Sorts objects in ascending order of bond index.
 */
package datastructure;

import java.util.Comparator;

public class BondIndexComparator<T> implements Comparator<T>
{
    public int compare( T o1, T o2 )
    {
    	// Any argument that is not a Bond throws ClassCastException; comparing the indices instead
    	// of subtracting them cannot overflow.
    	Bond b1 = (Bond)o1;
    	Bond b2 = (Bond)o2;
    	if (b1.getIndex() < b2.getIndex()) 
    	{
    		return -1;    		
    	}
    	else 
    	{
    		if (b1.getIndex() == b2.getIndex())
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
