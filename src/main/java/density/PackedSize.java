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
        PackedSize.Companion companion = new PackedSize.Companion((kotlin.jvm.internal.DefaultConstructorMarker) null);
        Companion = companion;
        // Unspecified is a zero-by-zero size.
        Unspecified = PackedSizeFactory.create(0, 0);
    }
    public static long pack(long j) {
        return j;
    }

    public static final int getWidth(long j) {
        // Signed shift down by 32 bits yields the width from the upper half.
        return (int) (j >> 32);
    }

    public static final int getHeight(long j) {
        // The mask keeps the lower 32 bits: packed 0x0000000A00000014 gives height 20 and width
        // 10.
        return (int) (j & 4294967295L);
    }



    private static final long Unspecified;
    public static final PackedSize.Companion Companion;
}
