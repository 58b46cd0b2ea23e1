/*
 * Declares a text store with one setter and one getter.
 */
package core.Clipboard;

public interface Clipboard {

	void set(String content);
	String get();

}
