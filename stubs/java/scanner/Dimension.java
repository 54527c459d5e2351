// Stand-in for zxing-android-embedded's Size: a width and a height in pixels.
package scanner;

public final class Dimension {

    public final int width;
    public final int height;

    public Dimension(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
