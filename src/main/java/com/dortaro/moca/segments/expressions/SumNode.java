/*
 * Adds its operand nodes left to right, so operands a, b, c yield (a plus b) plus c, each
 * evaluated against the same context in list order.
 */
package com.dortaro.moca.segments.expressions;

import com.dortaro.moca.segments.evaluation.EvaluationContext;
import com.dortaro.moca.segments.evaluation.EvaluationException;
import com.dortaro.moca.segments.values.Value;

import java.util.List;

/**
 * Arithmetic node: the operands combined left to right with add.
 */
public class SumNode implements Node {

    private final List<Node> operands;

    public SumNode(List<Node> operands) {
        this.operands = operands;
    }

    @Override
    public Value eval(EvaluationContext context) throws EvaluationException {
        // At least one operand is required, since get(0) throws on an empty list; a single operand
        // comes back as evaluated.
        Value result = operands.get(0).eval(context);
        for (int i = 1; i < operands.size(); i++) {
            result = result.add(operands.get(i).eval(context));
        }
        return result;
    }

    @Override
    public String toString() {
        return "add" + operands;
    }
}
