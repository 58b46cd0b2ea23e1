/*
 * Unchecked exception with an empty and a message constructor; callers need not declare or catch
 * it.
 */
package common.exceptions;

public class NotInitializedException extends RuntimeException {
	
    private static final long serialVersionUID = -6475990589490032388L;

	public NotInitializedException() {
		super();
	}
	
	public NotInitializedException(String msg) {
		super(msg);
	}
	
}
