/*
 * Unchecked exception offering an empty and a message constructor; methods may throw it without
 * declaring it.
 */
package common.exceptions;

public class TooManyCallsException extends RuntimeException {
	
    private static final long serialVersionUID = -5990140043842171050L;

	public TooManyCallsException() {
		super();
	}
	
	public TooManyCallsException(String msg) {
		super(msg);
	}
	
}
