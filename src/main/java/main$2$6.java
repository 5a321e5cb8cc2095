/**
 * Backs the "Restart AIs" button: empties main.ais through main.clearMapWithCleanUp, which also
 * handles cleanup of the entries.
 */
class main$2$6 implements Runnable {
    final main$2 outer;

    main$2$6(main$2 outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        try {
            main.clearMapWithCleanUp(main.ais);
        } catch (Exception e) {
            throw main.rethrow(e);
        }
    }

    @Override
    public String toString() {
        return "clearMapWithCleanUp(ais);";
    }
}
