/*
 * Contract of segment expression nodes: evaluate against a context supplying symbol values,
 * yielding a Value or throwing EvaluationException.
 */
package com.dortaro.moca.segments.expressions;

import com.dortaro.moca.segments.evaluation.EvaluationContext;
import com.dortaro.moca.segments.evaluation.EvaluationException;
import com.dortaro.moca.segments.values.Value;

/**
 * A node of a segment expression.
 */
public interface Node {

    Value eval(EvaluationContext context) throws EvaluationException;
}
