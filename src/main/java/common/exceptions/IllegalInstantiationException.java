/*
 * Unchecked exception with only the default constructor, so it carries no message.
 */
package common.exceptions;

public class IllegalInstantiationException extends RuntimeException {

    private static final long serialVersionUID = 1856302369276783515L;

}
