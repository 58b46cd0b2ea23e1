/*
 * Times ten million Triangle.contains calls against as many java.awt.Polygon.contains calls on the
 * same three vertices, then prints both times and their ratio.
 */
package common.geometry;

import all.Benchmark;

import java.awt.Polygon;

public class TriangleBench implements Benchmark {

	public void run() {
		System.out.println("Triangle vs. Polygon (testPoint is in triangle)");
		
		float ax = 1.0f;
		float ay = 1.0f;
		float bx = 2.0f;
		float by = 2.0f;
		float cx = 1.0f;
		float cy = 10.0f;
		
		float px = 1.5f;
		float py = 1.5f;
		
		Triangle t = new Triangle(ax,ay,bx,by,cx,cy);
		Polygon p = new Polygon();
		// Polygon takes int coordinates; these vertices are whole numbers, so the casts keep the
		// same shape.
		p.addPoint((int)ax,(int)ay);
		p.addPoint((int)bx,(int)by);
		p.addPoint((int)cx,(int)cy);
		
		long time1 = System.currentTimeMillis();
		final int count = 10000000;
		for (int i=0;i < count;i++) {
			t.contains(px,py);
		}
		time1 = System.currentTimeMillis()-time1;
		
		long time2 = System.currentTimeMillis();
		for (int i=0;i < count;i++) {
			p.contains(px,py);
		}
		time2 = System.currentTimeMillis()-time2;
		
		// A ratio above one means Triangle took less time; a zero time1 gives Infinity or NaN,
		// since double division does not throw.
		double speedup = (double)time2/(double)time1;
		String str = ""+speedup;
		int index = str.indexOf(".");
		// With no dot, as in Infinity or NaN, index becomes 0 and only the first three characters
		// are kept; with a dot, 3.14159 becomes 3.14.
		if(index==-1) index++;
		// keep at most two decimal places
		str = str.substring(0,Math.min(index+3,str.length()));
		
		System.out.println("Triangle needed: "+time1+"ms");
		System.out.println("Polygon needed:  "+time2+"ms");
		System.out.println("=> Triangle is "+str+" times faster");
	}

}
