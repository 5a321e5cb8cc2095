/*
 * Shows a target image in a Swing window and lets each non-abstract AI class try to reproduce it
 * with a set number of circles. In each round an AI returns a circle list, and Game renders it on
 * white, scores it by the summed per-channel difference from the target and keeps the best list.
 * img, game and the ais map are shared between the event thread and AI worker threads, and
 * restartAIs replaces them together. The rest loads images and data from a snippet server, reads a
 * small text format, and supplies Swing, thread and callback helpers.
 */
import java.awt.*;
import java.awt.event.*;
import java.awt.image.BufferedImage;
import java.io.*;
import java.lang.reflect.*;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.*;
import java.util.List;
import java.util.regex.*;

import javax.imageio.ImageIO;
import javax.swing.*;
import javax.swing.Timer;
import javax.swing.border.EmptyBorder;

/**
 * Shows a target image and lets the AI classes race to reproduce it with N circles.
 */
public class main {
    static JLabel is, lblInstruction, lblScore, lblImageName, lblTiming;
    static JCheckBox keepRunning;
    static List<JButton> aiButtons;
    static int circles = 10;
    static String instruction, newImageText = "New image";
    /**
     * Volatile because AI threads read img and game while the UI replaces them.
     */
    static volatile BufferedImage img;
    static volatile Game game;
    /**
     * Holds one AI instance per class, created on first use and dropped on restart, so an AI's own
     * memory lasts for one game.
     */
    static final Map<Class, AI> ais = Collections.synchronizedMap(new HashMap<>());
    static final List<Object> activities = Collections.synchronizedList(new ArrayList<>());
    static volatile boolean allPaused;
    static final Random random = new Random();

    /**
     * Each swing call blocks until its work has run on the event thread, so the frame and the
     * label is exist before main$2 and main$4 run.
     */
    public static void main(String[] args) {
        makeInstruction();
        swing((Runnable) () -> {
            JFrame frame = new JFrame();
            frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
            frame.add(is = jCenteredLabel());
            frame.setVisible(true);
        });
        swing(new main$2());
        swing(new main$4());
    }

    static void makeInstruction() {
        instruction = "Reproduce this image with " + circles + " circles";
        if (lblInstruction != null) {
            lblInstruction.setText(instruction);
        }
    }

    static class Circle {
        int x, y, r, rgb;

        @Override
        public String toString() {
            // Uses the same Name(field=value) shape that unstructure reads back into a Circle.
            return "Circle(x=" + x + ", y=" + y + ", r=" + r + ", rgb=" + rgb + ")";
        }
    }

    /**
     * Radius runs from 1 to 1 + max(w, h) / 4, so for 200 by 200 it is 1 to 51. rgb is any 24-bit
     * colour, and centres lie inside the image, though a circle may reach past its edges.
     */
    static List<Circle> randomCircles(int n, int w, int h) {
        List<Circle> l = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            Circle c = new Circle();
            c.x = random.nextInt(w);
            c.y = random.nextInt(h);
            c.r = 1 + random.nextInt(1 + Math.max(w, h) / 4);
            c.rgb = random.nextInt(0x1000000);
            l.add(c);
        }
        return l;
    }

    /**
     * Takes the size of the current image, so img must already be set.
     */
    static BufferedImage renderImage(List<Circle> l) {
        return renderImage(l, img.getWidth(), img.getHeight());
    }

    /**
     * Circles are painted over a white background in list order, so later circles cover earlier
     * ones; each fills the square of side 2r around its centre.
     */
    static BufferedImage renderImage(List<Circle> l, int w, int h) {
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, w, h);
        for (Circle c : l) {
            g.setColor(new Color(c.rgb));
            g.fillOval(c.x - c.r, c.y - c.r, 2 * c.r, 2 * c.r);
        }
        g.dispose();
        return image;
    }

    /**
     * For each pixel, the absolute difference of each 8-bit channel goes into the same channel of
     * the result, and alpha is dropped; 0x102030 against 0x0F3020 gives 0x011010. The size of a is
     * used, so b must be at least as large.
     */
    static BufferedImage subtractRGBImages(BufferedImage a, BufferedImage b) {
        int w = a.getWidth(), h = a.getHeight();
        int[] p = a.getRGB(0, 0, w, h, null, 0, w), q = b.getRGB(0, 0, w, h, null, 0, w);
        for (int i = 0; i < p.length; i++) {
            int d = 0;
            for (int shift = 0; shift < 24; shift += 8) {
                d |= Math.abs((p[i] >> shift & 255) - (q[i] >> shift & 255)) << shift;
            }
            p[i] = d;
        }
        BufferedImage diff = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        diff.setRGB(0, 0, w, h, p, 0, w);
        return diff;
    }

    static abstract class AI {
        abstract List<Circle> round(Game game);
    }

    /** Draws N new random circles each round. */
    static class RandomCircles extends AI {
        @Override
        List<Circle> round(Game game) {
            return randomCircles(game.circles, game.image.getWidth(), game.image.getHeight());
        }
    }

    /** Keeps its own best and replaces one random circle per round, keeping the change when the score rises. */
    static class TweakOneCircle extends AI {
        List<Circle> mine;
        double myScore;

        /**
         * Synchronized so that rounds run by two worker threads on the same instance can't
         * interleave their reads and writes of mine and myScore.
         */
        @Override
        synchronized List<Circle> round(Game game) {
            int w = game.image.getWidth(), h = game.image.getHeight();
            // The first round starts from random circles. Later rounds copy the kept list, put a
            // new circle at one random position, and keep the copy only if it scores strictly
            // higher, so a change that fails never alters mine.
            List<Circle> l = mine == null ? randomCircles(game.circles, w, h) : new ArrayList<>(mine);
            if (mine != null) {
                l.set(random.nextInt(l.size()), randomCircles(1, w, h).get(0));
            }
            double score = game.score(l);
            if (mine == null || score > myScore) {
                mine = l;
                myScore = score;
            }
            return mine;
        }
    }

    static class Game {
        final BufferedImage image;
        final int circles;
        final Var<List<Circle>> best = new Var<>();
        double bestScore;

        Game(BufferedImage image, int circles) {
            this.image = image;
            this.circles = circles;
        }

        /**
         * The score is 100 minus the mean channel difference as a percentage of 3 × 255 × w × h.
         * An exact match gives 100; in a 2 by 1 image with one pixel off by 255 in every channel,
         * the sum is 765 over 1530, which gives 50. The long sum keeps large images from
         * overflowing.
         */
        double score(List<Circle> l) {
            int w = image.getWidth(), h = image.getHeight();
            long sum = 0;
            for (int p : subtractRGBImages(image, renderImage(l, w, h)).getRGB(0, 0, w, h, null, 0, w)) {
                sum += (p >> 16 & 255) + (p >> 8 & 255) + (p & 255);
            }
            return 100 * (1 - sum / (3.0 * 255 * w * h));
        }

        /**
         * Synchronized so that two submits can't interleave the comparison and the two writes. The
         * first list is always kept and later ones only when strictly better, and the round's own
         * score is returned even when it isn't the best.
         */
        synchronized double submit(List<Circle> l) {
            double score = score(l);
            if (best.get() == null || score > bestScore) {
                best.set(l);
                bestScore = score;
            }
            return score;
        }
    }

    /**
     * game is read once, so the round, its submit and the score label all use one Game even if a
     * restart replaces game in the meantime. The timing covers both the round and its scoring in
     * submit.
     */
    static void testAI(Class c, VF1<Double> onScore) {
        Game g = game;
        AI ai = ais.computeIfAbsent(c, k -> {
            try {
                return (AI) k.getDeclaredConstructor().newInstance();
            } catch (Exception e) {
                throw rethrow(e);
            }
        });
        long time = System.nanoTime();
        double score = g.submit(ai.round(g));
        lblTiming.setText(String.format("Last round took %.2f ms", (System.nanoTime() - time) / 1e6));
        lblScore.setText(String.format("Best score: %.2f", g.bestScore));
        onScore.get(score);
    }

    /**
     * Iterating a synchronized map needs its lock; AutoCloseable values are closed before the map
     * is emptied.
     */
    static void clearMapWithCleanUp(Map map) {
        synchronized (map) {
            for (Object o : map.values()) {
                if (o instanceof AutoCloseable) {
                    _close((AutoCloseable) o);
                }
            }
            map.clear();
        }
    }

    /**
     * With ais cleared, the next round of each AI builds a fresh instance that remembers nothing
     * of the old image.
     */
    static void restartAIs() {
        clearMapWithCleanUp(ais);
        game = new Game(img, circles);
    }

    /**
     * Only member classes declared directly in main are found; sorting by binary name puts
     * main$RandomCircles before main$TweakOneCircle.
     */
    static List<Class> myNonAbstractClassesImplementing(Class base) {
        List<Class> l = new ArrayList<>();
        for (Class c : main.class.getDeclaredClasses()) {
            if (base.isAssignableFrom(c) && !Modifier.isAbstract(c.getModifiers())) {
                l.add(c);
            }
        }
        l.sort(Comparator.comparing(Class::getName));
        return l;
    }

    static void nextImage() {
        // The target is drawn from the current number of random circles on 200 by 200 pixels, so
        // an exact answer exists.
        img = renderImage(randomCircles(circles, 200, 200), 200, 200);
        restartAIs();
    }

    static void scaleDown() {
        // Halving uses integer division, so 200 becomes 100 and 181 becomes 90; a side of 1 pixel
        // gives 0, which BufferedImage rejects with an exception.
        BufferedImage small = new BufferedImage(img.getWidth() / 2, img.getHeight() / 2, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = small.createGraphics();
        g.drawImage(img, 0, 0, small.getWidth(), small.getHeight(), null);
        g.dispose();
        setImage(img = small);
        restartAIs();
    }

    static void showBestCode() {
        StringBuilder code = new StringBuilder();
        for (Circle c : game.best.get()) {
            code.append(c).append("\n");
        }
        JFrame frame = new JFrame("Winner Code");
        frame.add(new JScrollPane(new JTextArea(code.toString())));
        frame.pack();
        frame.setVisible(true);
    }

    /**
     * The '#' is removed and the id appended to the snippetServer property or a local default, so
     * "#1004373" becomes the base plus "1004373"; with a file URI as base, each id names a plain
     * file.
     */
    static URL snippetURL(String id) throws IOException {
        return new URL(System.getProperty("snippetServer", "http://localhost:8080/") + id.replace("#", ""));
    }

    /**
     * ImageIO.read gives null when no reader knows the data, and failing before img is assigned
     * leaves the current image and game in place.
     */
    static void loadImageSnippet(String id) throws IOException {
        BufferedImage image = ImageIO.read(snippetURL(id));
        if (image == null) {
            throw fail("Not an image: " + id);
        }
        setImage(img = image);
        lblImageName.setText(id);
        restartAIs();
    }

    /**
     * Downloads into snippet-cache under the temp directory once and returns the cached file after
     * that; it is synchronized because Files.copy fails when the target already exists.
     */
    static synchronized File loadBinarySnippet(String id) throws IOException {
        File f = new File(System.getProperty("java.io.tmpdir"), "snippet-cache/" + id.replace("#", ""));
        if (!f.exists()) {
            f.getParentFile().mkdirs();
            try (InputStream in = snippetURL(id).openStream()) {
                Files.copy(in, f.toPath());
            }
        }
        return f;
    }

    /**
     * Picks a random key from the map read out of the "images" snippet; an empty map makes
     * nextInt(0) throw.
     */
    static String randomImageServerID() throws IOException {
        try (InputStream in = snippetURL("images").openStream()) {
            List<Object> ids = new ArrayList<>(((Map) unstructure(new String(in.readAllBytes(), StandardCharsets.UTF_8))).keySet());
            return (String) ids.get(random.nextInt(ids.size()));
        }
    }

    static JFrame selectSnippetID_v1(VF1<String> onSelect) {
        JFrame frame = new JFrame();
        JTextField field = new JTextField(20);
        // Enter and the OK button both run this. A blank entry is ignored and the window stays
        // open; otherwise the trimmed id is passed on and the window closed.
        Runnable ok = () -> {
            String id = field.getText().trim();
            if (!id.isEmpty()) {
                onSelect.get(id);
                frame.dispose();
            }
        };
        field.addActionListener(actionListener(ok));
        frame.add(field);
        frame.add(jbutton("OK", ok), BorderLayout.EAST);
        frame.pack();
        frame.setLocationRelativeTo(null);
        frame.setVisible(true);
        return frame;
    }

    interface unstructure_Receiver {
        void set(Object o);
    }

    static class DynamicObject {
        final String className;
        final LinkedHashMap<String, Object> fieldValues = new LinkedHashMap<>();

        DynamicObject(String className) {
            this.className = className;
        }
    }

    static Object unstructure(String text) {
        List<String> tokens = new ArrayList<>();
        // A token is a quoted string with backslash escapes, a number with an optional minus and
        // decimal part, a word, or any other single character. Whitespace and commas are dropped,
        // so {"a"=1} gives {, "a", =, 1, }.
        Matcher m = Pattern.compile("\"(?:[^\"\\\\]|\\\\.)*\"|-?\\d+(?:\\.\\d+)?|\\w+|[^\\s,]").matcher(text);
        while (m.find()) {
            tokens.add(m.group());
        }
        main$2X parser = new main$2X(tokens);
        Var<Object> result = new Var<>();
        // The root value arrives through result: at once for a scalar, or when the step that
        // builds it runs.
        parser.parse(result::set);
        // Steps run last-in first-out until none are left, and steps that read nested maps or
        // objects push more steps during this loop.
        while (!parser.stack.isEmpty()) {
            parser.stack.remove(parser.stack.size() - 1).run();
        }
        return result.get();
    }

    static boolean eq(Object a, Object b) {
        return Objects.equals(a, b);
    }

    static String unquote(String s) {
        // Strips the outer quotes and replaces each backslash pair with its second character, so
        // the token "a\"b" becomes a"b; unquoted text is returned unchanged.
        return s.startsWith("\"") ? s.substring(1, s.length() - 1).replaceAll("\\\\(.)", "$1") : s;
    }

    static void setImage(BufferedImage image) {
        is.setIcon(new ImageIcon(image));
    }

    static Window getWindow(Component c) {
        return c instanceof Window ? (Window) c : SwingUtilities.getWindowAncestor(c);
    }

    static void addToWindowTop(Component c, Component x) {
        addToWindow(c, BorderLayout.NORTH, x);
    }

    static void addToWindow(Component c, Component x) {
        addToWindow(c, BorderLayout.SOUTH, x);
    }

    /**
     * Rows added to one side of the content pane share a one-column GridLayout panel that the
     * first call for that side creates. The window must be a JFrame whose content pane still uses
     * BorderLayout.
     */
    static void addToWindow(Component c, String side, Component x) {
        Container pane = ((JFrame) getWindow(c)).getContentPane();
        Component column = ((BorderLayout) pane.getLayout()).getLayoutComponent(side);
        if (column == null) {
            pane.add(column = new JPanel(new GridLayout(0, 1)), side);
        }
        ((Container) column).add(x);
    }

    /**
     * Packing grows the window to fit the new row, and then the width read beforehand is restored.
     */
    static void addToWindowPack_keepWidth(Component c, Component x) {
        int width = getWindow(c).getWidth();
        addToWindow(c, x);
        packFrame(c);
        setFrameWidth(c, width);
    }

    static void packFrame(Component c) {
        getWindow(c).pack();
    }

    static void setFrameWidth(Component c, int width) {
        Window w = getWindow(c);
        w.setSize(width, w.getHeight());
    }

    static void centerTopFrame(Component c) {
        Window w = getWindow(c);
        // Centred horizontally at the top edge of the screen.
        w.setLocation((Toolkit.getDefaultToolkit().getScreenSize().width - w.getWidth()) / 2, 0);
    }

    static <A extends Component> A frameTitle(String title, A c) {
        ((Frame) getWindow(c)).setTitle(title);
        return c;
    }

    /**
     * The popup menu is made on first use, and later calls add their items to that same menu.
     */
    static void titlePopupMenuItem(Component c, String name, Object action) {
        JComponent component = (JComponent) c;
        if (component.getComponentPopupMenu() == null) {
            component.setComponentPopupMenu(new JPopupMenu());
        }
        component.getComponentPopupMenu().add(name).addActionListener(actionListener(action));
    }

    static JLabel jcenteredBoldLabel(String text) {
        JLabel l = new JLabel(text, SwingConstants.CENTER);
        l.setFont(l.getFont().deriveFont(Font.BOLD));
        return l;
    }

    static JLabel jcenteredBoldLabel() {
        return jcenteredBoldLabel("");
    }

    static JLabel jCenteredLabel() {
        return new JLabel("", SwingConstants.CENTER);
    }

    static JButton jbutton(String text) {
        return new JButton(text);
    }

    static JButton jbutton(String text, Object action) {
        JButton b = jbutton(text);
        onClick(b, action);
        return b;
    }

    static void onClick(JButton b, Object action) {
        b.addActionListener(actionListener(action));
    }

    static ActionListener actionListener(Object action) {
        // Any throwable from the action is shown in an error box instead of reaching the event
        // thread.
        return e -> {
            try {
                callF(action);
            } catch (Throwable t) {
                messageBox(t);
            }
        };
    }

    static JCheckBox jcheckbox(String text, boolean checked) {
        return new JCheckBox(text, checked);
    }

    static boolean isChecked(JCheckBox b) {
        return b.isSelected();
    }

    static JPanel withMargin(Component c) {
        JPanel p = new JPanel(new BorderLayout());
        p.setBorder(new EmptyBorder(4, 8, 4, 8));
        p.add(c);
        return p;
    }

    static JPanel jRightAlignedLine(Component c) {
        JPanel p = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        p.add(c);
        return p;
    }

    static JPanel withLabel(String label, Component c) {
        JPanel p = new JPanel(new BorderLayout(5, 0));
        p.add(new JLabel(label), BorderLayout.WEST);
        p.add(c);
        return p;
    }

    static JSpinner jSpinner(int value, int min, int max) {
        return new JSpinner(new SpinnerNumberModel(value, min, max, 1));
    }

    static int intFromSpinner(JSpinner s) {
        return ((Number) s.getValue()).intValue();
    }

    static void onChange(JSpinner s, Runnable r) {
        s.addChangeListener(e -> r.run());
    }

    static void clickButton(JButton b) {
        b.doClick();
    }

    static void messageBox(Throwable t) {
        printStackTrace2(t);
        SwingUtilities.invokeLater(() -> JOptionPane.showMessageDialog(null, String.valueOf(t), "Error", JOptionPane.ERROR_MESSAGE));
    }

    /** There is no console window: nothing to hide. */
    static void hideConsole() {
    }

    static abstract class F0<A> {
        abstract A get();
    }

    static abstract class VF1<A> {
        abstract void get(A a);
    }

    static class Var<A> {
        /**
         * Volatile so that a value set on one thread is seen by a thread that reads it later.
         */
        volatile A value;

        A get() {
            return value;
        }

        void set(A a) {
            value = a;
        }
    }

    /**
     * The order of checks decides the call. F0 returns its value, VF1 takes args[0] and so needs
     * one argument, Runnable returns null, and anything else must be the name of a no-argument
     * static method of main. An InvocationTargetException is unwrapped so callers see the method's
     * own exception.
     */
    static Object callF(Object f, Object... args) {
        try {
            if (f instanceof F0) {
                return ((F0) f).get();
            } else if (f instanceof VF1) {
                ((VF1) f).get(args[0]);
            } else if (f instanceof Runnable) {
                ((Runnable) f).run();
            } else {
                return main.class.getDeclaredMethod((String) f).invoke(null);
            }
            return null;
        } catch (ReflectiveOperationException e) {
            throw rethrow(e instanceof InvocationTargetException ? e.getCause() : e);
        }
    }

    /**
     * On the event thread the call runs directly, because invokeAndWait throws an Error there; on
     * any other thread the caller waits, and the result comes back through a Var.
     */
    static Object swing(Object f) {
        if (SwingUtilities.isEventDispatchThread()) {
            return callF(f);
        }
        Var<Object> result = new Var<>();
        try {
            SwingUtilities.invokeAndWait(() -> result.set(callF(f)));
        } catch (Exception e) {
            throw rethrow(e instanceof InvocationTargetException ? e.getCause() : e);
        }
        return result.get();
    }

    static Thread startThread(Runnable r) {
        // Anything thrown in the thread is shown in a message box.
        Thread t = new Thread(() -> {
            try {
                r.run();
            } catch (Throwable e) {
                messageBox(e);
            }
        });
        t.start();
        return t;
    }

    /**
     * Each run of the returned Runnable starts a new thread.
     */
    static Runnable runnableThread(Runnable r) {
        return () -> startThread(r);
    }

    /**
     * Errors are thrown from here. A RuntimeException is returned as it is and a checked exception
     * is wrapped, so callers write throw rethrow(e).
     */
    static RuntimeException rethrow(Throwable t) {
        if (t instanceof Error) {
            throw (Error) t;
        }
        return t instanceof RuntimeException ? (RuntimeException) t : new RuntimeException(t);
    }

    static RuntimeException fail(String message) {
        return new RuntimeException(message);
    }

    static void printStackTrace2(Throwable e) {
        e.printStackTrace();
    }

    @SafeVarargs
    static <A> ArrayList<A> ll(A... a) {
        return new ArrayList<>(Arrays.asList(a));
    }

    static <A> A last(List<A> l) {
        return l.isEmpty() ? null : l.get(l.size() - 1);
    }

    static String shortClassName(Class c) {
        return c.getSimpleName();
    }

    static JFrame showFullScreen(JComponent c) {
        return (JFrame) swing(new main$102(c));
    }

    static void registerEscape(JFrame frame, Runnable r) {
        frame.getRootPane().registerKeyboardAction(actionListener(r), KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
                JComponent.WHEN_IN_FOCUSED_WINDOW);
    }

    static Component wrap(Component c) {
        return c;
    }

    static void disposeWindow(Window w) {
        w.dispose();
    }

    /**
     * With no component the timer starts at once and fires a single time after ms milliseconds.
     */
    static void awtLater(int ms, Runnable r) {
        installTimer(null, r, ms, ms, false);
    }

    static Timer installTimer(JComponent c, Object r, long delay, long firstDelay, boolean repeats) {
        // The timer is built by main$108 on the event thread, and swing returns it once that has
        // run.
        return (Timer) swing(new main$108(delay, firstDelay, repeats, c, r));
    }

    static int toInt(long l) {
        // The narrowing cast keeps the low 32 bits, so 4294967301 becomes 5.
        return (int) l;
    }

    /**
     * With no component the timer starts at once. With one, it runs only while that component is
     * showing, and it is started and stopped as the showing state changes.
     */
    static void bindTimerToComponent(Timer t, JComponent c) {
        if (c == null || c.isShowing()) {
            t.start();
        }
        if (c != null) {
            c.addHierarchyListener(e -> {
                if ((e.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) != 0) {
                    if (c.isShowing()) {
                        t.start();
                    } else {
                        t.stop();
                    }
                }
            });
        }
    }

    static void cancelTimer(Timer t) {
        t.stop();
    }

    /**
     * Closing the returned handle removes r again, so a try-with-resources block keeps r
     * registered only for its own length.
     */
    static AutoCloseable tempActivity(Object r) {
        activities.add(r);
        return () -> activities.remove(r);
    }

    static boolean allPaused() {
        return allPaused;
    }

    /**
     * Only Boolean.FALSE counts; null and every other value give false.
     */
    static boolean isFalse(Object o) {
        return Boolean.FALSE.equals(o);
    }

    /**
     * A null argument is ignored, and a failing close comes out as an unchecked exception.
     */
    static void _close(AutoCloseable c) {
        try {
            if (c != null) {
                c.close();
            }
        } catch (Exception e) {
            throw rethrow(e);
        }
    }
}
