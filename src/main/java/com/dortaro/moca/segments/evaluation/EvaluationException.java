package com.dortaro.moca.segments.evaluation;

/**
 * A segment expression that cannot be evaluated.
 */
public class EvaluationException extends Exception {

    public EvaluationException(String message) {
        super(message);
    }
}
