package datastructure;

/**
 * A sign, such as the reaction arrow, sits between a left and a right molecule. In AbstractSign
 * its position is taken from the left molecule only.
 */
public interface Sign extends Element
{
	/***
	 * Returns the molecule on the left side.
	 * @return
	 */
	public abstract Molecule getLeftMol();

	/***
	 * Returns the molecule on the right side.
	 * @return
	 */
	public abstract Molecule getRightMol();
	
	/**
	 * Sets the molecule on the left side.
	 * @param m
	 */
	public abstract void setLeftMol(Molecule m);
	
	/**
	 * Sets the molecule on the right side.
	 * @param m
	 */
	public abstract void setRightMol(Molecule m);
}
