package com.dortaro.moca.segments;

/**
 * A segment query that cannot be parsed.
 */
public class SegmentParseException extends Exception {

    public SegmentParseException(String message) {
        super(message);
    }

    public SegmentParseException(String message, Throwable cause) {
        super(message, cause);
    }
}
