/**
 * Backs the new-image button: advances main.img with nextImage, then displays it. The call order
 * matters, so the fresh image is shown.
 */
class main$2$7 implements Runnable {
    final main$2 outer;

    main$2$7(main$2 outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        try {
            main.nextImage();
            main.setImage(main.img);
        } catch (Exception e) {
            throw main.rethrow(e);
        }
    }

    @Override
    public String toString() {
        return "nextImage();\r\n      setImage(main.img);";
    }
}
