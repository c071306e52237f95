/*
 * Declares a Binder interface of four calls, with the abstract stub a_2 that a service extends and
 * a private Proxy that clients get from a_2.a. Code 1 is a(boolean), 2 is a(), 3 is b(), and 4 is
 * a(long), which returns a NetworkResponse or null. Booleans travel both ways as ints, and the
 * reading side treats 0 as false and any other value as true. The NetworkResponse uses its own
 * writeToParcel and CREATOR, after a 1/0 presence flag. Codes, argument order and reply layout in
 * onTransact and Proxy have to change together.
 */
package anetwork.channel.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.game.matrix_moneyball.StringDecoder;

public interface e extends IInterface {
    NetworkResponse a(long seq) throws RemoteException;

    boolean b() throws RemoteException;

    boolean a() throws RemoteException;

    boolean a(boolean enabled) throws RemoteException;

    public static abstract class a_2 extends Binder implements e {
        private static final String DESCRIPTOR = StringDecoder.decode("");

        public a_2() {
            attachInterface(this, StringDecoder.decode(""));
        }

        /**
         * Returns null for a null binder, the local e attached under DESCRIPTOR when caller and
         * service share a process, and otherwise a Proxy that sends each call as a transaction.
         */
        public static e a(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin == null || !(iin instanceof e)) {
                return new Proxy(obj);
            }
            return (e) iin;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // replyValue starts true and is cleared only when the called method returned false.
            // Each case returns right after writing it, so its value never carries over between
            // cases.
            boolean replyValue = true;
            boolean _result;
            NetworkResponse _result2;
            switch (code) {
                case 1:
                    data.enforceInterface(DESCRIPTOR);
                    // The argument arrives as an int, and any nonzero value becomes true, which
                    // fits the proxy's 1/0 encoding.
                    _result = a(data.readInt() != 0);
                    reply.writeNoException();
                    if (!_result) {
                        replyValue = false;
                    }
                    reply.writeInt(replyValue ? 1 : 0);
                    return true;
                case 2:
                    data.enforceInterface(DESCRIPTOR);
                    _result = a();
                    reply.writeNoException();
                    if (!_result) {
                        replyValue = false;
                    }
                    reply.writeInt(replyValue ? 1 : 0);
                    return true;
                case 3:
                    data.enforceInterface(DESCRIPTOR);
                    _result = b();
                    reply.writeNoException();
                    if (!_result) {
                        replyValue = false;
                    }
                    reply.writeInt(replyValue ? 1 : 0);
                    return true;
                case 4:
                    data.enforceInterface(DESCRIPTOR);
                    // The sequence number is read as a long, the same width that the proxy writes.
                    _result2 = a(data.readLong());
                    reply.writeNoException();
                    // The 1/0 flag tells the proxy whether a NetworkResponse follows, so a null
                    // result needs no body.
                    if (_result2 != null) {
                        reply.writeInt(1);
                        // PARCELABLE_WRITE_RETURN_VALUE marks the object as a return value, which
                        // writeToParcel may use to release resources once it has been written.
                        _result2.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                // Answers the framework's descriptor query with the token alone, with no exception
                // header.
                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Client side: each method writes the token and then any argument, sends the call
         * synchronously under its code, rethrows a reported exception, reads the result, and
         * recycles both parcels in finally.
         */
        private static class Proxy implements e {
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public boolean a(boolean enabled) throws RemoteException {
                boolean _result = true;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(StringDecoder.decode(""));
                    // Sent as 1 or 0, and onTransact treats any nonzero value as true.
                    _data.writeInt(enabled ? 1 : 0);
                    this.remote.transact(1, _data, _reply, 0);
                    _reply.readException();
                    // Only a 0 reply gives false. This mirrors the 1/0 that onTransact writes for
                    // each boolean call.
                    if (_reply.readInt() == 0) {
                        _result = false;
                    }
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean a() throws RemoteException {
                boolean _result = true;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(StringDecoder.decode(""));
                    this.remote.transact(2, _data, _reply, 0);
                    _reply.readException();
                    if (_reply.readInt() == 0) {
                        _result = false;
                    }
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean b() throws RemoteException {
                boolean _result = true;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(StringDecoder.decode(""));
                    this.remote.transact(3, _data, _reply, 0);
                    _reply.readException();
                    if (_reply.readInt() == 0) {
                        _result = false;
                    }
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public NetworkResponse a(long seq) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(StringDecoder.decode(""));
                    // seq goes after the token as a long, matching data.readLong() in case 4.
                    _data.writeLong(seq);
                    this.remote.transact(4, _data, _reply, 0);
                    _reply.readException();
                    // A nonzero flag means a NetworkResponse follows and is rebuilt through its
                    // CREATOR, while 0 gives null. The whole expression is evaluated before
                    // finally recycles the reply.
                    return _reply.readInt() != 0 ? NetworkResponse.CREATOR.createFromParcel(_reply) : null;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
