/*
 * Tests whether a point lies inside a fixed triangle. A bounding-box check rejects far points
 * cheaply, then a dot-product test in the frame of edges AB and AC decides. The vertex-derived
 * terms are computed once, on the first contains call that passes the box, and are cached in
 * fields.
 */
package common.geometry;

public final class Triangle {
	// save vertices
	private float ax,ay,bx,by,cx,cy;
	
	// temporary variables for contains method
	private float ABx,ABy,ACx,ACy,a,b,c,ac_bb;
	
	// is true when one vertex has moved
	private boolean dirty;
	
	// bounding rectagle of triangle
	private float minX,minY,maxX,maxY;
	
	public Triangle(int ax, int ay,
			        int bx, int by,
					int cx, int cy) {
		this.ax = ax;
		this.ay = ay;
		this.bx = bx;
		this.by = by;
		this.cx = cx;
		this.cy = cy;
		recalcBounds();
		dirty = true;
	}
	
	public Triangle(float ax, float ay,
	        float bx, float by,
			float cx, float cy) {
		this.ax = ax;
		this.ay = ay;
		this.bx = bx;
		this.by = by;
		this.cx = cx;
		this.cy = cy;
		recalcBounds();
		dirty = true;
	}
	
	private void recalcBounds() {
		maxX = Math.max(ax,Math.max(bx,cx));
		maxY = Math.max(ay,Math.max(by,cy));
		minX = Math.min(ax,Math.min(bx,cx));
		minY = Math.min(ay,Math.min(by,cy));
	}
	
	/**
	 * Precomputes the edge vectors and their dot products a=AB·AB, b=AB·AC and c=AC·AC; ac_bb is
	 * their Gram determinant, which is zero only when the three vertices are collinear.
	 */
	private void calc() {
		ABx = bx-ax;
		ABy = by-ay;
		ACx = cx-ax;
		ACy = cy-ay;
		a = ABx*ABx + ABy*ABy;
		b = ABx*ACx + ABy*ACy;
		c = ACx*ACx + ACy*ACy;
		ac_bb = (a*c-b*b);
	}
	
	public boolean contains(float px, float py) {		
		if (px < minX || px > maxX ||
			py < minY ||	py > maxY)
			return false;
		
		if (dirty) {
			calc();
			dirty = false;
		}
		
		float APx = px-ax;
		float APy = py-ay;
		float d = APx*ABx + APy*ABy;
	    float e = APx*ACx + APy*ACy;
	    
	 
	    // x and y are the barycentric weights of B and C scaled by ac_bb; for example, A(0,0),
	    // B(4,0), C(0,4), P(1,1) gives a=c=16, b=0, d=e=4, x=y=64 and ac_bb=256.
	    float x = (d*c - e*b);
	    float y = (e*a - d*b);
	    
		float z = x-ac_bb + y;
		
		boolean intx = x <= 0;
		boolean inty = y <= 0;
		boolean intz = z <= 0;
		
		// Inside means x>0, y>0 and x+y<=ac_bb, so points on edge AB or AC count as outside while
		// points on BC count as inside; in the example z=-128 and the result is true.
		boolean res = intz && !(intx | inty);
		return res;
	}
}
