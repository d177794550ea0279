package density;

// Two ints packed into one long: width in the upper 32 bits, height in the lower 32 bits.
public abstract class PackedSize {
    public static final class Companion {

        private Companion() {
        }

        public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }

    }
    static {
        Companion = new PackedSize.Companion(null);
        // Unspecified is a zero-by-zero size.
        Unspecified = PackedSizeFactory.create(0, 0);
    }
    public static long pack(long packedSize) {
        return packedSize;
    }

    public static final int getWidth(long packedSize) {
        // Signed shift down by 32 bits yields the width from the upper half.
        return (int) (packedSize >> 32);
    }

    public static final int getHeight(long packedSize) {
        // The mask keeps the lower 32 bits: packed 0x0000000A00000014 gives height 20 and width
        // 10.
        return (int) (packedSize & 0xFFFFFFFFL);
    }



    private static final long Unspecified;
    public static final PackedSize.Companion Companion;
}
