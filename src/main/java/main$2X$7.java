/*
 * One step of a token parser for a brace-delimited map. Each run either closes the map on "}",
 * starts a key, or continues with "=" and a value, with valueExpected switching between the two
 * halves. For "{a=1}", the first run sees "a" and parses the key, the second consumes "=" and
 * parses 1, and the third sees "}" and delivers the map to out.
 */
import java.util.Map;

class main$2X$7 implements Runnable {
    // true after a key has been parsed and its value is expected next
    boolean valueExpected;
    Object key;
    final main$2X outer;
    private final main.unstructure_Receiver out;
    private final Map map;
    private final boolean debug;

    main$2X$7(main$2X outer, main.unstructure_Receiver receiver, Map map, boolean debug) {
        this.outer = outer;
        out = receiver;
        this.map = map;
        this.debug = debug;
    }

    @Override
    public void run() {
        // The flag is cleared before re-queueing, so the run after the value checks again for "}"
        // or a new key.
        if (valueExpected) {
            valueExpected = false;
            outer.stack.add(this);
            outer.consume("=");
            outer.parse(new main$2X$7$1(this, map, debug));
        } else if (main.eq(outer.t(), "}")) {
            outer.consume("}");
            out.set(map);
        } else {
            // The flag is set and this step is pushed before parsing the key, so its next run
            // expects "=" and the value.
            valueExpected = true;
            outer.stack.add(this);
            outer.parse(new main$2X$7$2(this));
        }
    }
}
