package app.result;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IResultReceiver extends IInterface {
    void onResult(int i, Bundle bundle) throws RemoteException;

    abstract class Stub extends Binder implements IResultReceiver {
        public Stub() {
            // The descriptor must match the one in asInterface, enforceInterface and
            // writeInterfaceToken, or incoming calls fail the interface check.
            attachInterface(this, "android.support.v4.os.IResultReceiver");
        }

        public static IResultReceiver asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface("android.support.v4.os.IResultReceiver");
            // A binder from this process yields the object itself with no parceling; a remote
            // binder is wrapped in a Proxy.
            if (queryLocalInterface == null || !(queryLocalInterface instanceof IResultReceiver)) {
                return new Proxy(iBinder);
            }
            return (IResultReceiver)queryLocalInterface;
        }

        public static IResultReceiver getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
            if (i != 1) {
                // Besides onResult (code 1), only the descriptor query is answered here; every
                // other code goes to Binder's own handling.
                if (i != 1598968902) {
                    return super.onTransact(i, parcel, parcel2, i2);
                }
                parcel2.writeString("android.support.v4.os.IResultReceiver");
                return true;
            }
            parcel.enforceInterface("android.support.v4.os.IResultReceiver");
            // Wire order: result code, then a presence flag (nonzero means a Bundle follows), then
            // the Bundle. Proxy.onResult writes the same order.
            onResult(parcel.readInt(), parcel.readInt() != 0 ? Bundle.CREATOR.createFromParcel(parcel) : null);
            return true;
        }

        private static class Proxy implements IResultReceiver {
            public static IResultReceiver sDefaultImpl;
            private IBinder mRemote;

            Proxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public void onResult(int i, Bundle bundle) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("android.support.v4.os.IResultReceiver");
                    obtain.writeInt(i);
                    if (bundle != null) {
                        obtain.writeInt(1);
                        bundle.writeToParcel(obtain, 0);
                    } else {
                        obtain.writeInt(0);
                    }
                    // Flag 1 makes the call one-way, so there is no reply parcel and the caller
                    // does not wait. The default implementation runs only when transact returns
                    // false.
                    if (!this.mRemote.transact(1, obtain, null, 1) && IResultReceiver.Stub.getDefaultImpl() != null) {
                        IResultReceiver.Stub.getDefaultImpl().onResult(i, bundle);
                    }
                } finally {
                    obtain.recycle();
                }
            }
        }
    }
}
