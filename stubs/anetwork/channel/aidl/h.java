// Stand-in for the network SDK's remote interface for the connection a request is served on (anetwork aidl h): only asBinder is called.
package anetwork.channel.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface h extends IInterface {

    abstract class a_2 extends Binder implements h {
        private static final String DESCRIPTOR = h.class.getName();

        public a_2() {
            attachInterface(this, DESCRIPTOR);
        }

        public static h a(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof h) {
                return (h) local;
            }
            // A remote binder gets a bare asBinder wrapper here, unlike an AIDL proxy, which
            // forwards each call.
            return () -> binder;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
