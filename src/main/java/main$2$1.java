/**
 * Helper thread started first by the window builder: preloads the applause animation.
 */
class main$2$1 implements Runnable {
    final main$2 outer;

    main$2$1(main$2 outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        try {
            main.loadBinarySnippet("#1004373");
        } catch (Exception e) {
            throw main.rethrow(e);
        }
    }
}
