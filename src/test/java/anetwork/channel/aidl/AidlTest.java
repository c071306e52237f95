/*
 * Checks, under Robolectric, that the Binder interfaces of this package answer through their
 * proxies. Each stub is wrapped in a forwarding Binder, so every call crosses a real transact with
 * parcels. The test then compares what the proxy returns with what the stub gave. It also checks
 * that the lookup hands a local stub back unchanged, and that an int, a long, a flag, a map, a
 * caller's byte buffer and a response object survive the round trip.
 */
package anetwork.channel.aidl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import anetwork.channel.statist.StatisticData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.Map;

/**
 * Robolectric supplies working Binder and Parcel classes, which the plain JVM test classpath does
 * not have.
 */
@RunWith(RobolectricTestRunner.class)
public class AidlTest {

    /** A Binder that carries each call to the stub, as the driver does for a remote process. */
    private static IBinder remote(IBinder stub) {
        // This Binder never attaches an interface, so a lookup on it cannot find the stub locally,
        // and the test then expects a distinct proxy object.
        return new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                return stub.transact(code, data, reply, flags);
            }
        };
    }

    @Test
    public void eachInterfaceAnswersThroughItsProxy() throws Exception {
        f stream = new f.a_2() {
        };
        // A one-element array, so the anonymous stub can record the cancel call; inner classes
        // cannot assign a captured local.
        boolean[] cancelled = {false};
        a_2.a_3 response = new a_2.a_3() {
            public f a() { return stream; }
            public int b() { return 200; }
            public String c() { return "OK"; }
            public Map d() { return Collections.singletonMap("Content-Type", "text/plain"); }
            public StatisticData e() { return new StatisticData(); }
            public void f() { cancelled[0] = true; }
        };
        // Given the stub itself, the lookup is expected to return that very object, not a proxy.
        assertSame(response, a_2.a_3.a(response));
        a_2 proxy = a_2.a_3.a(remote(response));
        assertNotSame(response, proxy);
        // The test expects the very same stream object back through the proxy, not an equal copy.
        assertSame(stream, proxy.a());
        assertEquals(200, proxy.b());
        assertEquals("OK", proxy.c());
        // The header map is compared by content only, not by identity.
        assertEquals(Collections.singletonMap("Content-Type", "text/plain"), proxy.d());
        assertNotNull(proxy.e());
        // f() returns nothing, so its effect is checked through the flag that the stub sets.
        proxy.f();
        assertTrue(cancelled[0]);

        h connection = new h.a_2() {
        };
        // Records the argument the stub received, to show that the int crossed the parcel intact.
        int[] asked = {0};
        b.a_2 connections = new b.a_2() {
            public h a(int count) {
                asked[0] = count;
                return connection;
            }
        };
        // The count 3 must reach the stub, and the connection it returns must come back as the
        // same object.
        assertSame(connection, b.a_2.a(remote(connections)).a(3));
        assertEquals(3, asked[0]);

        // d attaches no interface: even a local stub is reached through its proxy.
        d reader = d.a_2.a(new d.a_2() {
            public boolean a() { return true; }
            // Writes only two bytes and returns that count, leaving the third byte untouched.
            public int a(byte[] data) {
                data[0] = 7;
                data[1] = 8;
                return 2;
            }
        });
        // A three-byte buffer shows that the callee's writes reach the caller's array and nothing
        // past the count changes: {7, 8, 0}.
        byte[] buffer = new byte[3];
        assertEquals(2, reader.a(buffer));
        assertArrayEquals(new byte[]{7, 8, 0}, buffer);
        assertTrue(reader.a());

        // Each method returns something tied to its input, such as the status taken from seq or
        // the negated flag, so a mixed-up transaction would fail an assertion.
        e.a_2 network = new e.a_2() {
            public NetworkResponse a(long seq) { return new NetworkResponse((int) seq, new byte[]{1}); }
            public boolean b() { return false; }
            public boolean a() { return true; }
            public boolean a(boolean enabled) { return !enabled; }
        };
        e networkProxy = e.a_2.a(remote(network));
        // 404 goes in as the long sequence and must come back as the response's status code, along
        // with the one-byte body.
        NetworkResponse got = networkProxy.a(404L);
        assertEquals(404, got.getStatusCode());
        assertArrayEquals(new byte[]{1}, got.getBytedata());
        assertTrue(networkProxy.a());
        assertFalse(networkProxy.b());
        // false goes in and true comes back, showing that the boolean argument was carried across.
        assertTrue(networkProxy.a(false));

        // Every descriptor is the hidden "": a response lookup finds the network stub, wraps it, and its b()
        // reaches the network's a().
        assertEquals(1, a_2.a_3.a(network).b());
    }
}
