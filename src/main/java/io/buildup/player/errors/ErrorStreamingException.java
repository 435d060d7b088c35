/*
 * Checked exception that carries only a message describing a streaming error.
 */
package io.buildup.player.errors;

public class ErrorStreamingException extends Exception {
    public ErrorStreamingException(String message) {
        super(message);
    }
}
