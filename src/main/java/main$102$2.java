/*
 * A Runnable that raises one frame with toFront. main$102 schedules ten of these through
 * main.awtLater after entering full-screen mode. Failures go through main.rethrow.
 */
import javax.swing.JFrame;

class main$102$2 implements Runnable {
    final main$102 outer;
    private final JFrame window;

    main$102$2(main$102 outer, JFrame frame) {
        this.outer = outer;
        window = frame;
    }

    @Override
    public void run() {
        try {
            // toFront is called again on each run, with no check for whether the frame is still
            // displayed.
            window.toFront();
        } catch (Exception e) {
            throw main.rethrow(e);
        }
    }

    @Override
    public String toString() {
        return "window.toFront()";
    }
}
