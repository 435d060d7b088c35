package com.dortaro.moca.segments.expressions;

import com.dortaro.moca.segments.evaluation.EvaluationContext;
import com.dortaro.moca.segments.evaluation.EvaluationException;
import com.dortaro.moca.segments.values.Value;

import java.util.List;

/**
 * Logical or: true when any child is true; stops at the first that is. A null result counts as false.
 */
public class OrNode implements Node {

    private final List<Node> children;

    public OrNode(List<Node> children) {
        this.children = children;
    }

    @Override
    public Value eval(EvaluationContext context) throws EvaluationException {
        for (Node child : children) {
            Value v = child.eval(context);
            if (v != null && v.isTrue()) {
                return Value.TRUE;
            }
        }
        return Value.FALSE;
    }

    @Override
    public String toString() {
        return "or" + children;
    }
}
