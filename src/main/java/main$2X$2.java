/*
 * One step of a token parser that reads an object's field list up to a closing parenthesis. On ")"
 * it consumes it, applies the collected fields with objRead, and delivers the result to out.
 * Otherwise it reads one "name =" pair and parses the value. It pushes itself back on outer.stack
 * first, so after each value it runs again for the next field or the close.
 */
import java.util.LinkedHashMap;

class main$2X$2 implements Runnable {
    final main$2X outer;
    private final Object _o;
    private final main.DynamicObject _dO;
    private final LinkedHashMap fields;
    private final main.unstructure_Receiver out;

    main$2X$2(main$2X outer, Object o, main.DynamicObject object, LinkedHashMap map, main.unstructure_Receiver receiver) {
        this.outer = outer;
        _o = o;
        _dO = object;
        fields = map;
        out = receiver;
    }

    @Override
    public void run() {
        try {
            if (main.eq(outer.t(), ")")) {
                outer.consume(")");
                outer.objRead(_o, _dO, fields);
                // The plain object _o is preferred; _dO is delivered only when _o is null.
                out.set(_o != null ? _o : _dO);
            } else {
                // The field name token is taken with tpp and unquoted, and must be followed by
                // "=".
                String name = main.unquote(outer.tpp());
                outer.consume("=");
                // Re-queueing before parse keeps the loop going, so "(a=1 b=2)" runs this step
                // three times: for a, for b, then for ")".
                outer.stack.add(this);
                outer.parse(new main$2X$2$1(this, fields, name));
            }
        } catch (Exception e) {
            throw main.rethrow(e);
        }
    }

    @Override
    public String toString() {
        return "if (eq(t(), \")\")) {\r\n            consume(\")\");\r\n            objRead(_o, _dO, ...";
    }
}
