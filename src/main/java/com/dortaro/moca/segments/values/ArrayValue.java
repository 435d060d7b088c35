/*
 * Wraps an ordered array of Values and answers equality and membership by delegating to each
 * element's own comparison.
 */
package com.dortaro.moca.segments.values;

import com.dortaro.moca.segments.evaluation.EvaluationException;

import java.util.Arrays;

/**
 * Value of array type.
 */
public class ArrayValue extends Value {
	
	private final Value[] values;
	
	public Value[] getValues() {
		return values;
	}

	public ArrayValue(Value[] values) {
		super(Type.Array);
		this.values = values;
	}
	
	@Override
	public String toString() {
		return Arrays.toString(values);
	}
	
	@Override
	public Value isEqualTo(Value value) throws EvaluationException {
		if (!(value instanceof ArrayValue))
			return Value.FALSE;
		
		Value[] values = ((ArrayValue)value).values;
		if (this.values.length != values.length)
			return Value.FALSE;
		
		for (int i = 0; i < this.values.length; i++) {
			// A pair fails only when the element's isEqualTo returns exactly Value.FALSE; lengths
			// were checked first, so [1, 2] against [1, 2, 3] never reaches this loop.
			if (this.values[i].isEqualTo(values[i]) == Value.FALSE)
				return Value.FALSE;
		}
		
		return Value.TRUE;
	}
	
	@Override
	public Value isNotEqualTo(Value value) throws EvaluationException {
		return isEqualTo(value) == Value.TRUE ? Value.FALSE : Value.TRUE;
	}

	@Override
	public Value contains(Value value) throws EvaluationException {
		// Linear scan using each element's isEqualTo, so [1, 2] contains DoubleValue 2.0 because
		// LongValue compares it as a double; an empty array returns FALSE.
		for (Value v : values) {
			if (v.isEqualTo(value) == Value.TRUE)
				return Value.TRUE;
		}
		
		return Value.FALSE;
	}
}
