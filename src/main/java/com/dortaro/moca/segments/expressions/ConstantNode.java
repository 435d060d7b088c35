package com.dortaro.moca.segments.expressions;

import com.dortaro.moca.segments.evaluation.EvaluationContext;
import com.dortaro.moca.segments.values.Value;

/**
 * Constant literal expression node.
 */
public class ConstantNode implements Node {
	
	private final Value value;

	public Value getValue() {
		return value;
	}
	
	/**
	 * Constructs a constant node.
	 * @param value the constant value
	 */
	public ConstantNode(Value value) {
		this.value = value;
	}	
	
	@Override
	public Value eval(EvaluationContext context) {
		// The context is ignored, so the same value object is returned on every evaluation.
		return value;
	}
	
	@Override
	public String toString() {
		return value.toString();
	}
}
