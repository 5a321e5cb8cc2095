/*
 * Starts the whole application once with snippetServer pointed at the stubs/snippets directory,
 * waits for the first AI results and then switches off Keep AI Running. The tests drive the window
 * by searching its component tree for buttons by text and clicking them on the event thread. They
 * share the static state of main, so several of them first set up the image or game they check.
 */
import static org.junit.Assert.*;

import java.awt.*;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.*;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.*;
import javax.swing.Timer;

import org.junit.BeforeClass;
import org.junit.Test;

public class MainTest {
    static JFrame frame;
    static List<String> startTexts;

    @BeforeClass
    public static void start() throws Exception {
        // Given as a file URI, ids resolve to files, so "#1004373" reads stubs/snippets/1004373.
        System.setProperty("snippetServer", new File("stubs/snippets").toURI().toString());
        main.main(new String[0]);
        frame = (JFrame) main.getWindow(main.is);
        // Labels from the first finished round show that the AI threads are running.
        waitFor(() -> main.lblScore.getText().startsWith("Best score: "));
        waitFor(() -> texts().stream().anyMatch(s -> String.valueOf(s).startsWith("TweakOneCircle (")));
        startTexts = texts();
        // Unchecking the box and waiting 200 ms lets a round already in progress end before the
        // tests change the shared game.
        main.keepRunning.setSelected(false);
        Thread.sleep(200);
    }

    /**
     * Polls up to 100 times at 50 ms, about 5 seconds, and then asserts, so a condition that never
     * holds fails instead of hanging.
     */
    static void waitFor(java.util.function.BooleanSupplier condition) throws Exception {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Walks depth-first in preorder and includes c itself.
     */
    static List<Component> all(Component c, List<Component> out) {
        out.add(c);
        if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents()) {
                all(child, out);
            }
        }
        return out;
    }

    /**
     * Gives one entry per component, with null for those that have no text.
     */
    static List<String> texts() {
        List<String> texts = new ArrayList<>();
        for (Component c : all(frame, new ArrayList<>())) {
            texts.add(c instanceof AbstractButton ? ((AbstractButton) c).getText()
                    : c instanceof JLabel ? ((JLabel) c).getText() : null);
        }
        return texts;
    }

    /**
     * Every matching button is clicked, and invokeAndWait returns only after its handler has run;
     * when nothing matches, nothing is clicked.
     */
    static void click(String text) throws Exception {
        for (Component c : all(frame, new ArrayList<>())) {
            if (c instanceof AbstractButton && text.equals(((AbstractButton) c).getText())) {
                SwingUtilities.invokeAndWait(((AbstractButton) c)::doClick);
            }
        }
    }

    @Test
    public void startShowsTheWindowAndRunsTheLastAI() {
        // Checks the texts captured at start, because later tests change labels such as the image
        // name.
        for (String s : new String[] {"Reproduce this image with 10 circles", "#1101188", "RandomCircles",
                "Keep AI Running", "Restart AIs", "New image", "Load image...", "Scale down", "Random image",
                "Number of circles to use:"}) {
            assertTrue(s, startTexts.contains(s));
        }
        assertTrue(startTexts.stream().anyMatch(s -> String.valueOf(s).startsWith("TweakOneCircle (")));
        assertEquals(500, frame.getWidth());
        assertEquals(0, frame.getY());
        // The image label's popup menu is expected to hold three items.
        assertEquals(3, main.is.getComponentPopupMenu().getComponentCount());
    }

    @Test
    public void aiRoundsKeepTheBestAndRestartDropsIt() throws Exception {
        // Twenty rounds on a fresh game check that a round's score never exceeds the best and the
        // best never falls. Rescoring the kept list must then reproduce the stored best score,
        // since scoring is deterministic.
        main.restartAIs();
        main.Game g = main.game;
        double last = -1;
        for (int i = 0; i < 20; i++) {
            main.testAI(main.TweakOneCircle.class, new main.VF1<Double>() {
                void get(Double score) {
                    assertTrue(score <= g.bestScore);
                }
            });
            assertTrue(g.bestScore >= last);
            last = g.bestScore;
        }
        assertEquals(main.circles, g.best.get().size());
        assertEquals(g.bestScore, g.score(g.best.get()), 1e-9);
        // The click is expected to empty the AI map and keep the same Game; the direct restartAIs
        // call after it must give a game with no best yet.
        click("Restart AIs");
        assertTrue(main.ais.isEmpty());
        assertSame(g, main.game);
        main.restartAIs();
        assertNull(main.game.best.get());
    }

    @Test
    public void diffIsBlackWhereImagesAgree() {
        // An image minus itself is black, and minus black it is unchanged, since |p - 0| = p in
        // each channel.
        BufferedImage a = main.renderImage(main.randomCircles(10, 50, 40), 50, 40);
        BufferedImage black = main.subtractRGBImages(a, a);
        assertEquals(0, Arrays.stream(black.getRGB(0, 0, 50, 40, null, 0, 50)).map(p -> p & 0xFFFFFF).sum());
        assertEquals(a.getRGB(7, 9), main.subtractRGBImages(a, black).getRGB(7, 9));
    }

    @Test
    public void scaleDownAndSpinnerStartNewGames() throws Exception {
        // nextImage gives 200 by 200 pixels, so one halving leaves 100.
        main.nextImage();
        click("Scale down");
        assertEquals(100, main.img.getWidth());
        assertSame(main.img, main.game.image);
        JSpinner spinner = (JSpinner) all(frame, new ArrayList<>()).stream().filter(c -> c instanceof JSpinner)
                .findFirst().get();
        // Setting the spinner is expected to start a game with 7 circles and rewrite the
        // instruction.
        SwingUtilities.invokeAndWait(() -> spinner.setValue(7));
        assertEquals(7, main.game.circles);
        assertEquals("Reproduce this image with 7 circles", main.lblInstruction.getText());
    }

    @Test
    public void loadImageWindowLoadsTheTrimmedID() throws Exception {
        click("Load image...");
        Frame window = Arrays.stream(Frame.getFrames()).filter(f -> "Load image".equals(f.getTitle())).findFirst().get();
        JTextField field = (JTextField) all(window, new ArrayList<>()).stream().filter(c -> c instanceof JTextField)
                .findFirst().get();
        // With the field empty, Enter is ignored and the window stays open; the padded id is then
        // trimmed and loaded, and the window disposed.
        SwingUtilities.invokeAndWait(field::postActionEvent);
        assertTrue(window.isDisplayable());
        SwingUtilities.invokeAndWait(() -> {
            field.setText(" #1101202 ");
            field.postActionEvent();
        });
        assertFalse(window.isDisplayable());
        assertEquals(180, main.img.getWidth());
        assertEquals("#1101202", main.lblImageName.getText());
    }

    @Test
    public void unknownIDOrNonImageFailsAndKeepsTheImage() {
        BufferedImage before = main.img;
        // Neither id yields an image, and each failed load must leave img as it was.
        for (String id : new String[] {"#404", "images"}) {
            try {
                main.loadImageSnippet(id);
                fail(id);
            } catch (Exception expected) {
                assertSame(before, main.img);
            }
        }
    }

    @Test
    public void randomIDIsListedAndBinarySnippetIsCached() throws Exception {
        // The random id must be a key from the stubbed images list, and the cached binary must
        // match the stub byte for byte.
        assertTrue(Arrays.asList("#1101188", "#1101201", "#1101202").contains(main.randomImageServerID()));
        assertArrayEquals(Files.readAllBytes(new File("stubs/snippets/1004373").toPath()),
                Files.readAllBytes(main.loadBinarySnippet("#1004373").toPath()));
    }

    @Test
    public void unstructureReadsMapsAndObjectsAndFailsOnAStrayToken() {
        // Covers nested maps, a known class whose missing rgb stays 0, an unknown class kept as a
        // DynamicObject, and a closing bracket where a value belongs.
        Map map = (Map) main.unstructure("{\"a\"=1, \"b\"={\"c\"=\"x y\"}}");
        assertEquals(1, map.get("a"));
        assertEquals("x y", ((Map) map.get("b")).get("c"));
        assertEquals("Circle(x=1, y=2, r=3, rgb=0)", main.unstructure("Circle(x=1, y=2, r=3)").toString());
        main.DynamicObject foo = (main.DynamicObject) main.unstructure("Foo(bar=\"baz\", c=Circle(r=-4))");
        assertEquals("Foo", foo.className);
        assertEquals("baz", foo.fieldValues.get("bar"));
        assertEquals(-4, ((main.Circle) foo.fieldValues.get("c")).r);
        try {
            main.unstructure("{\"a\"=)}");
            fail();
        } catch (RuntimeException e) {
            assertEquals("Unexpected token: )", e.getMessage());
        }
    }

    @Test
    public void fullScreenWindowClosesOnEscape() throws Exception {
        JFrame f = main.showFullScreen(new JLabel("x"));
        // The full-screen frame must be undecorated and be the default screen's full-screen
        // window, and Escape must dispose it.
        assertTrue(f.isUndecorated());
        assertSame(f, GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getFullScreenWindow());
        SwingUtilities.invokeAndWait(() -> f.getRootPane().dispatchEvent(new KeyEvent(f.getRootPane(),
                KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ESCAPE, KeyEvent.CHAR_UNDEFINED)));
        assertFalse(f.isDisplayable());
    }

    @Test
    public void timerWaitsForItsComponentAndStopsOnFalseButNotOnErrors() throws Exception {
        JFrame f = new JFrame();
        JLabel label = new JLabel("t");
        f.add(label);
        AtomicInteger calls = new AtomicInteger();
        // No call may come before the frame is shown. The first call throws and the timer keeps
        // going, the second returns TRUE and the third false, after which the timer must have
        // stopped.
        Timer t = main.installTimer(label, new main.F0<Object>() {
            Object get() {
                if (calls.incrementAndGet() == 1) {
                    throw new RuntimeException("first call fails");
                }
                return calls.get() < 3 ? Boolean.TRUE : false;
            }
        }, 50, 0, true);
        Thread.sleep(200);
        assertEquals(0, calls.get());
        SwingUtilities.invokeAndWait(() -> f.setVisible(true));
        waitFor(() -> calls.get() >= 3);
        Thread.sleep(200);
        assertEquals(3, calls.get());
        assertFalse(t.isRunning());
        f.dispose();
    }
}
