/*
 * Builds a Density value from the context's display density and font scale, rejecting a null
 * context first.
 */
package density;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

public abstract class DensityHelper {
    public static final Density densityOf(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        return DensityFactory.create(context.getResources().getDisplayMetrics().density, context.getResources().getConfiguration().fontScale);
    }
}
