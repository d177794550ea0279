/*
 * Immutable Density value holding a display density and a font scale. Equality uses Float.compare
 * on both fields, so NaN equals NaN while 0.0f and -0.0f differ. This stays consistent with
 * hashCode, which combines the raw float bits of both fields.
 */
package density;

final class DensityImpl implements Density {
    private final float density;
    private final float fontScale;

    public DensityImpl(float density, float fontScale) {
        this.density = density;
        this.fontScale = fontScale;
    }

    public float getDensity() {
        return this.density;
    }

    public float getFontScale() {
        return this.fontScale;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DensityImpl)) {
            return false;
        }

        DensityImpl densityImpl = (DensityImpl) obj;
        if (Float.compare(getDensity(), densityImpl.getDensity()) != 0) {
            return false;
        }
        if (Float.compare(getFontScale(), densityImpl.getFontScale()) != 0) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Multiplying the density bits by 31 makes swapped values usually hash differently; int
        // overflow simply wraps.
        return (Float.floatToIntBits(getDensity()) * 31) + Float.floatToIntBits(getFontScale());
    }

    @Override
    public String toString() {
        return "DensityImpl(density=" + getDensity() + ", fontScale=" + getFontScale() + ')';
    }
}
