/*
 * Defines a Binder interface of six calls that take no arguments, together with both of its sides:
 * the abstract stub a_3, which a service extends to answer incoming transactions, and a private
 * Proxy, which a client gets from a_3.a and which turns each call into a transaction. Both sides
 * number the calls the same way, 1 for a() through 6 for f(), and write or check the same
 * interface token. So the codes and the reply layout in onTransact and Proxy must be changed
 * together. Each reply begins with the exception header from writeNoException, which the proxy
 * reads with readException, and then holds that call's result in a fixed form.
 */
package anetwork.channel.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import anetwork.channel.statist.StatisticData;

import com.game.matrix_moneyball.StringDecoder;

import java.util.Map;

/**
 * Each method maps to one transaction code: a=1, b=2, c=3, d=4, e=5, f=6. The order of these
 * declarations has no effect on the codes.
 */
public interface a_2 extends IInterface {
    int b() throws RemoteException;

    Map d() throws RemoteException;

    void f() throws RemoteException;

    StatisticData e() throws RemoteException;

    String c() throws RemoteException;

    f a() throws RemoteException;

    public static abstract class a_3 extends Binder implements a_2 {
        /**
         * This token registers the stub, finds local objects, and is checked on every incoming
         * call. The proxy methods decode the same input again on each call, so both must yield an
         * identical string or enforceInterface rejects the call.
         */
        private static final String DESCRIPTOR = StringDecoder.decode("");

        public a_3() {
            // Attaching lets queryLocalInterface in a(IBinder) return this object when client and
            // service share a process, so those calls skip parceling entirely.
            attachInterface(this, StringDecoder.decode(""));
        }

        /**
         * Returns null for a null binder. If the binder was attached locally under DESCRIPTOR and
         * implements a_2, it returns that object. Otherwise it wraps the binder in a new Proxy for
         * cross-process calls.
         */
        public static a_2 a(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface iInterface = binder.queryLocalInterface(DESCRIPTOR);
            if (iInterface == null || !(iInterface instanceof a_2)) {
                return new Proxy(binder);
            }
            return (a_2) iInterface;
        }

        /**
         * Dispatches an incoming transaction by its code. Each known case checks the caller's
         * token, runs the matching method on this stub, writes the no-exception header and then
         * the result. Unknown codes are left to Binder's own handling.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    // This is the framework's descriptor query, so the reply holds only the token,
                    // with no exception header.
                    reply.writeString(DESCRIPTOR);
                    return true;
                case 1:
                    // enforceInterface reads the token that the proxy wrote first and throws
                    // SecurityException when it differs from DESCRIPTOR.
                    data.enforceInterface(DESCRIPTOR);
                    f _result0 = a();
                    reply.writeNoException();
                    // A null result is sent as a null binder instead of failing on asBinder().
                    reply.writeStrongBinder(_result0 != null ? _result0.asBinder() : null);
                    return true;
                case 2:
                    data.enforceInterface(DESCRIPTOR);
                    int _result1 = b();
                    reply.writeNoException();
                    reply.writeInt(_result1);
                    return true;
                case 3:
                    data.enforceInterface(DESCRIPTOR);
                    String _result2 = c();
                    reply.writeNoException();
                    reply.writeString(_result2);
                    return true;
                case 4:
                    data.enforceInterface(DESCRIPTOR);
                    Map _result3 = d();
                    reply.writeNoException();
                    // writeMap writes each entry with writeValue, so every key and value must be a
                    // type Parcel can marshal, or the write throws.
                    reply.writeMap(_result3);
                    return true;
                case 5:
                    data.enforceInterface(DESCRIPTOR);
                    StatisticData _result4 = e();
                    reply.writeNoException();
                    // A leading 1 or 0 tells the proxy whether a StatisticData follows, which is
                    // how a null result survives the trip. The object itself goes by Java
                    // serialization.
                    if (_result4 != null) {
                        reply.writeInt(1);
                        reply.writeSerializable(_result4);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                case 6:
                    data.enforceInterface(DESCRIPTOR);
                    // f() has no result, so the reply holds only the exception header.
                    f();
                    reply.writeNoException();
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
         * Client side of the interface. Every method fills a pooled Parcel with the token, sends
         * it synchronously (flags 0) under that call's code, rethrows any exception the service
         * reported, and then reads the result in the layout onTransact wrote.
         */
        private static class Proxy implements a_2 {
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public f a() throws RemoteException {
                f _result;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                // Both parcels go back to the pool in finally, even when transact or readException
                // throws, and only after the result has been read out.
                try {
                    _data.writeInterfaceToken(StringDecoder.decode(""));
                    this.remote.transact(1, _data, _reply, 0);
                    _reply.readException();
                    // The binder from the reply, which may be null, is passed to f.a_2.a to get
                    // the f returned to the caller.
                    _result = f.a_2.a(_reply.readStrongBinder());
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int b() throws RemoteException {
                int _result;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(StringDecoder.decode(""));
                    this.remote.transact(2, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String c() throws RemoteException {
                String _result;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(StringDecoder.decode(""));
                    this.remote.transact(3, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public Map d() throws RemoteException {
                Map _result;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(StringDecoder.decode(""));
                    this.remote.transact(4, _data, _reply, 0);
                    _reply.readException();
                    // readHashMap needs a class loader to rebuild custom value types. Using the
                    // proxy's own loader means such types must be visible to it, and the result is
                    // a HashMap whatever Map type the service returned.
                    _result = _reply.readHashMap(getClass().getClassLoader());
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public StatisticData e() throws RemoteException {
                StatisticData _result;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(StringDecoder.decode(""));
                    this.remote.transact(5, _data, _reply, 0);
                    _reply.readException();
                    // Mirrors the presence flag from case 5: 1 means a serialized StatisticData
                    // follows, and any other value yields null without reading further.
                    if (_reply.readInt() == 1) {
                        _result = (StatisticData) _reply.readSerializable();
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void f() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(StringDecoder.decode(""));
                    this.remote.transact(6, _data, _reply, 0);
                    // Even with no result, the call waits for the reply so that readException can
                    // surface a failure raised in the service.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
