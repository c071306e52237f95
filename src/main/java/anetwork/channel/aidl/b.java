/*
 * Declares a Binder interface with a single call, which takes an int and returns an h, together
 * with the abstract stub a_2 that services extend and a private Proxy that clients get through
 * a_2.a. Both sides use transaction code 1 and the same token. The request holds the token and
 * then the int, and the reply holds the exception header and then a strong binder.
 */
package anetwork.channel.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.game.matrix_moneyball.StringDecoder;

public interface b extends IInterface {
    h a(int count) throws RemoteException;

    public static abstract class a_2 extends Binder implements b {
        /**
         * The token must equal the one the proxy writes, or enforceInterface in onTransact throws
         * SecurityException.
         */
        private static final String DESCRIPTOR = StringDecoder.decode("");

        public a_2() {
            attachInterface(this, StringDecoder.decode(""));
        }

        /**
         * Same lookup as the other stubs: null gives null, a local b attached under DESCRIPTOR is
         * returned as is, and anything else gets a Proxy.
         */
        public static b a(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface iInterface = binder.queryLocalInterface(DESCRIPTOR);
            if (iInterface == null || !(iInterface instanceof b)) {
                return new Proxy(binder);
            }
            return (b) iInterface;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case 1:
                    data.enforceInterface(DESCRIPTOR);
                    // The int is read right after the token, which is where the proxy writes it.
                    h _result = a(data.readInt());
                    reply.writeNoException();
                    // A null h is sent as a null binder instead of failing on asBinder().
                    reply.writeStrongBinder(_result != null ? _result.asBinder() : null);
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

        private static class Proxy implements b {
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public h a(int count) throws RemoteException {
                h _result;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(StringDecoder.decode(""));
                    // count follows the token, matching the read order in onTransact.
                    _data.writeInt(count);
                    this.remote.transact(1, _data, _reply, 0);
                    _reply.readException();
                    // The binder from the reply, which may be null, goes to h.a_2.a to get the h
                    // returned to the caller.
                    _result = h.a_2.a(_reply.readStrongBinder());
                    return _result;
                } finally {
                    // Both parcels are recycled even if transact or readException throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
