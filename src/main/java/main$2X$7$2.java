/**
 * Receives a map key and keeps it until its value is read.
 */
class main$2X$7$2 implements main.unstructure_Receiver {
    final main$2X$7 outer;

    main$2X$7$2(main$2X$7 outer) {
        this.outer = outer;
    }

    @Override
    public void set(Object o) {
        outer.key = o;
    }
}
