/**
 * Click handler of an AI button: starts its runner.
 */
class main$2$3 implements Runnable {
    final main$2 outer;
    private final main$2$2 runner;

    main$2$3(main$2 outer, main$2$2 runnable) {
        this.outer = outer;
        runner = runnable;
    }

    @Override
    public void run() {
        try {
            runner.run();
        } catch (Exception e) {
            throw main.rethrow(e);
        }
    }
}
