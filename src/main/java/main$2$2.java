import javax.swing.JButton;

/**
 * Runs one AI class on a new thread; the thread calls this again while Keep AI Running is checked.
 */
class main$2$2 implements Runnable {
    final main$2 outer;
    private final JButton btn;
    private final String name;
    private final Class c;

    main$2$2(main$2 outer, JButton button, String name, Class c) {
        this.outer = outer;
        btn = button;
        this.name = name;
        this.c = c;
    }

    @Override
    public void run() {
        try {
            new main$2$2$1(this, c, this, name, btn).start();
        } catch (Exception e) {
            throw main.rethrow(e);
        }
    }
}
