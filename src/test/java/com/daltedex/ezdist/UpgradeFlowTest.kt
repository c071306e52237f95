/*
 * Drives EzUpgradeClient's upgrade flow end to end against a local com.sun HttpServer whose
 * handler, standIn, answers with the version fields each test sets. setUp starts the server on a
 * free port, points the app.server property at it, initialises the client as installed version 100
 * and sets a token, and tearDown destroys the client and stops the server. check() starts a check
 * and pumps the main looper until the listener reports whether a dialog was shown. The tests then
 * inspect the UpgradeDialogFragment, the started UpgradeService, the saved display count and the
 * records passed to the config.
 */
package com.daltedex.ezdist

import android.content.Intent
import android.os.Environment
import android.os.Looper
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.daltedex.ezdist.model.AppVersionInfo
import com.daltedex.ezdist.util.SPUtil
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.UpgradeStandIn
import java.io.File
import java.net.InetSocketAddress
import java.util.concurrent.LinkedBlockingQueue

@RunWith(RobolectricTestRunner::class)
class UpgradeFlowTest {
    private val app = RuntimeEnvironment.getApplication()
    private val standIn = UpgradeStandIn()
    private lateinit var server: HttpServer
    private val records = ArrayList<HashMap<String, Any?>>()
    private val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    private val heard = LinkedBlockingQueue<Boolean>()
    private val listener = object : OnEzUpgradeListener {
        override fun showDialog(show: Boolean) { heard.add(show) }
        override fun activity(): FragmentActivity = activity
    }

    @Before
    fun setUp() {
        // Port 0 lets the system pick a free port, which is read back through server.address.port
        // for the property and for the expected download URL.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/", standIn)
        server.start()
        // The download URL asserted in the install test starts with this same base.
        System.setProperty("app.server", "http://127.0.0.1:${server.address.port}")
        // Offering 101 against the 100 passed to start(100) means a check finds a newer version by
        // default; noNewerVersionShowsNoDialog lowers the offer to 100.
        standIn.offeredVersionCode = 101
        standIn.offeredVersionName = "1.0.1"
        standIn.appName = "Demo App"
        standIn.upgradeContent = "Faster start"
        start(100)
        EzUpgradeClient.setToken("token-1")
    }

    @After
    fun tearDown() {
        EzUpgradeClient.destroy()
        server.stop(0)
    }

    /** The app's start: TPApplication.initEzUpgrade with this version code. */
    private fun start(versionCode: Int) {
        // init is guarded by a static isInitialized flag, so setBoolean is called with a null
        // receiver. Clearing the flag lets each test, and the later restarts in
        // nextStartRecordsTheInstalledUpgradeOnly, run init again with a new version code.
        EzUpgradeClient::class.java.getDeclaredField("isInitialized").apply { isAccessible = true }.setBoolean(null, false)
        EzUpgradeClient.init(app, AppVersionInfo(versionCode, "Demo"), object : EzUpgradeConfig {
            // Every record call is kept in records, which nextStartRecordsTheInstalledUpgradeOnly
            // counts.
            override fun record(type: String, path: String, map: HashMap<String, Any?>) { records.add(map) }
        })
    }

    /** Checks, waits for the listener's answer, and returns it. */
    private fun check(): Boolean {
        EzUpgradeClient.checkUpgrade(listener)
        // Ten-second deadline; if it passes with nothing heard, heard.remove() throws
        // NoSuchElementException and the test fails there.
        val end = System.currentTimeMillis() + 10_000
        while (heard.isEmpty() && System.currentTimeMillis() < end) {
            // Idling runs callbacks posted to Robolectric's paused main looper, and the sleep
            // gives the server's other threads time to answer between rounds.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        // A last idle runs main-thread work posted after the listener call before the caller
        // inspects fragments or views.
        shadowOf(Looper.getMainLooper()).idle()
        return heard.remove()
    }

    /**
     * single() throws unless there is exactly one fragment, so a duplicated dialog also fails
     * every test that uses this helper.
     */
    private fun dialog() = activity.supportFragmentManager.fragments.single() as UpgradeDialogFragment

    /**
     * Builds the service named by the next started intent, which takes that intent off the
     * shadow's queue, and delivers it through startCommand with flags 0 and start id 1.
     */
    private fun runNextService() = Robolectric.buildService(UpgradeService::class.java,
        shadowOf(app).nextStartedService).create().startCommand(0, 1)

    @Test
    fun newerVersionShowsTheDialog() {
        assertTrue(check())
        val view = dialog().requireView()
        assertEquals("Demo App", view.findViewById<TextView>(R.id.tv_upgrade_app_name)!!.text.toString())
        assertEquals("1.0.1", view.findViewById<TextView>(R.id.tv_upgrade_version_name)!!.text.toString())
        assertEquals("Faster start", view.findViewById<TextView>(R.id.tv_upgrade_content)!!.text.toString())
        assertTrue(dialog().isCancelable)
    }

    @Test
    fun forcedUpgradeHasNoClose() {
        standIn.forced = true
        assertTrue(check())
        assertFalse(dialog().isCancelable)
        assertEquals(android.view.View.GONE, dialog().requireView().findViewById<Button>(R.id.but_upgrade_close)!!.visibility)
    }

    @Test
    fun upgradeDownloadsThenInstallsThroughContentUri() {
        assertTrue(check())
        val button = dialog().requireView().findViewById<Button>(R.id.but_upgrade)!!
        button.performClick()
        // The button is disabled as soon as the download starts, so a second tap cannot start
        // another.
        assertFalse(button.isEnabled)
        // peek leaves the intent queued, so runNextService can still take it below.
        val download = shadowOf(app).peekNextStartedService()
        assertEquals(UpgradeService::class.java.name, download.component!!.className)
        assertEquals("http://127.0.0.1:${server.address.port}/apk/101.apk", download.getStringExtra(UpgradeService.KEY_URL))
        runNextService()
        // the downloaded apk, then the service's completion call
        File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "Demo").writeText("apk")
        // After downloadSuccessful the same button becomes the install button, which is checked by
        // its title.
        UpgradeDialogHandler.downloadSuccessful()
        assertEquals(app.getString(R.string.install_button_title), button.text.toString())
        button.performClick()
        // The second tap queues another service start. Running it starts the install activity, and
        // destroy then ends the service.
        runNextService().destroy()
        val install = shadowOf(app).nextStartedActivity
        // A content URI whose authority is the package name, together with the read grant flag,
        // hands the apk to the installer through the app's own provider rather than as a file
        // path.
        assertEquals("content", install.data!!.scheme)
        assertEquals(app.packageName, install.data!!.authority)
        assertTrue(install.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
    }

    @Test
    fun noNewerVersionShowsNoDialog() {
        standIn.offeredVersionCode = 100
        assertFalse(check())
        assertTrue(activity.supportFragmentManager.fragments.isEmpty())
        // Exactly one request reaches the server, so a check that finds nothing newer makes no
        // further call.
        assertEquals(1, standIn.requests)
    }

    @Test
    fun shownDialogCountsAgainstItsRule() {
        standIn.ruleId = 7
        standIn.displayNumber = 2
        assertTrue(check())
        // For rule 7 the key is KEY_DIALOG_DISPLAY_NUMBER_DATA + 7. One display so far and the
        // rule's displayNumber of 2 are stored as "1", SEPARATOR_DISPLAY, "2".
        assertEquals("1${SEPARATOR_DISPLAY}2", SPUtil.getInstance().getString(KEY_DIALOG_DISPLAY_NUMBER_DATA + 7))
    }

    @Test
    fun nextStartRecordsTheInstalledUpgradeOnly() {
        assertTrue(check())
        // The tap leaves version 101 pending. A restart still at 100 adds no record, while one at
        // 101 adds exactly one.
        dialog().requireView().findViewById<Button>(R.id.but_upgrade)!!.performClick()
        var before = records.size
        start(100)
        assertEquals(before, records.size)
        before = records.size
        start(101)
        assertEquals(before + 1, records.size)
    }
}
