/**
 * Loads the image for main.randomImageServerID(). main$2 wraps it in main.runnableThread, so the
 * load runs on a separate thread.
 */
class main$2$9 implements Runnable {
    final main$2 outer;

    main$2$9(main$2 outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        try {
            main.loadImageSnippet(main.randomImageServerID());
        } catch (Exception e) {
            throw main.rethrow(e);
        }
    }

    @Override
    public String toString() {
        return "loadImageSnippet(randomImageServerID());";
    }
}
