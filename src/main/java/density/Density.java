package density;

/** A display density and font scale. */
public interface Density {
    float getDensity();

    float getFontScale();
}
