/*
 * Declares the CLIENT_TELEMETRY feature at version 1, alone and as a one-element array.
 */
package ipc.support;

import com.google.android.gms.common.Feature;

public abstract class TelemetryFeatures {
  public static final Feature TELEMETRY_FEATURE = new Feature("CLIENT_TELEMETRY", 1L);
  public static final Feature[] TELEMETRY_FEATURES = {TELEMETRY_FEATURE};
}
