/*
 * Turns a JSON segment description into a Segment whose root is an expression tree. The public
 * parseQuery reads the config object, parses its query string with the private overload, then sets
 * the id, name and creation time. The query is read by recursive descent: parseNode handles the
 * logical keys, parseObject and parseBExpr turn other keys into fact comparisons, and parseExpr
 * builds right-hand operands as constants, value arrays, GeoJSON features or arithmetic nodes.
 * JSON errors are wrapped in SegmentParseException.
 */
package com.dortaro.moca.segments;

import com.dortaro.moca.location.geojson.GeoJsonObject;
import com.dortaro.moca.location.geojson.GeoJsonParser;
import com.dortaro.moca.segments.evaluation.EvaluationException;
import com.dortaro.moca.segments.expressions.AndNode;
import com.dortaro.moca.segments.expressions.ConstantNode;
import com.dortaro.moca.segments.expressions.DivideNode;
import com.dortaro.moca.segments.expressions.Node;
import com.dortaro.moca.segments.expressions.OrNode;
import com.dortaro.moca.segments.expressions.ProductNode;
import com.dortaro.moca.segments.expressions.RelationalNode;
import com.dortaro.moca.segments.expressions.SubtractNode;
import com.dortaro.moca.segments.expressions.SumNode;
import com.dortaro.moca.segments.expressions.VariableNode;
import com.dortaro.moca.segments.values.ArithmeticOperator;
import com.dortaro.moca.segments.values.RelationalOperator;
import com.dortaro.moca.segments.values.SpatialValue;
import com.dortaro.moca.segments.values.Value;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses a segment query
 */
public class SegmentParser {

    // Mandatory fields
    private static final String MOCA_SEGMENT_ID_KEY = "segmentId";
    private static final String MOCA_SEGMENT_CONFIG_KEY = "config";
    private static final String MOCA_SEGMENT_NAME_KEY = "name";
    private static final String MOCA_SEGMENT_QUERY_KEY = "query";
    private static final String MOCA_SEGMENT_CREATED_AT_KEY = "createdAt";

    /**
     * These are the only keys parseNode treats as logical operators; for any other key it returns
     * null, which callers take to mean the key is a fact name.
     */
    private static final String ANY_OP = "$any";
    private static final String ALL_OP = "$all";


    /**
     * Instances carry no state; one is created per query string only to call the instance parse
     * methods.
     */
    private SegmentParser() {
    }


    /**
     * Parses a segment object holding "segmentId", "createdAt" and a "config"
     * object with "name" and "query".
     */
    public static Segment parseQuery(JSONObject segmentJSONObject) throws SegmentParseException {
        try {
            JSONObject configDSLObject = segmentJSONObject.getJSONObject(MOCA_SEGMENT_CONFIG_KEY);

            // A missing or non-object config ends as a SegmentParseException through the catch
            // below.
            if (configDSLObject == null) {
                throw new JSONException("invalid segment config");
            }


            // The query is parsed before the id and name are read, so a bad query is reported even
            // when those fields are also wrong.
            Segment segment = parseQuery(configDSLObject.getString(MOCA_SEGMENT_QUERY_KEY));

            String segmentId = segmentJSONObject.getString(MOCA_SEGMENT_ID_KEY);
            // Whitespace-only ids are rejected as well as empty ones.
            if (segmentId == null || segmentId.trim().length() == 0) {
                throw new JSONException("invalid place id");
            }

            segment.setId(segmentId);

            String name = configDSLObject.getString(MOCA_SEGMENT_NAME_KEY);
            if (name == null || name.trim().length() == 0) {
                throw new JSONException("invalid segment name");
            }
            segment.setName(name);
            segment.setCreatedAt(segmentJSONObject.getLong(MOCA_SEGMENT_CREATED_AT_KEY));

            return segment;
        } catch (JSONException jsonException) {
            // JSONExceptions from missing keys or the explicit throws above are wrapped with their
            // cause; SegmentParseExceptions from the query parse pass through untouched.
            throw new SegmentParseException("Invalid JSON syntax", jsonException);
        }
    }

    /**
     * Parses a boolean segment definition as a query language and returns
     * a segment holding an AST representing a boolean expression on zero or more fact values
     */
    private static Segment parseQuery(String query) throws SegmentParseException {
        try {

            SegmentParser parser = new SegmentParser();


            // The query is a string holding JSON object text rather than a nested object, so it is
            // parsed separately here.
            JSONObject expr = new JSONObject(query);

            // The root needs exactly one key, for example {"$all": [...]}; an empty object or two
            // root keys fail.
            if (expr.length() != 1) {
                throw new SegmentParseException("Expected one element at query root");
            }

            Node root = parser.parseNode(expr, expr.keys().next().toString());

            // Null means the root key was not $any or $all, or its value was neither an array nor
            // an object, so a bare fact such as {"age": 3} is rejected at the root.
            if (root == null) {
                throw new SegmentParseException("Invalid expression '" + expr.keys().next() + "'");
            }

            return new Segment(root);
        } catch (JSONException jsonException) {
            throw new SegmentParseException("Invalid JSON syntax", jsonException);
        }
    }


    /**
     * An array gives one child per element; an object with one key returns that child alone with
     * no wrapping node, while several keys give one child each. For example {"$all": {"a": 1, "b":
     * 2}} yields an AndNode of two equality nodes, but {"$all": {"a": 1}} yields only the equality
     * node. Any other key or value type returns null.
     */
    private Node parseNode(JSONObject segment, String op) throws SegmentParseException, JSONException {
        Object opObject = segment.get(op);

        Node result = null;
        switch (op) {
            case ANY_OP:
                if (opObject instanceof JSONArray) {
                    result = new OrNode(parseNonEmptyArray((JSONArray) opObject));
                } else if (opObject instanceof JSONObject) {
                    JSONObject jsonObj = (JSONObject) opObject;
                    if (jsonObj.length() == 1) {
                        result = parseObject(jsonObj);
                    } else {
                        result = new OrNode(parseMultiObject(jsonObj));
                    }
                }
                break;
            case ALL_OP:
                if (opObject instanceof JSONArray) {
                    result = new AndNode(parseNonEmptyArray((JSONArray) opObject));
                } else if (opObject instanceof JSONObject) {
                    JSONObject jsonObj = (JSONObject) opObject;
                    if (jsonObj.length() == 1) {
                        result = parseObject(jsonObj);
                    } else {
                        result = new AndNode(parseMultiObject(jsonObj));
                    }
                }
                break;
            default:
                break;
        }
        return result;
    }


    /**
     * Each element must be an object with a single key: getJSONObject throws for other element
     * types and parseObject enforces the single key. An empty array is rejected so no logical node
     * is built without children.
     */
    private List<Node> parseNonEmptyArray(JSONArray jsonArray) throws SegmentParseException, JSONException {

        int length = jsonArray.length();

        if (length == 0) {
            throw new SegmentParseException("Expected non empty expression");
        }

        List<Node> expList = new ArrayList<Node>(length);
        for (int i = 0; i < length; i++) {
            expList.add(parseObject(jsonArray.getJSONObject(i)));
        }
        return expList;
    }

    /**
     * Reached for objects under $any or $all that do not have exactly one key, so an empty object
     * arrives here and is rejected.
     */
    private List<Node> parseMultiObject(JSONObject jsonObject) throws SegmentParseException, JSONException {
        int length = jsonObject.length();

        if (length == 0) {
            throw new SegmentParseException("Expected non empty expression");
        }

        List<Node> expList = new ArrayList<Node>(length);
        for (Iterator iter = jsonObject.keys(); iter.hasNext(); ) {
            Object key = iter.next();
            // Each key is first tried as a nested $any or $all and only then as a fact comparison.
            Node result = parseNode(jsonObject, key.toString());
            if (null == result) {
                result = parseBExpr(jsonObject, key.toString());
            }
            expList.add(result);
        }
        return expList;
    }


    /**
     * Parses an object with a single property, either a logical operator or a fact expression
     */
    private Node parseObject(JSONObject jsonObject) throws SegmentParseException, JSONException {
        Node result;

        // Rejects objects with zero or several keys, such as an array element {"a": 1, "b": 2}.
        if (jsonObject.length() != 1) {
            throw new SegmentParseException("Expected property expression");
        }

        String op = jsonObject.keys().next().toString();

        result = parseNode(jsonObject, op);

        if (result == null) {
            result = parseBExpr(jsonObject, op);
        }

        return result;
    }

    /**
     * The key becomes a validated VariableNode on the left. An object value must hold one key
     * naming the relational operator, whose value is the operand; any other value, including an
     * array, means equality, so {"tags": ["x", "y"]} compares tags with a constant array. A
     * GeoJSON feature therefore cannot be a bare value, since its several keys fail the single-key
     * check.
     */
    private Node parseBExpr(JSONObject jsonObject, String factName) throws SegmentParseException, JSONException {

        Node result = parseIdentifier(factName);
        Object s = jsonObject.get(factName);

        if (s instanceof JSONObject) {
            JSONObject opObject = jsonObject.getJSONObject(factName);
            if (opObject.length() != 1) {
                throw new SegmentParseException("Expected relational operator for '" + factName + "'");
            }
            String strRelOp = opObject.keys().next().toString();
            result = new RelationalNode(result, parseRelOp(strRelOp), parseExpr(opObject.get(strRelOp)));

        } else {
            result = new RelationalNode(result, RelationalOperator.Equals, parseExpr(s));
        }

        return result;
    }

    private Node parseIdentifier(String s) throws SegmentParseException {
        int len = s.length();
        if (len == 0) {
            throw new SegmentParseException("Invalid identifier '" + s + "'");
        }

        char ch = s.charAt(0);
        if (!(Character.isLetter(ch) || ch == '_')) {
            throw new SegmentParseException("Invalid identifier '" + s + "' it must start with a digit, leter or \"_\" ");
        }

        // Seeds previous for the first loop step; the first character was already checked and
        // cannot be a dot.
        ch = ' ';
        // Later characters may be letters, digits, '_', '.', '-' or ':'; isLetter and isDigit
        // accept any Unicode letter or digit, not only ASCII.
        for (int i = 1; i < len; i++) {
            char previous = ch;
            ch = s.charAt(i);
            if (!(Character.isDigit(ch) || Character.isLetter(ch)
                    || ch == '_' || ch == '.' || ch == '-' || ch == ':')) {
                throw new SegmentParseException("Invalid identifier '" + s + "'");
            }

            // Consecutive dots are rejected, so "user..age" fails while "user.age" passes.
            if (previous == '.' && ch == '.') {
                throw new SegmentParseException("Invalid identifier '" + s + "'");
            }
        }

        // ch now holds the last character, so a trailing dot as in "user." fails; a one-character
        // name leaves ch at the seeded space and passes.
        if (ch == '.') {
            throw new SegmentParseException("Invalid identifier '" + s + "'");
        }

        return new VariableNode(s);
    }

    private RelationalOperator parseRelOp(String s) throws SegmentParseException {
        // The text is lowercased before lookup, and a null from fromString is reported with the
        // original spelling.
        RelationalOperator op = RelationalOperator.fromString(s.toLowerCase());
        if (op == null) {
            throw new SegmentParseException("Unsupported operator '" + s + "'");
        }
        return op;
    }

    /**
     * Builds a right-hand operand: arrays become one constant array value, objects a GeoJSON or
     * arithmetic node, and anything else a constant through Value.create. It never creates a
     * VariableNode. An EvaluationException from building values is rethrown as
     * SegmentParseException.
     */
    private Node parseExpr(Object obj) throws SegmentParseException, JSONException {

        Node result;
        try {
            if (obj instanceof JSONArray) {
                result = parseValueArray((JSONArray) obj);
            } else if (obj instanceof JSONObject) {
                result = parseSpatialOrArithExpr((JSONObject) obj);
            } else {
                Value value = Value.create(obj);
                result = new ConstantNode(value);
            }
        } catch (EvaluationException ex) {
            throw new SegmentParseException("Could not parse expression '" + obj + "'", ex);
        }
        return result;
    }

    private Node parseValueArray(JSONArray jsonArray) throws SegmentParseException, EvaluationException, JSONException {


        if (jsonArray.length() == 0) {
            throw new SegmentParseException("Value array must not be empty");
        }

        // Each element goes through Value.create on its own, then Value.create on the array builds
        // one array value.
        Value[] elements = new Value[jsonArray.length()];
        for (int i = 0; i < jsonArray.length(); i++) {
            Object elem = jsonArray.get(i);
            Value value = Value.create(elem);
            elements[i] = value;
        }

        Value arrayValue = Value.create(elements);

        return new ConstantNode(arrayValue);
    }

    private Node parseSpatialOrArithExpr(JSONObject obj) throws SegmentParseException, JSONException {
        // Only an object whose "type" text equals "Feature" is read as GeoJSON, and it must
        // produce exactly one feature; zero or several are rejected. Any other object is taken as
        // arithmetic.
        if (obj.has("type") && "Feature".equals(obj.get("type").toString())) {
            List features = new GeoJsonParser(obj).getFeatures();
            if (features.size() != 1) {
                throw new SegmentParseException("Unexpected multiple geojson features in expression");
            }
            GeoJsonObject geom = (GeoJsonObject) features.get(0);
            return new ConstantNode(new SpatialValue(geom));
        } else {
            return parseArithExpr(obj);
        }
    }

    private Node parseArithExpr(JSONObject jsonObject) throws SegmentParseException, JSONException {

        Node result;

        // An arithmetic object needs exactly one key, and that key must map to an
        // ArithmeticOperator through fromString.
        if (jsonObject.length() == 0) {
            throw new SegmentParseException("Expected operator in arithmetic expression");
        }

        if (jsonObject.length() > 1) {
            throw new SegmentParseException("Expected single operator in arithmetic expression but found many");
        }

        String strOp = jsonObject.keys().next().toString();
        ArithmeticOperator op = ArithmeticOperator.fromString(strOp);
        if (op == null) {
            throw new SegmentParseException("Expected arithmetic operator but found '" + strOp + "'");
        }

        switch (op) {
            case Add:
                result = parseAddExpr(jsonObject);
                break;
            case Subtract:
                result = parseSubtractExpr(jsonObject);
                break;
            case Multiply:
                result = parseProductExpr(jsonObject);
                break;
            case Divide:
                result = parseDivideExpr(jsonObject);
                break;
            default:
                // Any operator constant without a builder above is reported as unsupported.
                throw new SegmentParseException("Unsupported arithmetic operator '" + strOp + "'");
        }
        return result;
    }

    private Node parseAddExpr(JSONObject jsonObject) throws SegmentParseException, JSONException {

        // getJSONArray throws if the operator's value is not an array; that JSONException ends as
        // a SegmentParseException in parseQuery.
        JSONArray operands = jsonObject.getJSONArray(ArithmeticOperator.Add.getOperator());

        if (operands.length() < 1) {
            throw new SegmentParseException("Expected at least one addition operand");
        }

        // Operands come from parseExpr, so each is a constant, value array, GeoJSON feature or
        // nested arithmetic node; a single operand is allowed.
        return new SumNode(parseChildren(operands));
    }

    private Node parseSubtractExpr(JSONObject jsonObject) throws SegmentParseException, JSONException {

        JSONArray operands = jsonObject.getJSONArray(ArithmeticOperator.Subtract.getOperator());

        // Subtraction takes exactly two operands, kept in array order.
        if (operands.length() != 2) {
            throw new SegmentParseException("Expected two substract operands");
        }

        return new SubtractNode(parseChildren(operands));
    }

    private Node parseProductExpr(JSONObject jsonObject) throws SegmentParseException, JSONException {

        JSONArray operands = jsonObject.getJSONArray(ArithmeticOperator.Multiply.getOperator());

        if (operands.length() < 1) {
            throw new SegmentParseException("Expected at least one multiplier operand");
        }

        return new ProductNode(parseChildren(operands));
    }

    private Node parseDivideExpr(JSONObject jsonObject) throws SegmentParseException, JSONException {

        JSONArray operands = jsonObject.getJSONArray(ArithmeticOperator.Divide.getOperator());

        // Division likewise takes exactly two operands in array order.
        if (operands.length() != 2) {
            throw new SegmentParseException("Expected two divide operands");
        }

        return new DivideNode(parseChildren(operands));
    }

    /**
     * Parses each operand in array order, so each list index matches its JSON position.
     */
    private List<Node> parseChildren(JSONArray operands) throws SegmentParseException, JSONException {

        List<Node> expList = new ArrayList<Node>(operands.length());

        for (int i = 0; i < operands.length(); i++) {
            expList.add(parseExpr(operands.get(i)));
        }

        return expList;
    }

}
