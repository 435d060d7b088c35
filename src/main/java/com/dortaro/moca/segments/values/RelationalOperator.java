/*
 * Lists the relational operators with their query tokens and readable names, and resolves a token
 * to its constant through a table filled on first lookup. Both fromString and initOps are
 * synchronized on the class, so concurrent first calls fill the table only once.
 */
package com.dortaro.moca.segments.values;

import java.util.HashMap;
import java.util.Map;

public enum RelationalOperator {
	
	Equals		("$eq",			"is equal to"),
	NotEquals 	("$ne",			"is not equal to"),
	Lt       	("$lt",			"is less than"),
	Gt       	("$gt", 		"is greater than"),
	LtEq     	("$lte", 		"is not greater than"),
	GtEq     	("$gte", 		"is not less than"),
	In 			("$in", 		"in"),		
	NotIn		("$nin", 		"not in"),
	Like		("$like", 		"is like"),
	Matches		("$matches", 	"matches"),
	/**
	 * Mixed-case tokens still resolve, since keys are stored lowercased: "$startsWith" is kept as
	 * "$startswith".
	 */
	StartsWith   ("$startsWith", "starts with"),
	EndsWith     ("$endsWith", 	"ends with"),
	Contains	("$contains",   "contains"),
	Within		("$within",  	"within"),
	NotWithin	("$notWithin",  "not within"),
	Disjoint	("$disjoint",	"disjoint"),
	Intersects  ("$intersects", "intersects");

	private static final Map<String, RelationalOperator> RelOps = new HashMap<String, RelationalOperator>();

	private String op;
	private String displayName;

	RelationalOperator(String op, String displayName) {
		this.op = op;
		this.displayName = displayName;
	}
	
	public String getOp() {
		return op;
	}
	
	public String getDisplayName() {
		return displayName;
	}
	
	
	public static synchronized RelationalOperator fromString(String operator) {
		
		if (RelOps.isEmpty())
			initOps();
		
		// Input is lowercased too, so "$STARTSWITH" finds StartsWith; an unknown token gives null
		// and a null token throws NullPointerException.
		return RelOps.get(operator.toLowerCase());
	}

	private static synchronized void initOps() {
		for (RelationalOperator op : RelationalOperator.values()) {
			RelOps.put(op.getOp().toLowerCase(), op);
		}
	}
}
