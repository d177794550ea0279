/*
 * Client-side counterpart to a Binder stub. Subclasses start a request with newRequestParcel,
 * which writes the interface token first, then send it through transactChecked, which waits for a
 * reply, or through transactOneway, which does not.
 */
package ipc.support;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class RemoteInterfaceProxy implements IInterface {
  private final IBinder binder;
  private final String descriptor;

  protected RemoteInterfaceProxy(IBinder binder, String descriptor) {
    this.binder = binder;
    this.descriptor = descriptor;
  }

  protected final Parcel newRequestParcel() {
    Parcel data = Parcel.obtain();
    data.writeInterfaceToken(descriptor);
    return data;
  }

  @Override
  public final IBinder asBinder() {
    return binder;
  }

  protected final void transactChecked(int transactId, Parcel request) throws RemoteException {
    Parcel reply = Parcel.obtain();
    try {
      binder.transact(transactId, request, reply, 0);
      // Rethrows any exception the remote side wrote into the reply.
      reply.readException();
    } finally {
      // Both parcels are recycled even when the call throws, so the request must not be used after
      // this method.
      request.recycle();
      reply.recycle();
    }
  }

  protected final void transactOneway(int transactId, Parcel request) {
    try {
      try {
        binder.transact(transactId, request, null, IBinder.FLAG_ONEWAY);
      } finally {
        request.recycle();
      }
    } catch (Throwable thrown) {
      // Exceptions from the one-way transact, RemoteException included, propagate unchanged even
      // though the method declares none.
      throw sneakyThrow(thrown);
    }

  }

  // Rethrows a checked exception without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
