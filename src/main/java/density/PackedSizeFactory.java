package density;

public abstract class PackedSizeFactory {
    /** The width in the upper 32 bits, the height in the lower 32. */
    public static long create(int width, int height) {
        return PackedSize.pack(((long) width << 32) | (height & 0xFFFFFFFFL));
    }
}
