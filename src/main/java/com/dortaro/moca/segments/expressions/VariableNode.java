/*
 * Looks up a symbol in the evaluation context on each eval call and turns the raw Java object into
 * a Value. Collections, object arrays and int, long, float and double arrays become an ArrayValue,
 * with each element converted by the same routine, so nested lists become nested arrays.
 */
package com.dortaro.moca.segments.expressions;

import com.dortaro.moca.segments.evaluation.EvaluationContext;
import com.dortaro.moca.segments.evaluation.EvaluationException;
import com.dortaro.moca.segments.values.ArrayValue;
import com.dortaro.moca.segments.values.Value;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

/**
 * Expression node evaluating as variable (symbol) value.
 */
public class VariableNode implements Node {

	private final String symbol;
	
	public String getSymbol() {
		return symbol;
	}

	public VariableNode(String symbol) {
		this.symbol = symbol;
	}
	
	@Override
	public Value eval(EvaluationContext context) throws EvaluationException {
		return evaluate(context.getSymbolValue(symbol));
	}
	
	/**
	 * Recursion between evaluate and evaluateArray handles any nesting depth; an element that is
	 * itself a list is converted again before being wrapped.
	 */
	private Value evaluate(Object obj) throws EvaluationException {
		
		if (obj instanceof Collection) {
			return evaluateArray(((Collection<?>)obj).toArray());
		}
		else if (obj instanceof Object[]) {
			return evaluateArray((Object[])obj);
		}
		else if (obj instanceof int[]) {
			// Primitive arrays cannot be cast to Object[], so each is boxed element by element
			// first; other primitive array types such as byte[] fall through to Value.create.
			int[] ints = (int[])obj;
			Object[] values = new Object[ints.length];
			for (int i = 0; i < values.length; i++) {
				values[i] = ints[i];
			}
			return evaluateArray(values);
		}
		else if (obj instanceof long[]) {
			long[] longs = (long[])obj;
			Object[] values = new Object[longs.length];
			for (int i = 0; i < values.length; i++) {
				values[i] = longs[i];
			}
			return evaluateArray(values);
		}
		else if (obj instanceof float[]) {
			float[] floats = (float[])obj;
			Object[] values = new Object[floats.length];
			for (int i = 0; i < values.length; i++) {
				values[i] = floats[i];
			}
			return evaluateArray(values);
		}
		else if (obj instanceof double[]) {
			double[] doubles = (double[])obj;
			Object[] values = new Object[doubles.length];
			for (int i = 0; i < values.length; i++) {
				values[i] = doubles[i];
			}
			return evaluateArray(values);
		}
		
		// Scalars, null and any type not matched above are left to Value.create.
		return Value.create(obj);
	}

	private Value evaluateArray(Object[] objects) throws EvaluationException {
		
		List<Value> values = new LinkedList<>();
			
		for (Object o : objects) {
			values.add(evaluate(o));
		}
		
		// Source order is kept, so element i of the symbol becomes element i of the ArrayValue; an
		// empty source gives an empty array.
		return new ArrayValue(values.toArray(new Value[0]));
	}
	
	@Override
	public String toString() {
		return symbol;
	}
}
