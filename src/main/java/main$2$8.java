/**
 * Backs the "Load image..." button: opens a snippet-ID selector whose choice goes to main$2$8$1,
 * and sets "Load image" as the returned frame's title.
 */
class main$2$8 implements Runnable {
    final main$2 outer;

    main$2$8(main$2 outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        try {
            main.frameTitle("Load image", main.selectSnippetID_v1(new main$2$8$1(this)));
        } catch (Exception e) {
            throw main.rethrow(e);
        }
    }

    @Override
    public String toString() {
        return "frameTitle(\"Load image\", selectSnippetID_v1(new VF1<String>() { void get(Stri...";
    }
}
