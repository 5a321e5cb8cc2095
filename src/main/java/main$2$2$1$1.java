import javax.swing.JButton;

/**
 * Score callback of one round: shows the AI's name and that round's score on its button.
 */
class main$2$2$1$1 extends main.VF1<Double> {
    final main$2$2$1 outer;
    private final String name;
    private final JButton btn;

    main$2$2$1$1(main$2$2$1 outer, String name, JButton button) {
        this.outer = outer;
        this.name = name;
        btn = button;
    }

    @Override
    void get(Double score) {
        try {
            btn.setText(name + String.format(" (%.2f)", score));
        } catch (Exception e) {
            throw main.rethrow(e);
        }
    }
}
