/*
 * Unchecked exception that carries only a message string.
 */
package app.camera.render;

public class RenderException extends RuntimeException {
    public RenderException(String message) {
        super(message);
    }
}
