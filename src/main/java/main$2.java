/*
 * Builds the main window main.is. It adds the instruction, score and image-name labels, then one
 * button per non-abstract AI implementation, then a timing label, title menu items, a keep-running
 * checkbox and control buttons. Finally it sizes and centres the frame and hides the console. It
 * assigns shared statics (the labels, aiButtons, keepRunning) that other Runnables read later. For
 * example, main$2$2$1 checks keepRunning and main$4 clicks the last entry of aiButtons.
 */
import javax.swing.JButton;

class main$2 implements Runnable {
    @Override
    public void run() {
        try {
            // A background thread is started before any widget is built, so its work overlaps with
            // the window setup.
            main.startThread(new main$2$1(this));
            main.lblInstruction = main.jcenteredBoldLabel(main.instruction);
            main.lblScore = main.jcenteredBoldLabel();
            // nextImage runs before the image-name label exists, so the label only picks up later
            // image changes.
            main.nextImage();
            main.addToWindowTop(main.is, main.withMargin(main.lblInstruction));
            main.addToWindow(main.is, main.withMargin(main.lblScore));
            main.addToWindow(main.is, main.withMargin(main.lblImageName = main.jCenteredLabel()));
            // aiButtons is replaced with a new list, so buttons from any earlier build are
            // dropped.
            main.aiButtons = main.ll();
            for (Class c : main.myNonAbstractClassesImplementing(main.AI.class)) {
                String name = main.shortClassName(c);
                JButton button = main.jbutton(name);
                // Each button gets its own runner holding that button, name and class. The click
                // handler main$2$3 is given that runner.
                main$2$2 runner = new main$2$2(this, button, name, c);
                main.onClick(button, new main$2$3(this, runner));
                main.aiButtons.add(button);
                main.addToWindow(main.is, main.withMargin(button));
            }
            main.addToWindow(main.is, main.lblTiming = main.jCenteredLabel());
            // This item names its action by the string "showBestCode", while the items after it
            // pass Runnable objects.
            main.titlePopupMenuItem(main.is, "Show Winner Code", "showBestCode");
            main.titlePopupMenuItem(main.is, "Restart AIs", new main$2$4(this));
            main.titlePopupMenuItem(main.is, "Diff", new main$2$5(this));
            main.addToWindow(main.is,
                    main.withMargin(main.jRightAlignedLine(main.keepRunning = main.jcheckbox("Keep AI Running", true))));
            main.addToWindow(main.is, main.withMargin(main.jbutton("Restart AIs", new main$2$6(this))));
            main.addToWindow(main.is, main.withMargin(main.jbutton(main.newImageText, new main$2$7(this))));
            main.addToWindow(main.is, main.withMargin(main.jbutton("Load image...", new main$2$8(this))));
            main.addToWindow(main.is, main.withMargin(main.jbutton("Scale down", "scaleDown")));
            main.addToWindow(main.is,
                    main.withMargin(main.jbutton("Random image", main.runnableThread(new main$2$9(this)))));
            // Packing first sets the height from the contents, then the width is forced to 500
            // pixels before centring.
            main.packFrame(main.is);
            main.setFrameWidth(main.is, 500);
            main.centerTopFrame(main.is);
            main.hideConsole();
        } catch (Exception e) {
            throw main.rethrow(e);
        }
    }

    @Override
    public String toString() {
        return "thread { loadBinarySnippet(\"#1004373\"); } // preload applause animation\r\n    ...";
    }
}
