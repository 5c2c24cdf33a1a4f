/*
 * Checked exception that Config raises when neither registry key yields an install path, or when
 * the reg command can not be run.
 */
package app;

/**
 * Thrown when the World of Warcraft install folder can not be read from the Windows registry.
 */
public class RegistryException extends Exception {

    public RegistryException(String message) {
        super(message);
    }

    public RegistryException(String message, Throwable cause) {
        super(message, cause);
    }
}
