import java.util.Map;

/**
 * Receives a map value and puts it under the key read before it; prints the pair when debug.
 */
class main$2X$7$1 implements main.unstructure_Receiver {
    final main$2X$7 outer;
    private final Map map;
    private final boolean debug;

    main$2X$7$1(main$2X$7 outer, Map map, boolean debug) {
        this.outer = outer;
        this.map = map;
        this.debug = debug;
    }

    @Override
    public void set(Object o) {
        if (debug) {
            System.out.println("Map put: " + outer.key + " = " + o);
        }
        map.put(outer.key, o);
    }
}
