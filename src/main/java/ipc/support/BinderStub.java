/*
 * Server-side Binder base. The constructor registers this object under its descriptor, and
 * onTransact checks that descriptor on each user call before handing the call to the subclass's
 * dispatchTransact.
 */
package ipc.support;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class BinderStub extends Binder implements IInterface {
  protected BinderStub(String descriptor) {
    attachInterface(this, descriptor);
  }

  /**
   * Returns whether the code was handled. For user codes the Parcel has already had its interface
   * token read.
   */
  protected abstract boolean dispatchTransact(int requestCode, Parcel in, Parcel out, int flags);

  @Override
  public final IBinder asBinder() {
    return this;
  }

  @Override
  public final boolean onTransact(int requestCode, Parcel in, Parcel out, int flags) throws RemoteException {
    // Codes above LAST_CALL_TRANSACTION try Binder's built-in handling first. Lower codes must
    // carry this descriptor, or enforceInterface throws.
    if (requestCode > IBinder.LAST_CALL_TRANSACTION) {
      if (super.onTransact(requestCode, in, out, flags)) {
        return true;
      }
    } else {
      in.enforceInterface(this.getInterfaceDescriptor());
    }

    return this.dispatchTransact(requestCode, in, out, flags);
  }
}
