/*
 * Makes a result callback Parcelable. Writing the holder to a parcel puts a binder for its
 * receiver into it, and reading it back on the other side yields an IResultReceiver that calls
 * home. Results that arrive through ReceiverStub end in onReceiveResult, which subclasses
 * override. With the handler field null, that call happens directly on the thread that delivers
 * the result.
 */
package app.result;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

@SuppressLint("BanParcelableUsage")
public class ResultHolder implements Parcelable {
    public static final Creator<ResultHolder>CREATOR = new Creator<ResultHolder>() {
        public ResultHolder createFromParcel(Parcel parcel) {
            return new ResultHolder(parcel);
        }

        public ResultHolder[] newArray(int size) {
            return new ResultHolder[size];
        }
    };
    final Handler handler = null;
    IResultReceiver receiver;

    public int describeContents() {
        return 0;
    }

    ResultHolder(Parcel parcel) {
        this.receiver = IResultReceiver.Stub.asInterface(parcel.readStrongBinder());
    }

    protected void onReceiveResult(int resultCode, Bundle resultData) {
    }

    /**
     * Creates the stub on the first write only, under the lock, so repeated or concurrent writes
     * share one binder. A holder rebuilt from a parcel already has a receiver, so writing it again
     * forwards the sender's binder rather than a new stub.
     */
    public void writeToParcel(@NonNull Parcel parcel, int flags) {
        synchronized (this) {
            if (this.receiver == null) {
                this.receiver = new ReceiverStub();
            }
            parcel.writeStrongBinder(this.receiver.asBinder());
        }
    }

    class ReceiverStub extends IResultReceiver.Stub {
        ReceiverStub() {
        }

        public void onResult(int resultCode, Bundle resultData) {
            Handler handler = ResultHolder.this.handler;
            if (handler != null) {
                handler.post(ResultHolder.this.new ResultRunnable(resultCode, resultData));
            } else {
                ResultHolder.this.onReceiveResult(resultCode, resultData);
            }
        }
    }

    class ResultRunnable implements Runnable {
        final int resultCode;
        final Bundle resultData;

        ResultRunnable(int resultCode, Bundle resultData) {
            this.resultCode = resultCode;
            this.resultData = resultData;
        }

        public void run() {
            ResultHolder.this.onReceiveResult(this.resultCode, this.resultData);
        }
    }
}
