/*
 * Drives the whole app from its launcher intent inside one JVM and narrates what happens on
 * standard output. launch() starts the launcher activity, then follow() alternates settle(), which
 * drains the main looper, with startActivity() for each intent the app started. mActivities keeps
 * one controller per activity class in start order, and top() reads that order. play() looks up
 * TPDTabActivity methods by reflection, calls them on UnityPlayer.currentActivity and follows
 * after each call. fresh() runs before and after each test so preferences and singletons start
 * clean; UnityBridgeTest reuses an instance for its launch, play, settle and texts.
 */
package com.daltedex.smartdialer;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cloud.autotrack.tracer.Tracer;
import com.daltedex.business.utils.PrivacyPolicySetting;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.matrixbase.permission.PermissionActivity;
import com.daltedex.smartdialer.v6.TPDTabActivity;
import com.tool.account.AccountTestSupport;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.AccountStandIn;
import standin.AppStandIn;
import standin.ScreensStandIn;
import standin.StandInServer;

/**
 * The start: runs the app under Robolectric as Android and the Unity game would. It starts the
 * stand-in server, launches the manifest's launcher activity, follows each activity started and
 * prints each screen (class and visible texts). The privacy consent is answered as a user would:
 * "agree", then "allow" for the permissions. Then it calls the TPDTabActivity methods named in the
 * system property "start" (e.g. "openPage 101 getToken record a-b-c startRewardAd 3 0") and prints
 * their results and each UnitySendMessage. Without the property it plays a default sequence.
 */
@RunWith(RobolectricTestRunner.class)
public class StartRunner {
    /**
     * play() splits the sequence on whitespace, so no argument may contain a space; the JSON here
     * is written without any. Traced: openPage takes 101, getToken and isAdOpen take nothing, and
     * record takes path_game-key_level-3.
     */
    static final String DEFAULT_SEQUENCE = "openPage 101 getToken isAdOpen record path_game-key_level-3"
            + " recordJsonMapData {\"path\":\"path_game\",\"statMapList\":[{\"key\":\"coins\",\"value\":20}]}"
            + " startRewardAd 3 0";

    private final Application mApp = RuntimeEnvironment.getApplication();
    /**
     * Holds one controller per activity class, ordered by latest start. startActivity removes a
     * class before putting it back, so a restarted activity moves to the end; top() depends on
     * that order to find the newest screen.
     */
    private final Map<Class<?>, ActivityController<? extends Activity>> mActivities = new LinkedHashMap<>();
    /**
     * The last dialog printed, so printDialog() reports each dialog once even though follow()
     * checks on every quiet round.
     */
    private Dialog mShownDialog;
    /**
     * Counts the UnityPlayer.MESSAGES entries already printed. It only grows, so each message is
     * printed once per runner instance.
     */
    private int mMessagesSeen;

    /**
     * Points the preference files at this test's application (another test may have set its own),
     * then clears what the start leaves in state shared by every test of this JVM (the consent store's
     * cached preferences, the deferred init's session, the tracer's first page, the account's cached
     * cookie and the time of the last activation), before and after each run.
     */
    @Before
    @After
    public void fresh() {
        PrefUtil.init(mApp);
        PrivacyPolicySetting.INSTANCE.setPrivacyPolicyState(mApp, false);
        Tracer.getInstance().setFirstPage(null);
        PrefUtil.deleteKey("app_uuid_session");
        // The checked reflection exceptions are wrapped so fresh() declares nothing, which lets
        // UnityBridgeTest.fresh() call it without a throws clause.
        try {
            AccountTestSupport.forgetAccount();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void start() throws Exception {
        registerStandIns();
        System.out.println("server " + StandInServer.start());
        System.out.println("application " + mApp.getClass().getName());
        launch();
        // Without a -Dstart property the default sequence plays; a given value replaces it
        // entirely.
        play(System.getProperty("start", DEFAULT_SEQUENCE));
    }

    static void registerStandIns() {
        AppStandIn.register();
        AccountStandIn.register();
        ScreensStandIn.register();
    }

    /** Launches the launcher activity and follows the start to the game's screen. */
    TPDTabActivity launch() {
        // The intent comes from the manifest's launcher entry, so the run starts where a
        // home-screen tap would.
        Intent launcher = mApp.getPackageManager().getLaunchIntentForPackage(mApp.getPackageName());
        startActivity(launcher);
        follow();
        Activity landing = top();
        // The consent screen is recognised by its agree button, not by its class. A landing screen
        // without tv_agree skips the click and goes straight to the game-activity check.
        if (landing != null && landing.findViewById(com.game.matrix_moneyball.R.id.tv_agree) != null) {
            System.out.println("user: agree");
            landing.findViewById(com.game.matrix_moneyball.R.id.tv_agree).performClick();
            follow();
        }
        // The game activity is read from UnityPlayer.currentActivity rather than from mActivities.
        // The cast fails if that field holds anything other than a TPDTabActivity.
        TPDTabActivity game = (TPDTabActivity) UnityPlayer.currentActivity;
        assertNotNull("the game's activity is not up", game);
        return game;
    }

    /** Calls the game's methods named in the sequence, each followed by its arguments. */
    void play(String sequence) throws Exception {
        // Example: "openPage 101 getToken" splits into three words. openPage has one int
        // parameter, so args is [101] and i moves from 0 to 2. getToken takes nothing, so i
        // becomes 3 and the loop ends.
        String[] words = sequence.trim().split("\\s+");
        for (int i = 0; i < words.length; ) {
            Method method = findMethod(words[i]);
            Object[] args = new Object[method.getParameterCount()];
            Class<?>[] types = method.getParameterTypes();
            for (int a = 0; a < args.length; a++) {
                // Arguments are taken by position after the method name; too few remaining words
                // throw ArrayIndexOutOfBoundsException.
                String word = words[i + 1 + a];
                // Only int parameters are parsed. Every other parameter receives the raw word as a
                // String.
                args[a] = types[a] == int.class ? (Object) Integer.parseInt(word) : word;
            }
            i += 1 + args.length;
            System.out.println("game: " + method.getName() + " " + String.join(" ", toStrings(args)));
            // The call goes to the current Unity activity, which can differ from the instance
            // launch() returned if the app replaced it.
            Object result = method.invoke(UnityPlayer.currentActivity, args);
            // Void methods print only the call line; other methods also print their result,
            // including null.
            if (method.getReturnType() != void.class) {
                System.out.println("  -> " + result);
            }
            follow();
            // A call such as finishActivity moves the task to the back, and the rest of the
            // sequence is then skipped.
            if (shadowOf(UnityPlayer.currentActivity).isTaskMovedToBack()) {
                System.out.println("app moved to the background");
                return;
            }
        }
    }

    private static Method findMethod(String name) {
        // Matching is by name only, among methods declared on TPDTabActivity itself, so inherited
        // methods are not found. With overloads, whichever comes first in getDeclaredMethods order
        // is used, and that order is unspecified.
        for (Method method : TPDTabActivity.class.getDeclaredMethods()) {
            if (method.getName().equals(name)) {
                // setAccessible allows private and package-private game methods to be called as
                // well.
                method.setAccessible(true);
                return method;
            }
        }
        throw new IllegalArgumentException("TPDTabActivity has no method " + name);
    }

    private static List<String> toStrings(Object[] args) {
        List<String> strings = new ArrayList<>();
        for (Object arg : args) {
            strings.add(String.valueOf(arg));
        }
        return strings;
    }

    /** Lets the app run, then starts each activity it asked for and prints what changed. */
    void follow() {
        // Each round settles the looper, then takes one started intent. A quiet first round still
        // continues, so the loop returns only on a quiet later round, after at least two settles.
        // A chain of starts is followed for at most 20 rounds.
        for (int round = 0; round < 20; round++) {
            settle();
            Intent next = shadowOf(mApp).getNextStartedActivity();
            if (next == null) {
                // Messages and dialogs are printed only on a quiet round, after the screens
                // started in earlier rounds have been printed.
                printMessages();
                printDialog();
                if (round > 0) {
                    return;
                }
                continue;
            }
            startActivity(next);
        }
    }

    private void startActivity(Intent intent) {
        // Intents without an explicit component, such as implicit intents for other apps, are
        // reported but not started.
        if (intent.getComponent() == null) {
            System.out.println("outside the app: " + intent);
            return;
        }
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> running = mActivities.get(cls);
            // Only TPDTabActivity is reused while it is alive, and it receives onNewIntent. Every
            // other class gets a fresh instance even when one is already running.
            if (running != null && !running.get().isFinishing() && cls == TPDTabActivity.class) {
                running.newIntent(intent);
                System.out.println("screen " + cls.getSimpleName() + " (new intent)");
                return;
            }
            // setup() runs create, start, postCreate, resume and visible before the screen is
            // inspected.
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
            // Removing first moves the class to the end of the LinkedHashMap. A plain put on an
            // existing key keeps its old position, and top() would then miss the newest screen.
            mActivities.remove(cls);
            mActivities.put(cls, controller);
            settle();
            if (controller.get() instanceof PermissionActivity) {
                answerPermissions(controller.get());
            } else {
                printScreen(controller.get());
            }
            // This loop walks a copy of the controllers, including the one just built. Activities
            // that called finish() but are not yet destroyed are taken through pause, stop and
            // destroy. For example, a screen that finishes itself in onCreate is destroyed here.
            for (ActivityController<? extends Activity> other : new ArrayList<>(mActivities.values())) {
                if (other.get().isFinishing() && !other.get().isDestroyed()) {
                    other.pause().stop().destroy();
                    System.out.println("finished " + other.get().getClass().getSimpleName());
                }
            }
        } catch (ClassNotFoundException e) {
            // A component name that does not load as a class is reported instead of failing the
            // run.
            System.out.println("not an activity of the app: " + intent);
        }
    }

    /** The user allows each permission the app asks for. */
    private void answerPermissions(Activity activity) {
        // Reads the permissions the activity last requested and grants them in the shadow
        // application, so later permission checks match the result delivered.
        String[] permissions = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        System.out.println("screen PermissionActivity: allow " + String.join(", ", permissions));
        shadowOf(mApp).grantPermissions(permissions);
        int[] results = new int[permissions.length];
        java.util.Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        // No system dialog exists, so the callback is called directly with every result granted.
        activity.onRequestPermissionsResult(1, permissions, results);
    }

    /** The newest screen that is not finishing. */
    Activity top() {
        // Scans in start order and keeps the last controller that is not finishing, so the newest
        // live activity wins. Returns null when nothing has started or every activity is
        // finishing.
        Activity top = null;
        for (ActivityController<? extends Activity> controller : mActivities.values()) {
            if (!controller.get().isFinishing()) {
                top = controller.get();
            }
        }
        return top;
    }

    /** Runs the main thread's due work, including what other threads post to it. */
    static void settle() {
        // Ten passes each advance the main looper's clock by 150 ms and run what falls due, then
        // sleep 30 ms of real time so other threads can post more. In total the clock moves 1.5 s
        // and about 0.3 s of real time passes.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        // A final idle runs anything posted during the last sleep that is already due.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void printMessages() {
        // The list is copied first, and printing resumes at mMessagesSeen, so only messages not
        // yet printed appear.
        List<String> messages = new ArrayList<>(UnityPlayer.MESSAGES);
        for (; mMessagesSeen < messages.size(); mMessagesSeen++) {
            System.out.println("  unity <- " + messages.get(mMessagesSeen));
        }
    }

    private void printDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dialog is printed only when it is the latest, differs from the last one printed and is
        // still showing.
        if (dialog != null && dialog != mShownDialog && dialog.isShowing()) {
            mShownDialog = dialog;
            System.out.println("dialog " + dialog.getClass().getSimpleName() + ": " + texts(dialog.getWindow().getDecorView()));
        }
    }

    private static void printScreen(Activity activity) {
        System.out.println("screen " + activity.getClass().getSimpleName() + ": " + texts(activity.getWindow().getDecorView()));
    }

    /** The texts of the visible text views under view, in order. */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // Invisible and gone views are skipped together with all of their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out. The walk is depth-first, parent before children, so texts come
        // out in layout order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
