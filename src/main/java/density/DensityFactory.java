/*
 * Creates Density values while keeping DensityImpl hidden behind the interface.
 */
package density;

public abstract class DensityFactory {
    public static Density create(float density, float fontScale) {
        return new DensityImpl(density, fontScale);
    }
}
