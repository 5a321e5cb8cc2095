/*
 * A worker thread that tests one AI class with main.testAI, reporting through a main$2$2$1$1
 * callback built from the button and name. When the test returns and the keepRunning checkbox is
 * still checked, it runs the again Runnable to repeat. Any Throwable is printed and ends the
 * thread.
 */
import javax.swing.JButton;

class main$2$2$1 extends Thread {
    final main$2$2 outer;
    private final Class c;
    private final Runnable again;
    private final String name;
    private final JButton btn;

    main$2$2$1(main$2$2 outer, Class c, Runnable runnable, String name, JButton button) {
        this.outer = outer;
        this.c = c;
        again = runnable;
        this.name = name;
        btn = button;
    }

    @Override
    public void run() {
        try {
            main.testAI(c, new main$2$2$1$1(this, name, btn));
            // The checkbox is read only after testAI returns, so unchecking it stops the next
            // round, not the current one.
            if (main.isChecked(main.keepRunning)) {
                again.run();
            }
        } catch (Throwable e) {
            main.printStackTrace2(e);
        }
    }
}
