/*
 * Holds a double and compares or combines it with any other Value by converting that operand
 * through asDouble. Arithmetic always yields a new DoubleValue, whatever the other operand's type.
 */
package com.dortaro.moca.segments.values;

import com.dortaro.moca.segments.evaluation.EvaluationException;

/**
 * Value of floating point number type.
 */
public class DoubleValue extends Value {

	private final double value;
	
	public double getValue() {
		return value;
	}

	public DoubleValue(double value) {
		super(Type.Double);
		this.value = value;
	}

	@Override
	public boolean isFalse() {
		// Zero counts as false and every other number, including NaN, as true.
		return value == 0.0;
	}

	@Override
	public boolean isTrue() {
		return value != 0.0;
	}

	@Override
	public Value isEqualTo(Value value) throws EvaluationException {
		// The other operand is converted first, so a StringValue "2.5" compares numerically, while
		// a non-numeric string throws NumberFormatException from its parse.
		return this.value == value.asDouble() ? Value.TRUE : Value.FALSE;
	}

	@Override
	public Value isNotEqualTo(Value value) throws EvaluationException {
		return this.value == value.asDouble() ? Value.FALSE : Value.TRUE;
	}

	@Override
	public Value isLessThan(Value value) throws EvaluationException {
		return this.value < value.asDouble() ? Value.TRUE : Value.FALSE;
	}

	@Override
	public Value isLessOrEqualTo(Value value) throws EvaluationException {
		return this.value <= value.asDouble() ? Value.TRUE : Value.FALSE;
	}

	@Override
	public Value isGreaterThan(Value value) throws EvaluationException {
		return this.value > value.asDouble() ? Value.TRUE : Value.FALSE;
	}

	@Override
	public Value isGreaterOrEqualTo(Value value) throws EvaluationException {
		return this.value >= value.asDouble() ? Value.TRUE : Value.FALSE;
	}
	
	@Override
	public long asLong() {
		// The cast truncates toward zero: 3.7 becomes 3 and -3.7 becomes -3.
		return (long) value;
	}
	
	@Override
	public double asDouble() {
		return value;
	}
	
	@Override
	public String toString() {
		return String.valueOf(value).replace(',', '.');
	}

	@Override
	public Value add(Value value) throws EvaluationException {
		return new DoubleValue(this.value + value.asDouble());
	}
	
	@Override
	public Value subtract(Value value) throws EvaluationException {
		return new DoubleValue(this.value - value.asDouble());
	}
	
	@Override
	public Value multBy(Value value) throws EvaluationException {
		return new DoubleValue(this.value * value.asDouble());
	}
	
	@Override
	public Value divideBy(Value value) throws EvaluationException {
		// Floating-point division by zero does not throw: 1.0 / LongValue 0 gives Infinity and 0.0
		// / 0 gives NaN.
		return new DoubleValue(this.value / value.asDouble());
	}
}
