package ipc.support;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * Holds the {@link android.app.PendingIntent#FLAG_MUTABLE} flag where the platform supports it.
 */
public abstract class PendingIntentFlags {

  /** {@link android.app.PendingIntent#FLAG_MUTABLE} on API level 31 and above, and on API level 30
   * previews with a codename from S to Z; 0 otherwise.
   */
  public static final int MUTABLE_FLAG =
      Build.VERSION.SDK_INT < Build.VERSION_CODES.S
          ? (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
          && Build.VERSION.CODENAME.length() == 1
          && Build.VERSION.CODENAME.charAt(0) >= 'S'
          && Build.VERSION.CODENAME.charAt(0) <= 'Z'
          ? PendingIntent.FLAG_MUTABLE
          : 0)
          : PendingIntent.FLAG_MUTABLE;

  /**
   * Wraps {@link android.app.PendingIntent#getActivity(Context, int, Intent, int)}.
   */
  public static PendingIntent getActivityIntent(
      Context context,
      int requestCode,
      Intent intent,
      int flags) {
    // Flags pass through unchanged, so MUTABLE_FLAG is not added here. Apps targeting API 31 must
    // state mutability themselves.
    return PendingIntent.getActivity(context, requestCode, intent, flags);
  }
}
