/*
 * Parses the token list made by unstructure into strings, numbers, booleans, null, maps and
 * objects. Scalars go to their receiver at once, but a map or an object only consumes its opening
 * token and pushes a step onto stack, and that step reads the contents when the caller pops it.
 * All steps share the position i, so the last-in first-out order in which the caller runs them
 * decides which tokens each one reads.
 */
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Parser of unstructure: reads values from the tokens; maps and objects push steps onto the stack,
 * which the caller runs last-in first-out until it is empty.
 */
class main$2X {
    final List<String> tokens;
    int i;
    boolean debug;
    final List<Runnable> stack = new ArrayList<>();

    main$2X(List<String> tokens) {
        this.tokens = tokens;
    }

    /**
     * Past the last token this gives null, which parse reports as an unexpected end and consume as
     * "got null".
     */
    String t() {
        return i < tokens.size() ? tokens.get(i) : null;
    }

    String tpp() {
        String t = t();
        i++;
        return t;
    }

    void consume(String s) {
        if (!main.eq(t(), s)) {
            throw main.fail("Expected " + s + ", got " + t());
        }
        i++;
    }

    void parse(main.unstructure_Receiver out) {
        try {
            String t = t();
            if (t == null) {
                throw main.fail("Unexpected end of text");
            } else if (t.startsWith("\"")) {
                out.set(main.unquote(tpp()));
            } else if (t.matches("-?\\d.*")) {
                // A token starting with a digit, or a minus and a digit, is a number: "1.5"
                // becomes a Double and "-4" an Integer.
                out.set(t.contains(".") ? (Object) Double.valueOf(tpp()) : Integer.valueOf(tpp()));
            } else if (t.equals("{")) {
                consume("{");
                stack.add(new main$2X$7(this, out, new LinkedHashMap(), debug));
            } else if (t.matches("[A-Za-z_]\\w*")) {
                i++;
                if (t.equals("true") || t.equals("false")) {
                    out.set(Boolean.valueOf(t));
                } else if (t.equals("null")) {
                    out.set(null);
                } else {
                    // Any other identifier must be followed by "(" and names a class nested in
                    // main, such as Circle for main$Circle, built with its no-argument
                    // constructor; an unknown name gives a DynamicObject that keeps the name.
                    consume("(");
                    Object o = null;
                    main.DynamicObject d = null;
                    try {
                        o = Class.forName("main$" + t).getDeclaredConstructor().newInstance();
                    } catch (ClassNotFoundException e) {
                        d = new main.DynamicObject(t);
                    }
                    stack.add(new main$2X$2(this, o, d, new LinkedHashMap(), out));
                }
            } else {
                throw main.fail("Unexpected token: " + t);
            }
        } catch (Exception e) {
            throw main.rethrow(e);
        }
    }

    /**
     * Fields are set by declared name on the real object, or copied into the DynamicObject when no
     * class was found.
     */
    void objRead(Object o, main.DynamicObject d, LinkedHashMap fields) throws Exception {
        if (o == null) {
            d.fieldValues.putAll(fields);
            return;
        }
        for (Object name : fields.keySet()) {
            o.getClass().getDeclaredField((String) name).set(o, fields.get(name));
        }
    }
}
