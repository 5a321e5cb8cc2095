/*
 * A setup step that loads a fixed image snippet and adds a right-aligned "Number of circles to
 * use:" spinner to main.is without changing its width. It wires the spinner's changes to main$4$1,
 * then clicks the last AI button to start that AI.
 */
import javax.swing.JSpinner;

class main$4 implements Runnable {
    @Override
    public void run() {
        try {
            main.loadImageSnippet("#1101188");
            // The spinner starts at the current main.circles value and is limited to 1 through
            // 100.
            JSpinner spinner = main.jSpinner(main.circles, 1, 100);
            main.addToWindowPack_keepWidth(main.is,
                    main.withMargin(main.jRightAlignedLine(main.withLabel("Number of circles to use:", spinner))));
            main.onChange(spinner, new main$4$1(this, spinner));
            // This relies on main$2 having already filled main.aiButtons; the last button is the
            // last AI class found there.
            main.clickButton(main.last(main.aiButtons));
        } catch (Exception e) {
            throw main.rethrow(e);
        }
    }

    @Override
    public String toString() {
        return "loadImageSnippet(\"#1101188\"); // Instagram logo\n    final JSpinner spinner = ...";
    }
}
