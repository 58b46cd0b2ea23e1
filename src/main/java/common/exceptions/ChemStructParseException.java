/*
 * Checked exception for structure parsing failures, created with or without a message.
 */
package common.exceptions;

public class ChemStructParseException extends Exception {

	private static final long serialVersionUID = 1L;

	public ChemStructParseException() {
		super();
	}

	public ChemStructParseException(String msg) {
		super(msg);
	}
	
}
