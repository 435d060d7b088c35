/*
 * Holds a 64-bit integer and keeps integer semantics whenever the other operand is a long or
 * boolean; any other operand forces a double comparison or a DoubleValue result. Booleans join
 * integer math as 1 or 0 through asLong, so 5 + true gives LongValue 6. Each comparison and
 * arithmetic method repeats the same two-way check on isLong and isBool, so a new operand type
 * needs handling in all of them.
 */
package com.dortaro.moca.segments.values;

import com.dortaro.moca.segments.evaluation.EvaluationException;

/**
 * Value of integer type.
 */
public class LongValue extends Value {

	private final long value;
	
	public long getValue() {
		return value;
	}
	
	public LongValue(long value) {
		super(Type.Long);
		this.value = value;
	}

	@Override
	public long asLong() {
		return value;
	}
	
	@Override
	public double asDouble() {
		return value;
	}
	
	@Override
	public String toString() {
		return String.valueOf(value);
	}

	@Override
	public boolean isFalse() {
		return value == 0;
	}

	@Override
	public boolean isTrue() {
		return value != 0;
	}

	@Override
	public Value isEqualTo(Value value) throws EvaluationException {
		// Long and bool operands compare as longs. Others compare as doubles, so DoubleValue 3.7
		// does not equal LongValue 3.
		return value.isLong() || value.isBool() ?
			   this.value == value.asLong() ? Value.TRUE : Value.FALSE :
			   this.value == value.asDouble() ? Value.TRUE : Value.FALSE;
	}
	
	/**
	 * Inverse of isEqualTo under the same dispatch: LongValue 3 against DoubleValue 3.0 compares
	 * as doubles and yields FALSE.
	 */
	@Override
	public Value isNotEqualTo(Value value) throws EvaluationException {
		return value.isLong() || value.isBool() ?
			   this.value == value.asLong() ? Value.FALSE : Value.TRUE :
			   this.value == value.asDouble() ? Value.FALSE : Value.TRUE;
	}
	
	@Override
	public Value isLessThan(Value value) throws EvaluationException {
		// A DoubleValue operand takes the double branch, so 3 < 3.5 is TRUE instead of truncating
		// 3.5 to 3 and answering FALSE.
		return value.isLong() || value.isBool() ?
			   this.value < value.asLong() ? Value.TRUE : Value.FALSE :
			   this.value < value.asDouble() ? Value.TRUE : Value.FALSE;
	}
	
	@Override
	public Value isLessOrEqualTo(Value value) throws EvaluationException {
		return value.isLong() || value.isBool() ?
			   this.value <= value.asLong() ? Value.TRUE : Value.FALSE :
			   this.value <= value.asDouble() ? Value.TRUE : Value.FALSE;
	}
	
	@Override
	public Value isGreaterThan(Value value) throws EvaluationException {
		return value.isLong() || value.isBool() ?
			   this.value > value.asLong() ? Value.TRUE : Value.FALSE :
			   this.value > value.asDouble() ? Value.TRUE : Value.FALSE;
	}
	
	@Override
	public Value isGreaterOrEqualTo(Value value) throws EvaluationException {
		return value.isLong() || value.isBool() ?
			   this.value >= value.asLong() ? Value.TRUE : Value.FALSE :
			   this.value >= value.asDouble() ? Value.TRUE : Value.FALSE;
	}
	
	@Override
	public Value add(Value value) throws EvaluationException {
		// Integer addition, subtraction and multiplication wrap silently on overflow:
		// Long.MAX_VALUE + 1 becomes Long.MIN_VALUE.
		return value.isLong() || value.isBool() ?
			   new LongValue(this.value + value.asLong()) :
			   new DoubleValue(this.value + value.asDouble());
	}
	
	@Override
	public Value subtract(Value value) throws EvaluationException {
		return value.isLong() || value.isBool() ?
			   new LongValue(this.value - value.asLong()) :
			   new DoubleValue(this.value - value.asDouble());
	}
	
	@Override
	public Value multBy(Value value) throws EvaluationException {
		return value.isLong() || value.isBool() ?
			   new LongValue(this.value * value.asLong()) :
			   new DoubleValue(this.value * value.asDouble());
	}
	
	@Override
	public Value divideBy(Value value) throws EvaluationException {
		// Integer division truncates, so 7 / 2 gives LongValue 3 while 7 / 2.0 gives DoubleValue
		// 3.5; dividing by LongValue 0 or by false throws ArithmeticException.
		return value.isLong() || value.isBool() ?
			   new LongValue(this.value / value.asLong()) :
			   new DoubleValue(this.value / value.asDouble());
	}
	
	@Override
	public boolean isLong() {
		// Lets the dispatch in this class's methods treat another LongValue as integral.
		return true;
	}
}
