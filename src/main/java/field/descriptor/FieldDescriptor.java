/*
 * Describes a field by its name plus at most one annotation per annotation type, kept in a map
 * keyed by annotationType(). Descriptors come from of, with no annotations, or from the builder,
 * which gathers annotations through addProperty and freezes a copy in build.
 */
package field.descriptor;

import java.lang.annotation.Annotation;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class FieldDescriptor {
    private final String name;
    private final Map<Class<? extends Annotation>, Annotation> properties;

    private FieldDescriptor(String name, Map<Class<? extends Annotation>, Annotation> properties) {
        this.name = name;
        this.properties = properties;
    }

    public static FieldDescriptor.FieldDescriptorBuilder builder(String name) {
        return new FieldDescriptor.FieldDescriptorBuilder(name);
    }

    public static FieldDescriptor of(String name) {
        return new FieldDescriptor(name, Collections.emptyMap());
    }

    public String getName() {
        return this.name;
    }

    /**
     * Returns null when no annotation of that exact type was added, because lookup uses the key
     * addProperty stored, the annotation's annotationType().
     */
    public Annotation getProperty(Class<? extends Annotation> annotation) {
        return this.properties.get(annotation);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (!(o instanceof FieldDescriptor)) {
            return false;
        } else {
            FieldDescriptor that = (FieldDescriptor)o;
            // Map equality ignores insertion order, so builders that add the same annotations in
            // any order give equal descriptors. of(name) also equals builder(name).build() with
            // nothing added, since both hold an empty map.
            return this.name.equals(that.name) && this.properties.equals(that.properties);
        }
    }

    @Override
    public int hashCode() {
        return this.name.hashCode() * 31 + this.properties.hashCode();
    }

    @Override
    public String toString() {
        return "FieldDescriptor{name=" + this.name + ", properties=" + this.properties.values() + "}";
    }

    public static final class FieldDescriptorBuilder {
        private final String name;
        private Map<Class<? extends Annotation>, Annotation> properties = null;

        FieldDescriptorBuilder(String name) {
            this.name = name;
        }

        public FieldDescriptor build() {
            // The copy detaches the descriptor from this builder, so addProperty calls made after
            // build leave earlier results unchanged, and the unmodifiable view blocks changes
            // through the descriptor.
            return new FieldDescriptor(this.name, this.properties == null ? Collections.emptyMap() : Collections.unmodifiableMap(new HashMap<>(this.properties)));
        }

        public FieldDescriptor.FieldDescriptorBuilder addProperty(Annotation annotation) {
            if (this.properties == null) {
                this.properties = new HashMap<>();
            }

            // A second annotation of the same type replaces the first.
            this.properties.put(annotation.annotationType(), annotation);
            return this;
        }
    }
}
