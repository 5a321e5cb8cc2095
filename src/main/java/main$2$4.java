/**
 * Restart AIs menu action: drops the AI instances and starts a new game.
 */
class main$2$4 implements Runnable {
    final main$2 outer;

    main$2$4(main$2 outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        try {
            main.restartAIs();
        } catch (Exception e) {
            throw main.rethrow(e);
        }
    }
}
