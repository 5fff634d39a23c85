/*
 * Sends results to a ResultHolder in two ways: directly through a copy made by parcelling, and
 * through a binder that forwards every transaction, as a caller in another process would. All
 * three calls, one of them with a null Bundle, must reach the original holder's onReceiveResult in
 * the order they were made.
 */
package app.result;

import static org.junit.Assert.assertEquals;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** A result sent through the parcelled binder reaches onReceiveResult. */
@RunWith(RobolectricTestRunner.class)
public class ResultHolderTest {

    @Test
    public void resultsThroughTheParcelledBinderReachTheHolder() throws RemoteException {
        List<String> received = new ArrayList<>();
        Parcel empty = Parcel.obtain();
        ResultHolder holder = new ResultHolder(empty) {
            @Override
            protected void onReceiveResult(int code, Bundle data) {
                received.add(code + " " + (data == null ? null : data.getString("item")));
            }
        };
        Parcel parcel = Parcel.obtain();
        holder.writeToParcel(parcel, 0);
        // Rewinds so that createFromParcel reads from the start what writeToParcel wrote.
        parcel.setDataPosition(0);
        ResultHolder copy = ResultHolder.CREATOR.createFromParcel(parcel);
        Bundle data = new Bundle();
        data.putString("item", "sword");
        // The copy's receiver came through the parcel, yet the call lands in holder's override and
        // records "7 sword".
        copy.receiver.onResult(7, data);

        // From another process the binder comes wrapped in a proxy that writes the call out.
        final IBinder local = holder.receiver.asBinder();
        // A plain Binder has no local interface attached, so asInterface wraps it in a proxy and
        // the arguments are really marshalled before onTransact hands them to the holder's binder.
        IResultReceiver remote = IResultReceiver.Stub.asInterface(new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel in, Parcel reply, int flags) throws RemoteException {
                return local.transact(code, in, reply, flags);
            }
        });
        remote.onResult(3, data);
        // A null Bundle must come through marshalling as null, which records "4 null".
        remote.onResult(4, null);
        assertEquals(List.of("7 sword", "3 sword", "4 null"), received);
    }
}
