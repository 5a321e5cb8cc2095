/*
 * Handles changes to the circle-count spinner. It copies the spinner value into main.circles,
 * rebuilds the instruction and restarts the AIs.
 */
import javax.swing.JSpinner;

class main$4$1 implements Runnable {
    final main$4 outer;
    private final JSpinner spinner;

    main$4$1(main$4 outer, JSpinner spinner) {
        this.outer = outer;
        this.spinner = spinner;
    }

    @Override
    public void run() {
        try {
            // main.circles is updated first, because both makeInstruction and restartAIs come
            // after and must see the new count.
            main.circles = main.intFromSpinner(spinner);
            main.makeInstruction();
            main.restartAIs();
        } catch (Exception e) {
            throw main.rethrow(e);
        }
    }

    @Override
    public String toString() {
        return "circles = intFromSpinner(spinner);\n      makeInstruction(); restartAIs();";
    }
}
