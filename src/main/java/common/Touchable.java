/*
 * Declares the touch and clean operations that implementing types must provide.
 */
package common;

public interface Touchable {
	public void touch();
	public void clean();
}
