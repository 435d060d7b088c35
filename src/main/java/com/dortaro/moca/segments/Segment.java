/*
 * Holds a parsed segment: the root of a boolean expression tree plus an id, name and creation time
 * that the parser fills in through the protected setters after construction. evaluate asks the
 * root to evaluate against a context and treats a null result as not matching.
 */
package com.dortaro.moca.segments;

import com.dortaro.moca.segments.evaluation.EvaluationContext;
import com.dortaro.moca.segments.evaluation.EvaluationException;
import com.dortaro.moca.segments.expressions.Node;
import com.dortaro.moca.segments.values.Value;

import java.io.PrintStream;

public class Segment {

    private Node _root;
    private String _id;
    private String _name;
    private long _createdAt;

    /**
     * Only the root is set here; id and name stay null and createdAt stays zero until the setters
     * run.
     */
    public Segment(Node root) {
        _root = root;
    }

    public String getId() {
        return _id;
    }

    protected void setId(String id) {
        _id = id;
    }

    public String getName() {
        return _name;
    }

    protected void setName(String name) {
        _name = name;
    }

    public long getCreatedAt() {
        return _createdAt;
    }

    protected void setCreatedAt(long createdAt) {
        _createdAt = createdAt;
    }

    public boolean evaluate(EvaluationContext context) throws EvaluationException {
        Value result = _root.eval(context);

        return result != null && result.isTrue();
    }

    public void print(PrintStream s, int indent) {
        s.print("Segment " + _id);
    }


}
