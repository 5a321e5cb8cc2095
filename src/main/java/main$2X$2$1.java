import java.util.LinkedHashMap;

/**
 * Receives one field value of an object and puts it under the field's name.
 */
class main$2X$2$1 implements main.unstructure_Receiver {
    final main$2X$2 outer;
    private final LinkedHashMap fields;
    private final String name;

    main$2X$2$1(main$2X$2 outer, LinkedHashMap map, String name) {
        this.outer = outer;
        fields = map;
        this.name = name;
    }

    @Override
    public void set(Object o) {
        fields.put(name, o);
    }
}
