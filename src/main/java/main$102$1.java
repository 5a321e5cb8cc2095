/*
 * A Runnable that disposes the full-screen frame it was built with. main$102 passes it to
 * main.registerEscape, so it runs as that frame's escape action. Any exception is passed through
 * main.rethrow.
 */
import javax.swing.JFrame;

class main$102$1 implements Runnable {
    final main$102 outer;
    private final JFrame window;

    main$102$1(main$102 outer, JFrame frame) {
        this.outer = outer;
        window = frame;
    }

    @Override
    public void run() {
        try {
            // The frame is fixed at construction, so each instance only ever disposes the one
            // window it was created for.
            main.disposeWindow(window);
        } catch (Exception e) {
            throw main.rethrow(e);
        }
    }

    @Override
    public String toString() {
        return "disposeWindow(window)";
    }
}
