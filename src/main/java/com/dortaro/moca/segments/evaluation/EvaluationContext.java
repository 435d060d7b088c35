package com.dortaro.moca.segments.evaluation;

/**
 * Gives segment expressions the values of their symbols.
 */
public interface EvaluationContext {

    Object getSymbolValue(String symbol);
}
