// Stand-in for the network SDK's remote interface for the stream of a response body (anetwork aidl f): only asBinder is called.
package anetwork.channel.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface f extends IInterface {

    abstract class a_2 extends Binder implements f {
        private static final String DESCRIPTOR = f.class.getName();

        public a_2() {
            attachInterface(this, DESCRIPTOR);
        }

        public static f a(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof f) {
                return (f) local;
            }
            // Remote binders get a wrapper offering only asBinder, not an AIDL proxy forwarding
            // calls.
            return () -> binder;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
