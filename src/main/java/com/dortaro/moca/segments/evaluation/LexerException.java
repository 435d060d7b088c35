package com.dortaro.moca.segments.evaluation;

/**
 * A malformed symbol in a segment expression.
 */
public class LexerException extends RuntimeException {

    public LexerException(String message) {
        super(message);
    }
}
