/*
 * Base for API clients that always passes 0 to the CommonBase constructor.
 */
package ipc.support;

import common.CommonBase;

public abstract class ApiClientBase extends CommonBase {
  protected ApiClientBase() {
    super(0);
  }
}
