/*
 * Represents a boolean that also acts as the number 1 or 0 when combined with numeric values.
 * Against another boolean, the arithmetic methods act as logic operators; against anything else
 * they convert both sides to doubles.
 */
package com.dortaro.moca.segments.values;

import com.dortaro.moca.segments.evaluation.EvaluationException;

/**
 * Value of boolean type.
 */
public class BoolValue extends Value {

	private final boolean value;
	
	public boolean isValue() {
		return value;
	}

	public BoolValue(boolean value) {
		super(Type.Bool);
		this.value = value;
	}
	
	public static Value of(boolean value) {
		return new BoolValue(value);
	}

	@Override
	public long asLong() {
		return value ? 1L : 0L;
	}
	
	@Override
	public double asDouble() {
		return value ? 1.0 : 0.0;
	}
	
	@Override
	public String toString() {
		return value ? "true" : "false";
	}
	
	@Override
	public boolean isFalse() {
		return !value;
	}

	@Override
	public boolean isTrue() {
		return value;
	}

	@Override
	public Value isEqualTo(Value value) throws EvaluationException {
		// Equality uses the other operand's truthiness, so true equals LongValue 5 and false
		// equals NullValue.
		return	this.value && value.isTrue() ||
				!this.value && value.isFalse() ? 
				Value.TRUE : Value.FALSE;
	}

	@Override
	public Value isNotEqualTo(Value value) throws EvaluationException {
		return	this.value && value.isFalse() ||
				!this.value && value.isTrue() ? 
				Value.TRUE : Value.FALSE;
	}

	@Override
	public Value add(Value value) throws EvaluationException {
		if (value instanceof BoolValue) {
			// Two booleans add as logical OR; mixed operands add numerically, so true + LongValue
			// 2 gives DoubleValue 3.0.
			return this.value || ((BoolValue)value).value ? Value.TRUE : Value.FALSE;
		}
		
		return new DoubleValue(this.asDouble() + value.asDouble());
	}

	@Override
	public Value subtract(Value value) throws EvaluationException {
		if (value instanceof BoolValue) {
			// Subtracting booleans keeps this side only when the other is false: true - false is
			// TRUE, true - true is FALSE.
			return this.value && !((BoolValue)value).value ? Value.TRUE : Value.FALSE;
		}
		
		return new DoubleValue(this.asDouble() - value.asDouble());
	}
	
	@Override
	public Value multBy(Value value) throws EvaluationException {
		if (value instanceof BoolValue) {
			// Multiplication of booleans is logical AND.
			return this.value && ((BoolValue)value).value ? Value.TRUE : Value.FALSE;
		}
		
		return new DoubleValue(this.asDouble() * value.asDouble());
	}
	
	@Override
	public Value divideBy(Value value) throws EvaluationException {
		// Division has no boolean case and is always numeric, so true / false is 1.0 / 0.0, giving
		// Infinity rather than an exception.
		return new DoubleValue(this.asDouble() / value.asDouble());
	}
	
	@Override
	public boolean isBool() {
		return true;
	}
}
