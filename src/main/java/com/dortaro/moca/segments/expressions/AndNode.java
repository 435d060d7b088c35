package com.dortaro.moca.segments.expressions;

import com.dortaro.moca.segments.evaluation.EvaluationContext;
import com.dortaro.moca.segments.evaluation.EvaluationException;
import com.dortaro.moca.segments.values.Value;

import java.util.List;

/**
 * Logical and: true when every child is true; stops at the first that is not. A null result counts as false.
 */
public class AndNode implements Node {

    private final List<Node> children;

    public AndNode(List<Node> children) {
        this.children = children;
    }

    @Override
    public Value eval(EvaluationContext context) throws EvaluationException {
        for (Node child : children) {
            Value v = child.eval(context);
            if (v == null || !v.isTrue()) {
                return Value.FALSE;
            }
        }
        return Value.TRUE;
    }

    @Override
    public String toString() {
        return "and" + children;
    }
}
