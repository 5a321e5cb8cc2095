/*
 * Builds an undecorated JFrame around a component and makes it the default screen device's
 * full-screen window. It fails early when full-screen mode is unsupported. It registers main$102$1
 * to dispose the frame on escape and schedules repeated main$102$2 toFront calls. get returns the
 * frame, and any checked failure is converted by main.rethrow.
 */
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;

import javax.swing.JComponent;
import javax.swing.JFrame;

class main$102 extends main.F0<Object> {
    private final JComponent component;

    main$102(JComponent component) {
        this.component = component;
    }

    @Override
    Object get() {
        try {
            GraphicsDevice defaultScreenDevice = GraphicsEnvironment.getLocalGraphicsEnvironment()
                    .getDefaultScreenDevice();
            // This check runs before any frame is created, so an unsupported device leaves nothing
            // half-built.
            if (!defaultScreenDevice.isFullScreenSupported()) {
                throw main.fail("No full-screen mode supported!");
            }
            // JFrame's look-and-feel decoration default is global. It is switched off only while
            // this frame is constructed and then switched back on, so frames created later keep
            // the caller's setting.
            boolean defaultLookAndFeelDecorated = JFrame.isDefaultLookAndFeelDecorated();
            if (defaultLookAndFeelDecorated) {
                JFrame.setDefaultLookAndFeelDecorated(false);
            }
            JFrame frame = new JFrame();
            frame.setUndecorated(true);
            if (defaultLookAndFeelDecorated) {
                JFrame.setDefaultLookAndFeelDecorated(true);
            }
            // The disposer holds this same frame, so the escape action closes exactly the window
            // shown here.
            main.registerEscape(frame, new main$102$1(this, frame));
            // main.wrap adapts the component before it is added; the frame holds only that wrapped
            // result.
            frame.add(main.wrap(component));
            defaultScreenDevice.setFullScreenWindow(frame);
            // bring the window to the front repeatedly during the first second
            for (int i = 100; i <= 1000; i += 100) {
                // The delays run 100, 200, up to 1000, which schedules ten separate Runnables that
                // all hold this frame.
                main.awtLater(i, new main$102$2(this, frame));
            }
            return frame;
        } catch (Exception e) {
            throw main.rethrow(e);
        }
    }

    @Override
    public String toString() {
        return "GraphicsDevice gd = GraphicsEnvironment.getLocalGraphicsEnvironment()\r\n      ...";
    }
}
