/*
 * Represents a bond between two atoms. It holds the bond's end atoms, its type and an index, and
 * it moves both atoms together. It tests whether a point is close to the bond, and it paints the
 * bond according to its type. The three-argument constructor can only be called from
 * ChemicalStructureFactory; the copy constructor takes the type, index and selection from another
 * bond but uses new end atoms. Equality depends only on the start and end atoms, in that order.
 */
package datastructure.impl;

import common.Constants;
import common.MyMath;
import common.ReflectionUtils;
import common.exceptions.IllegalInstantiationException;

import datastructure.Atom;
import datastructure.Bond;
import datastructure.BondTyp;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;

class BondImpl extends AbstractElement implements Bond {

	private Atom start;
	private Atom end;
	private BondTyp type;
	private int index;

	// only the factory is allowed to create bonds this way
	BondImpl(Atom a, Atom b, BondTyp typ) {
		// Rejects construction unless ReflectionUtils reports ChemicalStructureFactory as the
		// calling class, and throws IllegalInstantiationException otherwise.
		if(!ReflectionUtils.inferCaller().equals(
				ChemicalStructureFactory.class.getCanonicalName())) {
			throw new IllegalInstantiationException();
		}
		start = a;
		end = b;
		type = typ;
	}

	/**
	 * This constructor does no caller check; the end atoms come from the arguments, not from b.
	 */
	BondImpl(Atom a1, Atom a2, Bond b) {
		start = a1;
		end = a2;
		type = b.getTyp();
		this.setIndex(b.getIndex());
		this.setSelected(b.isSelected());
	}

	public BondTyp getTyp() {
		return type;
	}

	public void setTyp(BondTyp typ) {
		type = typ;
	}

	@Override
	public Atom getStart() {
		return start;
	}

	@Override
	public Atom getEnd() {
		return end;
	}

	@Override
	public void move(float x, float y) {
		start.move(x, y);
		end.move(x, y);
	}

	// distance of the point to the bond segment, using the angles at both ends
	@Override
	public boolean isInRange(float x, float y) {
		// c is the bond length, b the distance from the point to start, and a the distance from
		// the point to end.
		float c = (float) Math.sqrt((start.getX() - end.getX())
				* (start.getX() - end.getX()) + (start.getY() - end.getY())
				* (start.getY() - end.getY()));
		float b = (float) Math.sqrt((start.getX() - x) * (start.getX() - x)
				+ (start.getY() - y) * (start.getY() - y));
		float a = (float) Math.sqrt((end.getX() - x) * (end.getX() - x)
				+ (end.getY() - y) * (end.getY() - y));
		// Law of cosines for the angle at start, from a² = b² + c² − 2bc·cos(alpha); float
		// rounding can push the cosine slightly outside ±1, so it is clamped before acos.
		float tmp = (a * a - b * b - c * c) / (-2 * b * c);
		float alpha;
		if (Math.abs(tmp) > 1) {
			alpha = (float) Math.acos(Math.signum(tmp));
		} else {
			alpha = (float) Math.acos(tmp);
		}
		tmp = (b * b - a * a - c * c) / (-2 * a * c);
		float beta;
		if (Math.abs(tmp) > 1) {
			beta = (float) Math.acos(Math.signum(tmp));
		} else {
			beta = (float) Math.acos(tmp);
		}
		float distance;
		// An obtuse angle at either end means the point lies beyond that end, so the distance to
		// that atom is used instead of the perpendicular distance.
		if (alpha > Math.PI / 2) {
			distance = (float) Math.sqrt((start.getX() - x)
					* (start.getX() - x) + (start.getY() - y)
					* (start.getY() - y));
		} else if (beta > Math.PI / 2) {
			distance = (float) Math.sqrt((end.getX() - x) * (end.getX() - x)
					+ (end.getY() - y) * (end.getY() - y));
		} else {
			// Perpendicular distance; e.g. start (0,0), end (10,0), point (5,3): b = √34 ≈ 5.83,
			// cos(alpha) ≈ 0.857, sin(alpha)·b ≈ 3.
			distance = (float) Math.sin(alpha) * b;
		}
		if (distance < Constants.HITTEST_DISTANCE_BOND) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void paint(Graphics2D g2d) {
		// The ordinal depends on the enum's declaration order and decides how many parallel lines
		// are drawn below.
		int n = type.ordinal();
		float vX = end.getX() - start.getX();
		float vY = end.getY() - start.getY();

		// orthogonal vector for viewer
		float ovX = -vY;
		float ovY = vX;

		// normalify
		float length = (float) Math.sqrt(ovX * ovX + ovY * ovY);
		// Scales the perpendicular to 5 px; length equals the bond length, so zero-length bonds
		// give NaN offsets.
		ovX = (ovX / length) * 5;
		ovY = (ovY / length) * 5;
		float mX = start.getX() + vX / 2;
		float mY = start.getY() + vY / 2;
		g2d.setColor(Color.BLACK);
		// Mouse-over blue overrides the preview colour, which overrides black.
		if (this.isPreview()) {
			g2d.setColor(this.getPreviewColor());
		}
		if (this.isMouseOver()) {
			g2d.setColor(Color.BLUE);
		}

		float offsetX = 0, offsetY = 0;

		// Filled wedge whose tip is at start and whose base is 5 px wide at end.
		if (type.equals(BondTyp.STEREO_UP)) {
			Polygon p = new Polygon();
			p.addPoint((int) start.getX(), (int) start.getY());
			p.addPoint((int) (end.getX() + ovX / 2),
					(int) (end.getY() + ovY / 2));
			p.addPoint((int) (end.getX() - ovX / 2),
					(int) (end.getY() - ovY / 2));
			g2d.draw(p);
			g2d.fillPolygon(p);
		}
		else if (type.equals(BondTyp.STEREO_DOWN)) {
			// Rotates the canvas so the bond runs along +x from start, draws hash lines every 6 px
			// with growing half-height, then undoes the rotation; the matching rotate back is
			// needed or every later drawing stays rotated. With length 30: 4 lines, deltaY 1.25.
			double theta = MyMath.getAngle(start, end);
			if (theta > 180) theta -= 360;
			theta = Math.toRadians(theta);
			g2d.rotate(-theta, start.getX(), start.getY());
			int numOfLines = (int) Math
					.ceil(length / 6) - 1;
			float deltaY = 5f / (float) numOfLines;
			for (int i = 0; i < numOfLines; i++) {
				int sx = (int) (start.getX() + i * 6);
				int sy = (int) start.getY();
				int ey = Math.round(sy + deltaY * i);
				int ey2 = Math.round(sy - deltaY * i);
				g2d.drawLine(sx, ey, sx, ey2);
			}
			g2d.rotate(theta, start.getX(), start.getY());
		}
		else if (type.equals(BondTyp.STEREO_EITHER)) {
			// Wavy line: one vertex every 2 px, amplitude 5 px.
			drawSinuousLine(g2d, start.getX(), start.getY(), end.getX(), end.getY(), 2.0f, 5.0f);
		}
		else if (!parent.getParent().getController().getConfigManager().getBondDirectionMode()){
			// An even ordinal draws a centre line and an odd ordinal draws a pair at ±2.5 px,
			// shifting the extra pairs outward; n=2 gives 0 and ±5, n=3 gives ±2.5 and ±7.5.
			if (n % 2 == 0) {
				g2d.drawLine((int) start.getX(), (int) start.getY(),
						(int) end.getX(), (int) end.getY());
			} else {
				g2d.drawLine((int) (start.getX() + ovX / 2),
						(int) (start.getY() + ovY / 2),
						(int) (end.getX() + ovX / 2),
						(int) (end.getY() + ovY / 2));
				g2d.drawLine((int) (start.getX() - ovX / 2),
						(int) (start.getY() - ovY / 2),
						(int) (end.getX() - ovX / 2),
						(int) (end.getY() - ovY / 2));
				offsetX = ovX / 2;
				offsetY = ovY / 2;
			}

			for (int i = 1; i < (n / 2) + 1; i++) {
				g2d.drawLine((int) (offsetX + start.getX() + ovX * i),
						(int) (offsetY + start.getY() + ovY * i),
						(int) (offsetX + end.getX() + ovX * i),
						(int) (offsetY + end.getY() + ovY * i));
				g2d.drawLine((int) (-offsetX + start.getX() - ovX * i),
						(int) (-offsetY + start.getY() - ovY * i),
						(int) (-offsetX + end.getX() - ovX * i),
						(int) (-offsetY + end.getY() - ovY * i));
			}
		}
		else
		// bond direction mode
		{
			// Direction mode draws a light-grey wedge from start to end and restores the previous
			// colour.
			Polygon p = new Polygon();
			p.addPoint((int) start.getX(), (int) start.getY());
			p.addPoint((int) (end.getX() + ovX / 2),
					(int) (end.getY() + ovY / 2));
			p.addPoint((int) (end.getX() - ovX / 2),
					(int) (end.getY() - ovY / 2));
			Color c = g2d.getColor();
			g2d.setColor(Color.LIGHT_GRAY);
			g2d.draw(p);
			g2d.fillPolygon(p);
			g2d.setColor(c);
		}
		g2d.setColor(Color.BLACK);
		// draw a marker
		if (this.isSelected() && !this.isPreview()) {
			g2d.setColor(Color.GREEN);
			g2d.drawRect((int) mX - 3, (int) mY - 3, 6, 6);
		}
		if (isMouseOver()) {
			g2d.setColor(Color.BLUE);
			g2d.fillRect((int) mX - 2, (int) mY - 2, 5, 5);
		}
		g2d.setColor(Color.BLACK);
		// In template view mode the index is drawn centred on the midpoint, shifted down by half
		// the font ascent.
		if(parent.getParent().getController().getConfigManager().getTemplateViewMode()) {
			Font normal = new Font("Arial", Font.PLAIN, 13);
			FontMetrics fm = g2d.getFontMetrics(normal);
			int width = fm.stringWidth(getIndex()+"");
			int height = fm.getAscent();
			Color c = g2d.getColor();
			g2d.setColor(Color.BLACK);
			g2d.drawString(getIndex()+"", (int)getCenter().x - width/2, (int)getCenter().y + height/2);
			g2d.setColor(c);
		}
	}

	@Override
	public boolean equals(Object o) {
		// Only the end atoms are compared, in order, so a bond from A to B does not equal one from
		// B to A, and the type is ignored.
		if (o instanceof Bond) {
			Bond b = (Bond) o;
			if (this.getStart().equals(b.getStart())
					&& this.getEnd().equals(b.getEnd())) {
				return true;
			}
		}
		return false;
	}

	public Point2D.Float getCenter() {
		float dx = (this.getEnd().getX() - this.getStart().getX()) / 2;
		float dy = (this.getEnd().getY() - this.getStart().getY()) / 2;
		return new Point2D.Float(this.getStart().getX() + dx,
				this.getStart().getY() + dy);
	}

	@Override
	public float getX() {
		return this.getCenter().x;
	}

	@Override
	public float getY() {
		return this.getCenter().y;
	}
	
	/**
	 * Builds a sine wave along +x from start, advancing scaleX px per step with y =
	 * scaleY·sin(step), then rotates the path about start onto the bond direction.
	 */
	private void drawSinuousLine(Graphics2D g2d, float startX, float startY, float endX, float endY, float scaleX, float scaleY) {
		double iter = 0;
		GeneralPath line = new GeneralPath();
        double eX = endX - startX;
        double eY = endY - startY;
        double graphLength = vectorLength(eX, eY);
        eX /= graphLength;
        eY /= graphLength;
        // Signed angle of the unit bond direction measured from the +x axis.
        double arc = vectorArc(1,0,eX,eY);
        if(endX != 0.0F || endY != 0.0F) {
            line.reset();
            line.moveTo(startX, startY);
            if (scaleX > 0.0F)
                while (iter * scaleX < graphLength) {
                    iter += 1;
                    int tmpX = (int) Math.round(iter * scaleX + startX);
                    int tmpY = (int) Math.round(scaleY * Math.sin(iter) + startY);
                    line.lineTo(tmpX,tmpY);
                }
            AffineTransform rotation = AffineTransform.getRotateInstance(arc,startX,startY);
            line.transform(rotation);
            g2d.draw(line);
        }
	}
	
	private double vectorLength(double x, double y) {
        return Math.sqrt(Math.pow(x, 2) + Math.pow(y, 2));
    }
	
	private double vectorArc(double x1,double y1,double x2, double y2) {
		double tmpD = 0.0;
		// The angle is negated when the second vector points below the first, which gives acos a
		// signed result.
		if (y1-y2 > 0)
			tmpD = -1*Math.acos((x1*x2+y1*y2)/vectorLength(x1,y1)*vectorLength(x2,y2));
		else
			tmpD = Math.acos((x1*x2+y1*y2)/vectorLength(x1,y1)*vectorLength(x2,y2));
		return tmpD;
	}

	@Override
	public boolean isMovable() {
		return true;
	}

	@Override
	public int getIndex() {
		return index;
	}

	@Override
	public void setIndex(int newIndex) {
		index = newIndex;
	}
}
