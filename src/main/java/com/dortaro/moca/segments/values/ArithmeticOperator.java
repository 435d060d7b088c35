/*
 * Maps textual arithmetic operator tokens such as "$add" to enum constants through a lookup table
 * filled on first use.
 */
package com.dortaro.moca.segments.values;

import java.util.HashMap;
import java.util.Map;

public enum ArithmeticOperator {

	
	Add		("$add"),
	Subtract("$subtract"),
	Multiply("$multiply"),
	Divide	("$divide");
	
	private static final Map<String, ArithmeticOperator> ArithOps = new HashMap<String, ArithmeticOperator>();

	private String operator;

	ArithmeticOperator(String operator) {
		this.operator = operator;
	}
	
	public String getOperator() {
		return operator;
	}
	
	
	public static synchronized ArithmeticOperator fromString(String operator) {
		
		if (ArithOps.isEmpty())
			initOps();
		
		// Lookup ignores case because keys and input are both lowercased; an unknown token returns
		// null and a null token throws NullPointerException.
		return ArithOps.get(operator.toLowerCase());
	}

	private static synchronized void initOps() {
		for (ArithmeticOperator op : ArithmeticOperator.values()) {
			ArithOps.put(op.operator.toLowerCase(), op);
		}
	}
}
