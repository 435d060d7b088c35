/*
 * Represents an absent value: it equals only another null and is always false. Ordering and string
 * operators return FALSE, except <= and >=, which hold only when both sides are null.
 */
package com.dortaro.moca.segments.values;

/**
 * Value of null type.
 */
public class NullValue extends Value {

	public NullValue() {
		super(Type.Null);
	}

	@Override
	public Value isEqualTo(Value value) {
		return value.isNull() ? Value.TRUE : Value.FALSE;
	}

	@Override
	public Value isNotEqualTo(Value value) {
		return value.isNull() ? Value.FALSE : Value.TRUE;
	}

	@Override
	public Value isLessThan(Value value) {
		// Null is neither less nor greater than anything, including another null.
		return Value.FALSE;
	}

	@Override
	public Value isLessOrEqualTo(Value value) {
		return value.isNull() ? Value.TRUE : Value.FALSE;
	}

	@Override
	public Value isGreaterThan(Value value) {
		return Value.FALSE;
	}

	@Override
	public Value isGreaterOrEqualTo(Value value) {
		return value.isNull() ? Value.TRUE : Value.FALSE;
	}
	
	@Override
	public Value isLike(Value value) {
		// Pattern and substring tests never match a null subject.
		return Value.FALSE;
	}
	
	@Override
	public Value matches(Value value) {
		return Value.FALSE;
	}

	@Override
	public Value contains(Value value) {
		return Value.FALSE;
	}

	@Override
	public Value startsWith(Value value) {
		return Value.FALSE;
	}

	@Override
	public Value endsWith(Value value) {
		return Value.FALSE;
	}

	@Override
	public boolean isFalse() {
		return true;
	}

	@Override
	public boolean isNull() {
		return true;
	}

	@Override
	public boolean isTrue() {
		return false;
	}
	
	@Override
	public String toString() {
		// Returning Java null lets StringValue detect a null operand through toString and answer
		// FALSE.
		return null;
	}
}
