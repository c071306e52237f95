/*
 * Declares a Binder interface with two calls, together with its server stub a_2 and its client
 * Proxy. Code 1 sends a byte array and returns an int. It also sends the array's contents back
 * from the service into the caller's own array, so bytes the service changes reach the client.
 * Code 2 takes nothing and returns a boolean carried as an int. The order of values in each reply
 * must match in onTransact and Proxy.
 */
package anetwork.channel.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.game.matrix_moneyball.StringDecoder;

public interface d extends IInterface {
    boolean a() throws RemoteException;

    int a(byte[] data) throws RemoteException;

    public static abstract class a_2 extends Binder implements d {
        private static final String DESCRIPTOR = StringDecoder.decode("");

        /**
         * Returns null for a null binder, a local d attached under DESCRIPTOR when there is one,
         * and otherwise a Proxy around the binder.
         */
        public static d a(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface iInterface = binder.queryLocalInterface(DESCRIPTOR);
            if (iInterface == null || !(iInterface instanceof d)) {
                return new Proxy(binder);
            }
            return (d) iInterface;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            boolean replyValue = false;
            switch (code) {
                case 1:
                    data.enforceInterface(DESCRIPTOR);
                    // createByteArray builds a new array from the request, and it is null if a
                    // null array was sent. After a() runs, that same array is written back after
                    // the result, so changes the service made to it travel back.
                    byte[] _arg0 = data.createByteArray();
                    int _result = a(_arg0);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    reply.writeByteArray(_arg0);
                    return true;
                case 2:
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result2 = a();
                    reply.writeNoException();
                    if (_result2) {
                        replyValue = true;
                    }
                    // The boolean goes back as 1 or 0, and the proxy reads it with readInt.
                    reply.writeInt(replyValue ? 1 : 0);
                    return true;
                case INTERFACE_TRANSACTION:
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

        private static class Proxy implements d {
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public int a(byte[] data) throws RemoteException {
                int _result;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(StringDecoder.decode(""));
                    _data.writeByteArray(data);
                    this.remote.transact(1, _data, _reply, 0);
                    _reply.readException();
                    // The int is read before the array because onTransact writes them in that
                    // order. readByteArray then copies into the caller's existing array and throws
                    // if the returned length differs from data.length.
                    _result = _reply.readInt();
                    _reply.readByteArray(data);
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean a() throws RemoteException {
                // The result starts as true and only a reply value of 0 turns it false, so any
                // nonzero value counts as true.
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
        }
    }
}
