/*
 * Main screen built on UnityPlayerActivity. It exposes public methods, mostly marked @Keep so code
 * shrinking retains them, that open settings and browser pages, return the auth token, record
 * statistics and request video ads; these calls log under the ##unity tag. Ad outcomes are sent
 * back through UnityUtil keyed by the same tu value. onCreate records a startup timestamp, handles
 * any push payload in the launching intent, runs startup work, checks for a changed privacy policy
 * and starts screenshot detection. Static helpers launch this screen or a URI from any context,
 * and onDestroy releases the screenshot subscription and the current ad adapter.
 */
package com.daltedex.smartdialer.v6;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.baseutil.net.NetHandler;
import com.daltedex.dialer.base.baseutil.thread.UiThreadExecutor;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.lamech.push.LamechPush;
import com.daltedex.matrixbase.utils.ContextUtil;
import com.daltedex.smartdialer.StartupStuff;
import com.daltedex.smartdialer.TPApplication;
import com.daltedex.smartdialer.assist.BrowserActivity;
import com.daltedex.smartdialer.checkupdate.CheckUpdatePolicyDialog;
import com.daltedex.smartdialer.feedback.AboutDaltedexActivity;
import com.daltedex.smartdialer.feedback.CancelAccountActivity;
import com.daltedex.smartdialer.feedback.FeedbackEntranceDialog;
import com.daltedex.smartdialer.feedback.RevokePermissionActivity;
import com.daltedex.smartdialer.feedback.RxScreenshotDetector;
import com.daltedex.smartdialer.lamech.LamechManager;
import com.daltedex.smartdialer.model.StatModel;
import com.daltedex.smartdialer.performance.PerformanceMonitor;
import com.daltedex.smartdialer.retrofit.model.UpdatePolicyBean;
import com.daltedex.smartdialer.retrofit.service.HostApiService;
import com.daltedex.smartdialer.settings.SettingsMainActivity;
import com.daltedex.smartdialer.settings.SettingsMessageReminderActivity;
import com.daltedex.smartdialer.utils.AdGateUtil;
import com.daltedex.smartdialer.utils.NetworkUtil;
import com.daltedex.smartdialer.utils.PackageUtil;
import com.game.matrix_moneyball.R;
import com.google.gson.Gson;
import com.tool.account.AccountUtil;
import com.tool.componentbase.ad.videoad.VideoAdAdapter;
import com.tool.componentbase.ad.videoad.VideoRequestCallback;
import com.tool.utils.UnityUtil;
import com.unity3d.player.UnityPlayerActivity;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TPDTabActivity extends UnityPlayerActivity {

    public static final String TAG = "TPDTabActivity";
    public static int SPLASH_REQUEST_CODE = 0x454;
    public static final String EXTRA_DATA = "data";
    public static final String EXTRA_SLIDE = "slide";
    public static final int SLIDE_EMPTY = -1;
    public static final int FRAGMENT_MATRIX = 0;

    /**
     * Maps a page code from the constants below to a settings screen or a browser page. Codes not
     * listed do nothing beyond the log line.
     */
    public void openPage(int page){
        TLog.i("##unity","openPage page = [%s]", page);
        switch(page){
            case SETTINGS_HOME:
                SettingsMainActivity.start(this);
                break;
            case SETTINGS_PUSH:
                SettingsMessageReminderActivity.start(this);
                break;
            case SETTINGS_LOGOUT:
                CancelAccountActivity.start(this);
                break;
            case SETTINGS_REVOKE:
                RevokePermissionActivity.start(this);
                break;
            case SETTINGS_ABOUT:
                AboutDaltedexActivity.start(this);
                break;
            case HTML_PRIVACY:
                startPrivacyPage();
                break;
            case HTML_UA:
                startAgreementPage();
                break;
        }
    }

    /**
     * Opens the user agreement in BrowserActivity. When offline it loads the bundled asset page,
     * and otherwise it uses the URL from the string resource, with EXTRA_ENABLE_PREFIX turned off.
     */
    private void startAgreementPage() {
        Intent intent = new Intent(this, BrowserActivity.class);
        intent.putExtra("target_forward_title", "用户协议");
        String webAgreement = getResources().getString(R.string.separate_agreement_new_link);
        intent.putExtra("EXTRA_ENABLE_PREFIX",false);
        intent.putExtra("target_forward_url", !NetworkUtil.isNetworkAvailable() ?  "file:///android_asset/user_agreement.html" : webAgreement);
        startActivity(intent);
    }

    /**
     * Works like startAgreementPage but for the privacy policy, with its own asset page and link
     * resource.
     */
    private void startPrivacyPage() {
        Intent intent = new Intent(this, BrowserActivity.class);
        intent.putExtra("target_forward_title", "隐私政策");
        intent.putExtra("EXTRA_ENABLE_PREFIX",false);
        String webPrivacy = getResources().getString(R.string.separate_statement_new_link);
        intent.putExtra("target_forward_url", !NetworkUtil.isNetworkAvailable() ?  "file:///android_asset/privacy_policy.html" : webPrivacy);
        startActivity(intent);
    }

    /**
     * Settings screens use 101 to 105 and web pages use 201 and 202. openPage switches on exactly
     * these values.
     */
    public static final int SETTINGS_HOME = 101;
    public static final int SETTINGS_PUSH = 102;
    public static final int SETTINGS_LOGOUT = 103;
    public static final int SETTINGS_REVOKE = 104;
    public static final int SETTINGS_ABOUT = 105;
    public static final int HTML_PRIVACY = 201;
    public static final int HTML_UA = 202;

    public String getToken(){
        String token = AccountUtil.getAuthToken();
        TLog.i("##unity","self getToken()");
        return token;
    }

    /**
     * Holds only the most recent ad adapter. Each ad request replaces it, and onDestroy destroys
     * whichever one is held.
     */
    private VideoAdAdapter mAdAdapter;
    private Disposable mScreenshotDisposable;
    /**
     * Parses the JSON into a StatModel, copies each item's key and value into a map, and records
     * the map under the model's path. When a key repeats, the last value wins, and an empty item
     * list records an empty map.
     */
    @Keep
    public void recordJsonMapData(String content){
        Gson gson = new Gson();
        StatModel statModel = gson.fromJson(content,StatModel.class);
        String path = statModel.getPath();
        TLog.i("##unity","path : %s",path);
        Map<String,Object> values = new HashMap<>();
        for(StatModel.StatItem item : statModel.getStatMapList()){
            TLog.d(TAG,"key : %s value : %s",item.getKey(),item.getValue());
                values.put(item.getKey(),item.getValue());
        }
        StatRecorder.record(path, values);
    }

    /**
     * Expects keys in the form "a-b-c": "page-click-ok" records ("page", "click", "ok"). Keys
     * without '-' or with fewer than three parts are dropped. "a-b-" yields only two parts because
     * String.split drops trailing empty strings, so it is ignored. Parts after the third are
     * discarded.
     */
    @Keep
    public void record(String key){
        TLog.i("##unity","record %s",key);
        if(TextUtils.isEmpty(key)){
            return;
        }
        if(!key.contains("-")){
            return;
        }
        String[] splits = key.split("-");
        if (splits.length < 3) {
            return;
        }
        StatRecorder.record(splits[0],splits[1],splits[2]);
    }

    /**
     * Builds and requests the ad on the UI thread. Both the reward and the error callback report
     * through UnityUtil with the same tu, so the caller can match each result to its request.
     */
    @Keep
    public void startRewardAd(int tu,int type){
        TLog.i("##unity","startRewardAd -- tu: "+tu+", type: "+type);
        UiThreadExecutor.execute(() -> {
            mAdAdapter = new VideoAdAdapter(this, tu, new VideoRequestCallback() {
                @Override
                public void onReward() {
                    super.onReward();
                    UnityUtil.sendAdSuccess(tu);
                }

                @Override
                public void onAdError() {
                    super.onAdError();
                    UnityUtil.sendAdFailed(tu);
                }
            });
            mAdAdapter.requestAd();
        });

    }

    @Keep()
    private void showPopup(int tu){
        TLog.i("##unity","showPopup -- tu: %s",tu);
        UiThreadExecutor.execute(() -> {
            mAdAdapter = new VideoAdAdapter(this, tu,true, new VideoRequestCallback() {
                @Override
                public void onReward() {
                    super.onReward();
                    UnityUtil.sendAdSuccess(tu);
                }

                @Override
                public void onAdError() {
                    super.onAdError();
                    UnityUtil.sendAdFailed(tu);
                }
            });
            mAdAdapter.requestPopupAd();
        });
    }

    @Keep
    public boolean isAdOpen(){
        boolean isOpen = AdGateUtil.isAdOpen();
        TLog.i("##unity","isAdOpen %b",isOpen);
        return isOpen;
    }

    /**
     * Moves the whole task to the back on the UI thread instead of calling finish, so this
     * activity and its state stay alive.
     */
    @Keep
    public void finishActivity(){
        TLog.i("##unity","finishActivity");
        UiThreadExecutor.execute(() -> moveTaskToBack(true));
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The timestamp is taken before push handling and startup work run.
        PerformanceMonitor.recordTimestamp("startup", System.currentTimeMillis());
        LamechManager.getInstance().handlePushNotification(getIntent());
        StartupStuff.doInThreadAfterActivityCreate(this);
        checkUpdatePolicy();//隐私协议更新检查
        addScreenshot();


    }

    private static final String EXTRA_RECEIVE_URL = "url";
    public static void startWebView(@NonNull String url) {
        Intent intent = new Intent(TPApplication.getAppContext(), TPDTabActivity.class);
        intent.putExtra("type", "webview");
        intent.putExtra(EXTRA_RECEIVE_URL, url);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        TPApplication.getAppContext().startActivity(intent);
    }

    public static void startToCategory(@NonNull String tagName) {
        Intent intent = new Intent(TPApplication.getAppContext(), TPDTabActivity.class);
        intent.putExtra("action", "category");
        intent.putExtra("tagName", tagName);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        TPApplication.getAppContext().startActivity(intent);
    }

    /**
     * Builds an implicit intent from sid parsed as a URI, so whatever handles that URI is started.
     * FLAG_ACTIVITY_NEW_TASK is added only for non-Activity contexts, which cannot start
     * activities without it.
     */
    public static void start(Context context, @NonNull String sid) {
        Intent intent = new Intent();
        Uri uri = Uri.parse(sid);
        intent.setData(uri);
        if (!(context instanceof Activity))
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Handles push payloads delivered to an already running instance, because onCreate sees only
     * the launching intent.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LamechManager.getInstance().handlePushNotification(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        StartupStuff.resumeEnvWithContext(getApplicationContext());
        // Passes both the startup activity's class name and this activity's class name to
        // LamechPush.
        LamechPush.onMainActivityResume(TPDStartupActivity.class.getName(), this.getClass().getName());
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * The request runs on the io scheduler and the result is handled on the main thread. The
     * dialog opens only when resultCode is 2000, is_change is 1 and the activity is still alive,
     * since it may be gone when the response arrives. is_change is null-checked first because
     * comparing a null Integer with 1 would throw while unboxing. Errors are only printed.
     */
    public void checkUpdatePolicy() {
        TLog.i(TPDTabActivity.class, "checkUpdatePolicy");
        NetHandler.createService(HostApiService.class)
                .checkUpdateProtocol(AccountUtil.getAuthToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    TLog.i(TPDTabActivity.class, "checkUpdateProtocol response = [%s]", response);
                    if (response != null && response.resultCode == 2000) {
                        UpdatePolicyBean updatePolicyBean = response.result;
                        if (updatePolicyBean != null && updatePolicyBean.is_change != null && updatePolicyBean.is_change == 1 && ContextUtil.activityIsAlive(this)) {
                            TLog.i(TPDTabActivity.class, "show CheckUpdatePolicyDialog");
                            new CheckUpdatePolicyDialog(this, updatePolicyBean).show();
                        }
                    }
                }, Throwable::printStackTrace);
    }


    @SuppressLint("CheckResult")
    private void addScreenshot() {
        // The detector emits screenshot file paths. They are observed on the main thread because
        // the toast and the dialog need it.
        mScreenshotDisposable = RxScreenshotDetector.start(this)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {

                    // Remembers the last path handled within this subscription, so repeated
                    // emissions for the same file open the dialog at most once.
                    private String lastPath;

                    @Override
                    public void accept(String path) {
                            // An empty path shows a failure toast and leaves lastPath unchanged,
                            // so a later valid path is still handled.
                            if (TextUtils.isEmpty(path)) {
                                ToastUtil.showMessage(TPDTabActivity.this, "截图出现异常");
                                return;
                            }
                            if (path.equals(lastPath)) {
                                return;
                            }
                            lastPath = path;
                            // The path is remembered before this check, so a screenshot taken
                            // while another app is on top is never offered again.
                            if (PackageUtil.isOurAppAtTopNoOts(TPDTabActivity.this)) {
                                FeedbackEntranceDialog.start(TPDTabActivity.this, path);
                            }
                    }
                }, Throwable::printStackTrace);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing stops screenshot detection for this instance. The ad adapter is then destroyed
        // and cleared.
        if (mScreenshotDisposable != null) {
            mScreenshotDisposable.dispose();
        }
        if (mAdAdapter != null) {
            mAdAdapter.destroy();
            mAdAdapter = null;
        }
    }
}
