/*
 * Holds text and supports comparison, pattern matching and arithmetic with other Values by reading
 * their toString or numeric conversion. Equality and ordering ignore case, while matches,
 * contains, startsWith and endsWith are case-sensitive. Operations that read another value's text
 * return FALSE when it renders as Java null, which is how NullValue is handled. Arithmetic parses
 * this text as a number, so non-numeric content throws NumberFormatException.
 */
package com.dortaro.moca.segments.values;

import com.dortaro.moca.segments.evaluation.EvaluationException;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Value of String type.
 */
public class StringValue extends Value {

	/**
	 * Lowercase spellings that count as true; any other text, such as "no", "2" or "", is false.
	 */
	private static List<String> trueValues = Arrays.asList("y", "t", "on", "yes", "true", "1");
	
	private final String value;
	
	public String getValue() {
		return value;
	}

	public StringValue(String value) {
		super(Type.String);
		this.value = value;
	}
	
	@Override
	public long asLong() {
		// Parsing is strict: "3.5" or " 3" throw NumberFormatException rather than being rounded
		// or trimmed.
		return Long.parseLong(value);
	}
	
	@Override
	public double asDouble() {
		return Double.parseDouble(value);
	}
	
	@Override
	public String toString() {
		return value;
	}

	@Override
	public boolean isTrue() {
		// Lowercasing lets "YES" and "True" match the list.
		String val = value.toLowerCase();
		return trueValues.contains(val);
	}

	@Override
	public boolean isFalse() throws EvaluationException {
		return !isTrue();
	}

	@Override
	public Value isEqualTo(Value value) throws EvaluationException {
		// The other side is read as text, so LongValue 5 equals "5", but DoubleValue 5.0 renders
		// as "5.0" and does not.
		return this.value.equalsIgnoreCase(value.toString()) ? Value.TRUE : Value.FALSE;
	}
	
	@Override
	public Value isNotEqualTo(Value value) throws EvaluationException {
		return this.value.equalsIgnoreCase(value.toString()) ? Value.FALSE : Value.TRUE;
	}

	@Override
	public Value isLessThan(Value value) throws EvaluationException {
		// NullValue renders as null, so every ordering against it is FALSE.
		if (value.toString() == null)
			return Value.FALSE;
		// Ordering is lexicographic, not numeric: "10" is less than "9" because '1' sorts before
		// '9'.
		return this.value.compareToIgnoreCase(value.toString()) < 0 ?
				Value.TRUE : Value.FALSE;
	}

	@Override
	public Value isLessOrEqualTo(Value value) throws EvaluationException {
		if (value.toString() == null)
			return Value.FALSE;
		return this.value.compareToIgnoreCase(value.toString()) <= 0 ?
				Value.TRUE : Value.FALSE;
	}

	@Override
	public Value isGreaterThan(Value value) throws EvaluationException {
		if (value.toString() == null)
			return Value.FALSE;
		return this.value.compareToIgnoreCase(value.toString()) > 0 ?
			   Value.TRUE : Value.FALSE;
	}

	@Override
	public Value isGreaterOrEqualTo(Value value) throws EvaluationException {
		if (value.toString() == null)
			return Value.FALSE;
		return this.value.compareToIgnoreCase(value.toString()) >= 0 ?
			   Value.TRUE : Value.FALSE;
	}
	
	@Override
	public Value isLike(Value value) throws EvaluationException {				
		String slike = value.toString();
		if (slike == null)
			return Value.FALSE;
		
		// The pattern is quoted so every other character stays literal, then ? matches one
		// character and % any run. "a%.txt" becomes "\Qa\E.*\Q.txt\E".
		slike = Pattern.quote(slike.toLowerCase())
				.replace("?", "\\E.\\Q")
				.replace("%", "\\E.*\\Q");
		
		// Both sides are lowercased, and String.matches requires the whole text to match, so
		// "Data.TXT" is like "%.txt" but "x.txt.bak" is not.
		return this.value.toLowerCase().matches(slike) ? Value.TRUE : Value.FALSE;
	}
	
	@Override
	public Value matches(Value value) throws EvaluationException {
					
		if (value.toString() == null)
			return Value.FALSE;
		// The operand is a Java regular expression that must match the whole string, with case
		// kept; an invalid pattern throws PatternSyntaxException.
		return this.value.matches(value.toString()) ? Value.TRUE : Value.FALSE;
	}

	@Override
	public Value contains(Value value) throws EvaluationException {
		if (value.toString() == null)
			return Value.FALSE;
		// Unlike isEqualTo, substring tests keep case: "Hello" does not contain "hello".
		return this.value.contains(value.toString()) ? 
				Value.TRUE : Value.FALSE;
	}

	@Override
	public Value startsWith(Value value) throws EvaluationException {
		if (value.toString() == null)
			return Value.FALSE;
		return this.value.startsWith(value.toString()) ? 
				Value.TRUE : Value.FALSE;
	}

	@Override
	public Value endsWith(Value value) throws EvaluationException {
		if (value.toString() == null)
			return Value.FALSE;
		return this.value.endsWith(value.toString()) ? 
				Value.TRUE : Value.FALSE;
	}

	@Override
	public Value add(Value value) throws EvaluationException {
		if (value instanceof StringValue) {
			// Two strings concatenate: "ab" + "cd" gives "abcd".
			return new StringValue(this.value + value.toString());
		}
		
		// Any other operand makes this a numeric sum: "2" + LongValue 3 gives DoubleValue 5.0.
		return new DoubleValue(this.asDouble() + value.asDouble());
	}

	@Override
	public Value subtract(Value value) throws EvaluationException {
		return new DoubleValue(this.asDouble() - value.asDouble());
	}
	
	@Override
	public Value multBy(Value value) throws EvaluationException {
		return new DoubleValue(this.asDouble() * value.asDouble());
	}
	
	@Override
	public Value divideBy(Value value) throws EvaluationException {
		return new DoubleValue(this.asDouble() / value.asDouble());
	}
}
