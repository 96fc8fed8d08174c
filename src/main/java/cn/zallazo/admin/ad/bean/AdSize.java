package cn.zallazo.admin.ad.bean;

/**
 * Stand-in type of the ad SDK behind this package (outside code): the size in pixels an ad
 * should fill.
 */
public class AdSize {
    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
