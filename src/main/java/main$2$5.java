/**
 * Backs the "Diff" menu item: displays main.img minus the rendered image of game.best's current
 * value, showing where the best result differs.
 */
class main$2$5 implements Runnable {
    final main$2 outer;

    main$2$5(main$2 outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        try {
            main.setImage(main.subtractRGBImages(main.img, main.renderImage(main.game.best.get())));
        } catch (Exception e) {
            throw main.rethrow(e);
        }
    }

    @Override
    public String toString() {
        return "setImage(subtractRGBImages(img, renderImage(game.best.get())))";
    }
}
