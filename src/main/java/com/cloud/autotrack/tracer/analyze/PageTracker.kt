/*
 * Tracks which screen is in front, either a visible fragment or the current activity, and reports
 * page starts and ends, session start, and foreground and background changes to a Collector2.
 * Activity start and stop update a weak reference to the current activity and schedule a debounced
 * check on the main looper. That check compares the chosen page with the last one and records an
 * end for the old page and a start for the new one. Pause posts a delayed "leave" message and
 * resume cancels it, so background is reported only when no activity resumes in time.
 * Class-to-name results are cached and shared by both naming paths.
 */
package com.cloud.autotrack.tracer.analyze

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.cloud.annotation.FullScreenFragment
import com.cloud.annotation.NoNameFragment
import com.cloud.annotation.TrackPage
import com.cloud.autotrack.tracer.Tracer
import com.cloud.autotrack.tracer.util.Logger
import com.cloud.autotrack.tracer.util.VisibilityChecker
import com.cloud.autotrack.tracer.collect.Collector2
import com.cloud.typedef.TrackType
import com.game.matrix_moneyball.StringDecoder
import java.lang.ref.WeakReference
import java.util.HashMap

/**
 * 页面自动埋点
 */
internal class PageTracker : LifecycleCallbacks {

    /**
     * Points at the most recently started activity and is cleared only when that same activity
     * stops.
     */
    private var activityRef: WeakReference<Activity?>? = null

    /**
     * The page reported last, which is an activity, a fragment or null, and is compared with the
     * newly chosen page in checkCurrentPage.
     */
    private var lastPageRef: WeakReference<Any?>? = null

    /**
     * Stays true until the first resume of a session and is set back to true when the leave
     * message fires, so the next resume opens a new session.
     */
    private var firstResume: Boolean = true

    /**
     * Message codes for the two handler messages; removeMessages relies on them to cancel pending
     * work.
     */
    private val leaveWhat = 96172

    private val checkWhat = 96173

    private val logTag = StringDecoder.decode("")

    /**
     * Cache shared by getPageName and resolvePageName, so each class's annotation lookup and name
     * split happen once.
     */
    private val classNames: HashMap<Class<*>, String> by lazy { HashMap<Class<*>, String>() }

    /**
     * A name is present here only while its page is open.
     */
    private val startTimes: HashMap<String, Long> by lazy { HashMap<String, Long>() }

    private val elapsedTimes: HashMap<String, Long> by lazy { HashMap<String, Long>() }

    private val collector: Collector2 by lazy { Collector2() }

    /**
     * Runs on the main looper; the leave message carries the paused activity's page name in obj.
     */
    private val handler: Handler by lazy {
        Handler(Looper.getMainLooper(),
            Handler.Callback {
                when (it.what) {
                    leaveWhat -> {
                        firstResume = true
                        collector.onBackground(it.obj as String)
                        flush()
                        Tracer.getInstance().onBackground()
                    }
                    checkWhat -> {
                        checkCurrentPage()
                    }
                }
                true
            })
    }

    override fun onActivityStarted(activity: Activity) {
        // A repeated start of the same activity is only logged and schedules no check.
        if (activityRef?.get() == activity) {
            Logger.warn(logTag, StringDecoder.decode("") + activity)
            return
        }
        activityRef = WeakReference(activity)
        scheduleCheck(activity, StringDecoder.decode(""))
    }

    override fun onActivityStopped(activity: Activity) {
        // A stop for an activity other than the current one is ignored, so a newer activity that
        // started earlier stays current.
        if (activityRef?.get() != activity) {
            Logger.warn(logTag, StringDecoder.decode("") + activity)
            return
        }
        activityRef = null
        scheduleCheck(activity, StringDecoder.decode(""))
    }

    override fun onActivityResumed(activity: Activity) {
        // Cancels a pending leave, so switching activities within the leave delay does not count
        // as going to background.
        handler.removeMessages(leaveWhat)

        // For example, after a leave has fired, the next resume calls onSessionStart and
        // onForeground, and later resumes call onResume.
        if (firstResume) {
            collector.onSessionStart()
            firstResume = false
            collector.onForeground(resolvePageName(activity::class.java))
        } else {
            collector.onResume(resolvePageName(activity::class.java))
        }
    }

    override fun onActivityPaused(activity: Activity) {
        collector.onPause(resolvePageName(activity::class.java))
        val msg = handler.obtainMessage(leaveWhat)
        msg.obj = resolvePageName(activity::class.java)
        // Background is declared only if no resume arrives within getLeaveDelay milliseconds.
        handler.sendMessageDelayed(msg, Tracer.getInstance().getLeaveDelay())
    }

    fun flush() {
        collector.flush()
    }

    // Replaces any pending page check with a new delayed one
    private fun scheduleCheck(obj: Any, who: String) {
        Logger.info(logTag, StringDecoder.decode("") + who + StringDecoder.decode("") + obj)
        // Debounces the check: a burst of lifecycle callbacks leads to one check. The delay is 35
        // ms when who contains the decoded marker and 100 ms otherwise.
        handler.removeMessages(checkWhat)
        handler.sendEmptyMessageDelayed(checkWhat, if (who.contains(StringDecoder.decode(""))) 35L else 100L)
    }

    private fun checkCurrentPage() {
        val activity: Activity? = activityRef?.get()
        // A visible page fragment takes priority over its activity.
        val fragment = activity?.findFragment(this::isFragmentVisible)
        val page = fragment ?: activity
        val lastPage = lastPageRef?.get()

        Logger.debug(logTag, StringDecoder.decode("") + lastPage + StringDecoder.decode("") + page)

        if (page != null) {
            if (Tracer.getInstance().getFirstPage() == null) {
                Tracer.getInstance().setFirstPage(getPageName(page::class.java))
            }
        }

        // If the page is unchanged, nothing is recorded. After the current activity stops, page is
        // null, so the last page is ended and null is stored.
        if (page != lastPage) {
            if (lastPage != null) {
                if (lastPage is Activity) {
                    recordEnd(getPageName(lastPage::class.java), TrackType.Page.ACTIVITY)
                } else if (lastPage is Fragment || lastPage is android.app.Fragment) {
                    // Fragments of either library are reported with the full-screen fragment type.
                    recordEnd(getPageName(lastPage::class.java), TrackType.Page.FULL_SCREEN_FRAGMENT)
                } else {
                    Logger.warn(logTag, StringDecoder.decode("") + lastPage)
                }
            }

            if (page != null) {
                recordStart(getPageName(page::class.java))
            }
            lastPageRef = WeakReference(page)
        }
    }

    /**
     * Only looks at the top-level fragments of a FragmentActivity's support manager; child
     * fragments are not scanned.
     */
    private fun Activity.findFragment(visibilityChecker: (Fragment) -> Boolean): Fragment? {
        if (this !is FragmentActivity) {
            return null
        }

        val fragmentManager = this.supportFragmentManager
        val visibleList = mutableListOf<Fragment>()

        fragmentManager.fragments.forEach {
            if (visibilityChecker(it)) {
                visibleList.add(it)
                Logger.warn(logTag, StringDecoder.decode("") + it)
            }
        }

        // With two or more visible candidates, the view tree decides which one is shown.
        return if (visibleList.size >= 2) {
            this.window.decorView.rootView.findFragmentInView { view -> visibleList.find { it.view == view } }
        } else if (visibleList.size == 1) {
            visibleList[0]
        } else {
            null
        }
    }

    private fun View?.findFragmentInView(finder: (View) -> Fragment?): Fragment? {
        val fragment = this?.run(finder)
        if (fragment != null) {
            return fragment
        } else if (this !is ViewGroup) {
            return null
        }

        // Searches depth-first from the last child to the first and returns the first view that is
        // a candidate fragment's root view.
        for (i in this.childCount - 1 downTo 0) {
            val candidate = this.getChildAt(i)?.findFragmentInView(finder)
            if (candidate != null) {
                return candidate
            }
        }
        return null
    }

    private fun isFragmentVisible(fragment: Fragment?): Boolean {
        // This is false only when a parent fragment exists and either has a false user-visible
        // hint or fails the visibility check; with no parent it is true.
        val parentVisible = !(fragment?.parentFragment?.run {
            !userVisibleHint || !VisibilityChecker.isVisible(this)
        } ?: false)
        return fragment != null && fragment.isResumed && isPageFragment(fragment) &&
                VisibilityChecker.isVisible(fragment) && fragment.userVisibleHint
                && parentVisible
    }

    /**
     * The checks run in this order: excluded class name, then TrackPage, then NoNameFragment, then
     * FullScreenFragment. A class with both TrackPage and NoNameFragment counts as a page.
     */
    private fun isPageFragment(fragment: Fragment?): Boolean {
        if (StringDecoder.decode("") == fragment?.javaClass?.name) {
            return false
        }

        if (fragment?.javaClass?.isAnnotationPresent(TrackPage::class.java) == true) {
            return true
        }

        if (fragment?.javaClass?.isAnnotationPresent(NoNameFragment::class.java) == true) {
            return false
        }

        // only fullscreen fragments
        return (fragment?.javaClass?.isAnnotationPresent(FullScreenFragment::class.java)
            ?: false)
    }

    /**
     * A null class yields an empty string. Otherwise the name is a non-empty TrackPage name, or
     * the last piece of the canonical name split by the decoded pattern. For example, pieces [a,
     * b, C] give C, and a single piece gives the whole canonical name.
     */
    private fun getPageName(c: Class<*>?): String {
        if (c == null) {
            return ""
        }
        if (classNames.containsKey(c)) {
            return classNames[c]!!
        }
        if (c.isAnnotationPresent(TrackPage::class.java)) {
            val name = c.getAnnotation(TrackPage::class.java).name
            if (name.isNotEmpty()) {
                classNames[c] = name
                return name
            }
        }
        val nameArr = c.canonicalName.split(StringDecoder.decode("").toRegex()).dropLastWhile { it.isEmpty() }
        val name = if (nameArr.size > 1) nameArr[nameArr.size - 1] else c.canonicalName
        classNames[c] = name
        return name
    }

    private fun recordStart(name: String) {
        // A repeated start for a page that is already open keeps its original start times.
        if (!startTimes.containsKey(name)) {
            startTimes[name] = System.currentTimeMillis()
            elapsedTimes[name] = SystemClock.elapsedRealtime()
            collector.onPageStart(name)
        }
    }

    private fun recordEnd(name: String, type: TrackType.Page) {
        // Only a page that was started is closed. Removing its start time lets recordStart open it
        // again later.
        if (startTimes.containsKey(name) && elapsedTimes.containsKey(name)) {
            collector.onPageEnd(name)
            collector.trackPage(name, startTimes[name]!!, elapsedTimes[name]!!, null, type)
            startTimes.remove(name)
        }
    }

    /**
     * Uses the same naming rules as getPageName for a non-null class. It names pages for resume,
     * pause and leave events.
     */
    private fun resolvePageName(c: Class<*>): String {
        if (classNames.containsKey(c)) {
            return classNames[c]!!
        }

        if (c.isAnnotationPresent(TrackPage::class.java)) {
            val name = c.getAnnotation(TrackPage::class.java).name
            if (name.isNotEmpty()) {
                classNames[c] = name
                return name
            }
        }

        val nameArr = c.canonicalName.split(StringDecoder.decode("").toRegex()).dropLastWhile { it.isEmpty() }
        val name: String = if (nameArr.size > 1) nameArr[nameArr.size - 1] else c.canonicalName
        classNames[c] = name
        return name
    }

}
