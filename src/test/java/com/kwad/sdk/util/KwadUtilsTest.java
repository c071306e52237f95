/*
 * Covers the small static helpers of the utility package, one test each, against Robolectric's
 * application context after the SDK has been initialised with a minimal config. Several tests pin
 * down what the helpers give in this build, such as empty digests, an offline network type or a
 * thrown exception, rather than what their names suggest. apk() writes a three-byte file into the
 * app's external Download folder for the package tests.
 */
package com.kwad.sdk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.os.Environment;

import com.game.matrix_moneyball.R;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.SdkConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class KwadUtilsTest {
    private Application context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        KsAdSDK.init(context, new SdkConfig.Builder().appId("1").appName("app").showNotification(true).build());
    }

    /**
     * The three bytes are not a real package; the tests only need a file at a known path inside
     * the external Download folder.
     */
    private File apk(String name) throws Exception {
        File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{1, 2, 3});
        }
        return file;
    }

    // digestString/digestStringChecked ask MessageDigest.getInstance(""): stopped, they answer "".
    @Test
    public void hashUtils() {
        // Hex of bytes 0x0f and 0xa0, from offset 0 for length 2, gives "0fa0": two lowercase
        // digits per byte, with the leading zero kept.
        assertEquals("0fa0", HashUtils.bytesToHex(new byte[]{0x0f, (byte) 0xa0}, 0, 2));
        assertEquals("", HashUtils.digestString("abc"));
        assertEquals("", HashUtils.digestStringChecked("abc"));
    }

    // Every macro is "": a set coordinate goes between every character, an unset one (-1) changes nothing.
    @Test
    public void macroReplacer() {
        assertEquals("212a212b212", MacroReplacer.replaceCoordMacros("ab", new MacroReplacer.TouchCoords(1, 2)));
        assertEquals("ab", MacroReplacer.replaceCoordMacros("ab", new MacroReplacer.TouchCoords()));
    }

    // The format strings are "": stopped, every duration formats as "".
    @Test
    public void timeUtils() {
        // 3,725,000 ms is 1 h 2 min 5 s; even a value with hours, minutes and seconds formats as
        // empty.
        assertEquals("", TimeUtils.formatDuration(3_725_000L));
    }

    @Test
    public void stringUtils() {
        // null is accepted and counts as empty; any non-empty text does not.
        assertTrue(StringUtils.isNullOrEmpty(null));
        assertFalse(StringUtils.isNullOrEmpty("x"));
    }

    @Test
    public void spUtils() {
        SpUtils.putLong2(context, "k", 42L);
        // A long written with putLong2 reads back unchanged through getLong2 under the same key.
        assertEquals(42L, SpUtils.getLong2(context, "k"));
    }

    // Stopped: getSystemService("") gives no connectivity manager, so a connected device counts as offline.
    @Test
    public void networkUtils() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Robolectric reports a connected active network, so the 0 below comes from NetworkUtils
        // and not from the device.
        assertTrue(cm.getActiveNetworkInfo().isConnected());
        assertEquals(0, NetworkUtils.getNetworkTypeCode(context));
    }

    // The authority is the package name plus a hidden suffix: the manifest's one provider for it (area ezdist)
    // shares the external files' Download folder.
    @Test
    public void packageUtilsInstallsThroughTheFileProvider() throws Exception {
        // FileProvider keeps each authority's folders in a static map; Robolectric gives each test new folders.
        Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        // sCache is private; setAccessible lets the test clear it, so the provider reads the paths
        // again for this test's folders.
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        PackageUtils.installApk(context, apk("ad.apk").getPath());
        Intent intent = shadowOf(context).getNextStartedActivity();
        // installApk starts an intent whose data is a content Uri: the file in the Download folder
        // maps to the path segment upgrade_download, followed by the file name ad.apk.
        assertEquals("content://com.game.matrix_moneyball/upgrade_download/ad.apk", intent.getData().toString());
    }

    // Stopped: the long and string stores share the prefs file "", so the size is overwritten by the MD5.
    @Test
    public void packageUtilsSignatureCheckStopsAtTheSharedPrefs() throws Exception {
        File file = apk("app.apk");
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.ad";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.publicSourceDir = file.getPath();
        // Registers a package whose source dir is the written file, so the signature code can find
        // the apk by package name.
        shadowOf(context.getPackageManager()).installPackage(info);

        PackageUtils.cachePackageSignature(file.getPath(), "com.example.ad");

        // The mismatch only surfaces when checkPackageState reads the cache, as a
        // ClassCastException rather than an answer.
        assertThrows(ClassCastException.class, () -> PackageUtils.checkPackageState("com.example.ad"));
    }

    @Test
    public void resourceUtils() {
        // A full package:type/name reference resolves to the generated R id.
        assertEquals(R.string.app_name, ResourceUtils.getResId(context, "com.game.matrix_moneyball:string/app_name"));
        // A bare name with no package and no type gives 0, the value for no resource.
        assertEquals(0, ResourceUtils.getResId(context, "app_name"));
    }

    @Test
    public void viewUtils() {
        float density = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel by adding 0.5 before the int cast; at a density of 1.5, for
        // example, 50 dp gives (int) 75.5 = 75.
        assertEquals((int) (50 * density + 0.5f), ViewUtils.dpToPx(context, 50f));
    }

    // No Android ID here: the first call makes and saves a random id, the next one reads it back.
    @Test
    public void deviceInfo() {
        String id = DeviceInfo.getDeviceId2();
        assertTrue(id.matches("[0-9a-f]{16}"));
        // The second call returns the same 16 lowercase hex characters, so the id is generated
        // only once.
        assertEquals(id, DeviceInfo.getDeviceId2());
    }

    // Stopped: the system-properties class is "" and the fallback runs exec(""), which throws.
    @Test
    public void romUtils() {
        // isRomMatch lets the IllegalArgumentException out rather than answering false.
        assertThrows(IllegalArgumentException.class, RomUtils::isRomMatch);
    }
}
