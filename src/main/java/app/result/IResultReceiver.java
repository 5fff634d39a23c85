/*
 * Carries a one-way result callback across Binder. The receiving side extends Stub and implements
 * onResult, and the sending side wraps the received IBinder with Stub.asInterface to call it. When
 * both sides share a process, asInterface hands back the Stub itself, so onResult runs as a plain
 * method call. Otherwise a Proxy writes the arguments into a Parcel, and Stub.onTransact reads
 * them back in the same order. The two sides match through one descriptor string, which must be
 * identical in attachInterface, queryLocalInterface, the interface token and the enforce check.
 */
package app.result;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IResultReceiver extends IInterface {
    void onResult(int resultCode, Bundle resultData) throws RemoteException;

    abstract class Stub extends Binder implements IResultReceiver {
        public Stub() {
            attachInterface(this, "android.support.v4.os.IResultReceiver");
        }

        /**
         * Returns null for a null binder and the local object when queryLocalInterface finds one
         * of this type. In any other case it returns a new Proxy over the binder.
         */
        public static IResultReceiver asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface localInterface = binder.queryLocalInterface("android.support.v4.os.IResultReceiver");
            if (localInterface == null || !(localInterface instanceof IResultReceiver)) {
                return new Proxy(binder);
            }
            return (IResultReceiver)localInterface;
        }

        public static IResultReceiver getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code != FIRST_CALL_TRANSACTION) {
                // Besides onResult (the first call code), only the descriptor query is answered here; every
                // other code goes to Binder's own handling.
                if (code != INTERFACE_TRANSACTION) {
                    return super.onTransact(code, data, reply, flags);
                }
                reply.writeString("android.support.v4.os.IResultReceiver");
                return true;
            }
            // Reads in the order Proxy.onResult writes: the token, the result code, then a
            // presence flag, followed by the Bundle only when the flag is nonzero. For onResult(5,
            // null) the parcel holds the token, 5 and 0, so the Bundle argument comes back null.
            data.enforceInterface("android.support.v4.os.IResultReceiver");
            onResult(data.readInt(), data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null);
            return true;
        }

        private static class Proxy implements IResultReceiver {
            public static IResultReceiver sDefaultImpl;
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public void onResult(int resultCode, Bundle resultData) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("android.support.v4.os.IResultReceiver");
                    data.writeInt(resultCode);
                    if (resultData != null) {
                        data.writeInt(1);
                        resultData.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // FLAG_ONEWAY makes the call one-way, so there is no reply parcel and the caller
                    // does not wait. The default implementation runs only when transact returns
                    // false.
                    if (!this.mRemote.transact(IBinder.FIRST_CALL_TRANSACTION, data, null, IBinder.FLAG_ONEWAY) && IResultReceiver.Stub.getDefaultImpl() != null) {
                        IResultReceiver.Stub.getDefaultImpl().onResult(resultCode, resultData);
                    }
                } finally {
                    data.recycle();
                }
            }
        }
    }
}
