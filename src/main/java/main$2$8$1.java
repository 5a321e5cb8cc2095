/**
 * Callback for the snippet selector that receives the chosen image ID and loads it with
 * main.loadImageSnippet.
 */
class main$2$8$1 extends main.VF1<String> {
    final main$2$8 outer;

    main$2$8$1(main$2$8 outer) {
        this.outer = outer;
    }

    @Override
    void get(String imageID) {
        try {
            main.loadImageSnippet(imageID);
        } catch (Exception e) {
            throw main.rethrow(e);
        }
    }

    @Override
    public String toString() {
        return "loadImageSnippet(imageID);";
    }
}
