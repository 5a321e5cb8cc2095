/*
 * Builds and returns a Swing Timer whose listener (main$108$1) repeatedly calls r and cancels the
 * timer when r returns false. The delays, repeat flag and owning component are fixed at
 * construction. The timer is tied to the component with main.bindTimerToComponent before being
 * returned.
 */
import javax.swing.JComponent;
import javax.swing.Timer;

class main$108 extends main.F0<Object> {
    private final long delay;
    private final long firstDelay;
    private final boolean repeats;
    private final JComponent component;
    private final Object r;

    main$108(long delay, long firstDelay, boolean repeats, JComponent component, Object r) {
        this.delay = delay;
        this.firstDelay = firstDelay;
        this.repeats = repeats;
        this.component = component;
        this.r = r;
    }

    @Override
    Object get() {
        try {
            // The Var is created first and filled afterwards, because the listener needs a handle
            // to a Timer that does not exist yet when the listener is constructed.
            main.Var<Timer> timer = new main.Var<>();
            // Both long delays are narrowed with main.toInt, because the Timer API takes int
            // milliseconds.
            timer.set(new Timer(main.toInt(delay), new main$108$1(this, r, timer)));
            timer.get().setInitialDelay(main.toInt(firstDelay));
            timer.get().setRepeats(repeats);
            // Binding happens last, after the initial delay and repeat flag are set, so the timer
            // is fully configured before the component controls it.
            main.bindTimerToComponent(timer.get(), component);
            return timer.get();
        } catch (Exception e) {
            throw main.rethrow(e);
        }
    }

    @Override
    public String toString() {
        return "final new Var<Timer> timer;\r\n    timer.set(new Timer(toInt(delay), actionList...";
    }
}
