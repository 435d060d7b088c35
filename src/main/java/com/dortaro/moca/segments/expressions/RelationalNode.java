/*
 * Evaluates a binary comparison in a segment expression tree: both child nodes are evaluated
 * against the same context, then the operator picks which Value method combines them. Every
 * comparison is delegated to the left operand's Value subclass, except In and NotIn, which ask the
 * right operand instead, so the rules for mixed types live in the value classes.
 */
package com.dortaro.moca.segments.expressions;

import com.dortaro.moca.segments.evaluation.EvaluationContext;
import com.dortaro.moca.segments.evaluation.EvaluationException;
import com.dortaro.moca.segments.values.RelationalOperator;
import com.dortaro.moca.segments.values.Value;

/**
 * Expression node evaluating as relational condition.
 */
public class RelationalNode implements Node {
	
	private final Node left;
	private final RelationalOperator operator;
	private final Node right;
	
	public Node getLeft() {
		return left;
	}

	public RelationalOperator getOperator() {
		return operator;
	}

	public Node getRight() {
		return right;
	}

	public RelationalNode(Node left, RelationalOperator operator, Node right) {
		this.left = left;
		this.operator = operator;
		this.right = right;
	}

	@Override
	public Value eval(EvaluationContext context) throws EvaluationException {
		
		// Left is evaluated before right, and both always run, even for operators whose result
		// could be known from one side.
		Value l = left.eval(context);
		Value r = right.eval(context);
		
		switch (operator) {
			case Equals : return l.isEqualTo(r);
			case Lt : return l.isLessThan(r);
			case Gt : return l.isGreaterThan(r);
			case LtEq : return l.isLessOrEqualTo(r);
			case GtEq : return l.isGreaterOrEqualTo(r);
			case NotEquals : return l.isNotEqualTo(r);
			case Like : return l.isLike(r);
			case Matches : return l.matches(r);
			case StartsWith : return l.startsWith(r);
			case EndsWith : return l.endsWith(r);
			case Contains : return l.contains(r);
			// Operands swap here, so "x $in [1, 2]" asks the array whether it contains x.
			case In : return r.contains(l);
			// Only an exact Value.TRUE from contains gives FALSE; any other result, including a
			// NullValue, gives TRUE.
			case NotIn : return r.contains(l) == Value.TRUE ? Value.FALSE : Value.TRUE;
			case Within : return l.within(r);
			case NotWithin : {
				Value v = l.within(r);
				// A Java null from within passes through as null; any other result is flipped by
				// truthiness, so a NullValue (which is never true) yields TRUE.
				return v != null ? v.isTrue() ? Value.FALSE : Value.TRUE : null;
			}
			case Intersects : return l.intersects(r);
			case Disjoint : return l.disjoint(r);
			default : throw new EvaluationException("Unsupported operator " + operator);
		}
	}
	
	@Override
	public String toString() {
		return left + " " + operator + " " + right;
	}
}
