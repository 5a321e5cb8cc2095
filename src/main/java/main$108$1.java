/*
 * The timer listener used by main$108. Each tick calls r under main.tempActivity and cancels the
 * shared Timer once r yields a false value, unless all activity is paused. Errors from r are
 * printed. Errors from opening the activity are shown in a message box.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

class main$108$1 implements ActionListener {
    final main$108 outer;
    private final Object r;
    /**
     * The timer is read through a Var because the Timer is built after this listener exists, and
     * is only available at fire time.
     */
    private final main.Var<Timer> timer;

    main$108$1(main$108 outer, Object r, main.Var<Timer> timer) {
        this.outer = outer;
        this.r = r;
        this.timer = timer;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        try {
            AutoCloseable closeable = main.tempActivity(r);
            try {
                // While main.allPaused is true, r is not called at all, so a paused timer keeps
                // ticking without ever stopping itself.
                if (!main.allPaused() && main.isFalse(main.callF(r))) {
                    main.cancelTimer(timer.get());
                }
            } catch (Throwable e) {
                main.printStackTrace2(e);
            } finally {
                // The activity handle is closed in finally, so it is released even when r throws.
                main._close(closeable);
            }
        } catch (Throwable e) {
            main.messageBox(e);
        }
    }
}
