/*
 * Handles account lifecycle callbacks for login success, token updates, login verification, a
 * login the user backs out of, and logout. onTokenUpdate does most of the work: it syncs the token
 * into bbase, runs a one-time ad plan update, notifies push, writes the token to an external file,
 * schedules delayed experiment refreshes, records stats, and passes the token to the Ezalter and
 * upgrade clients. The preference keys key_host_user_id and manual_logout are shared between the
 * login and logout paths. uploadThirdInfo and uploadThirdInfoImpl form a blocking path that
 * Base64-encodes a value and uploads it, with one retry.
 */
package com.daltedex.smartdialer.listener;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.daltedex.base.tplog.TLog;
import com.daltedex.business.bbase;
import com.daltedex.dialer.base.baseutil.net.NetHandler;
import com.daltedex.dialer.base.baseutil.net.model.BaseResponse;
import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.ezalter.EzalterClient;
import com.daltedex.ezdist.EzUpgradeClient;
import com.daltedex.lamech.push.LamechPush;
import com.daltedex.smartdialer.TPApplication;
import com.daltedex.smartdialer.retrofit.AdPlanManager;
import com.daltedex.smartdialer.usage.StatRecorder;
import com.daltedex.smartdialer.utils.AdLimitUtil;
import com.daltedex.smartdialer.utils.ExternalStorage;
import com.daltedex.smartdialer.utils.IntentUtil;
import com.daltedex.smartdialer.utils.LoginUtil;
import com.daltedex.smartdialer.utils.ManifestMetaInfoUtil;
import com.tool.account.AccountUtil;
import com.tool.account.IAccountListener;
import com.tool.account.LoginResponse;
import com.tool.account.LoginService;
import com.tool.controller.Controller;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class AccountListener extends IAccountListener {

    public static final String TAG = "LOGIN";

    /**
     * These are the result codes of uploadThirdInfo: 0 success, 1 empty value, 2 encoding produced
     * nothing, 3 both upload attempts failed.
     */
    private static final int UPLOAD_THIRD_INFO_CODE_SUC = 0;
    private static final int UPLOAD_THIRD_INFO_CODE_VALUE_EMPTY = 1;
    private static final int UPLOAD_THIRD_INFO_CODE_VALUE_ENCODE_ERROR = 2;
    private static final int UPLOAD_THIRD_INFO_CODE_UPLOAD_FAILED = 3;

    @Override
    public void onLoginSuccess(String loginFrom) {
        TLog.i(TAG, "loginFrom: %s", loginFrom);
        // Clears the cached host user id so it is not carried over to the new account;
        // onLogoutSuccess clears the same key.
        PrefUtil.deleteKey("key_host_user_id");
        StatRecorder.record("path_usage_sequence", "usage_id", "029");
        // Experiment results are refreshed for the new account before LoginUtil.login runs.
        Controller.getInst().forceUpdateExperimentResult();
        LoginUtil.login();
    }

    @Override
    public void onTokenUpdate(String token) {
        TLog.i(TAG, "token updated");
        String uniToken = bbase.getToken();
        // Only a non-empty token that differs from bbase's current one is pushed, so repeated or
        // empty updates leave bbase unchanged.
        if (!TextUtils.isEmpty(token) && !TextUtils.equals(token, uniToken)) {
            Log.i(TAG, "login or logout suc, update token to bbase");
            bbase.setToken(token);
        }

        // The flag is set before the update runs, so the full ad plan update happens once for as
        // long as the preference survives, while checkChannel runs on every token update.
        if (!PrefUtil.getKeyBoolean("update_adplan_first", false)) {
            PrefUtil.setKey("update_adplan_first", true);
            AdPlanManager.updateAdPlan();
        }
        AdPlanManager.checkChannel();

        LamechPush.onActivateSuccess();
        try {
            // Writes the token to sequence/uni.txt, overwriting earlier content; any failure,
            // including a null token, is swallowed so the rest of the update still runs.
            if (ExternalStorage.isSdcardEnable()) {
                File dir = ExternalStorage.getDirectory("sequence");
                if (dir != null) {
                    File file = new File(dir, "uni.txt");
                    FileOutputStream out = new FileOutputStream(file.getAbsolutePath(), false /* append */);
                    try (BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(out))) {
                        writer.write(token);
                    }
                }
            }
        } catch (Exception e) {
        }

        // Two more experiment refreshes are scheduled on IO threads, at 5 s and 15 s after the
        // token update.
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Controller.getInst().forceUpdateExperimentResult();
            }
        }, 5000, BackgroundExecutor.ThreadType.IO);
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Controller.getInst().forceUpdateExperimentResult();
            }
        }, 15000, BackgroundExecutor.ThreadType.IO);
        AdLimitUtil.fetchAdDuration();
        addUsage();

        // This value is read before the Ezalter call: the default "new" maps to ActivateType.NEW
        // and any other stored value maps to UPGRADE; this method never writes activate_type.
        String preActivateType = PrefUtil.getKeyString("activate_type", "new");
        try {
            Map<String, Object> paramMap = new HashMap<>();
            paramMap.put("token", token);
            paramMap.put("ProcessId", android.os.Process.myPid());
            paramMap.put("ad_gate_version", ManifestMetaInfoUtil.getAdGateVersion(TPApplication.getAppContext()));
            StatRecorder.record("path_ezsdk_trigger_token_update", "record_token_account", paramMap);
        } catch (Exception e) {
            e.printStackTrace();
        }

        EzalterClient.getInstance()
                .triggerTokenUpdate(token,
                        EzalterClient.ActivateRegion.CN,
                        TextUtils.equals(preActivateType, "new") ? EzalterClient.ActivateType.NEW : EzalterClient.ActivateType.UPGRADE);

        EzUpgradeClient.INSTANCE.setToken(token);

    }

    @Override
    public void onLoginVerifySuccess(LoginResponse response) {
        TLog.i(TAG, "onLoginVerifySuccess");
        // Resets the manual_logout flag that onLogoutSuccess sets to true.
        PrefUtil.setKey("manual_logout", false);
    }

    @Override
    public void onLoginExitByUser(String loginFrom, int resultCode) {
        TLog.i(TAG, "loginFrom: %s, resultCode: %s", loginFrom, resultCode);
        StatRecorder.record("path_usage_sequence", "usage_id", "028");
        // When the user backs out of login, the startup screen is reopened with a clear-top
        // intent.
        TPApplication.getAppContext().startActivity(IntentUtil.getStartupIntentClearTop(TPApplication.getAppContext()));
    }

    @Override
    public void onLogoutSuccess(boolean isKickOff) {
        TLog.e(TAG, "isKickOff: %s", isKickOff);
        // Removes per-account preference keys and marks the logout as manual even when isKickOff
        // is true, then leaves the remaining cleanup to LoginUtil.logoutClean.
        PrefUtil.deleteKey("key_host_user_id");
        PrefUtil.deleteKey("CLICK_TAB_COUNT");
        PrefUtil.deleteKey("KEY_SHORT_VIDEO_STAY_DURATION");
        PrefUtil.deleteKey("key_click_tab_task");
        PrefUtil.deleteKey("key_click_tab_withdraw");
        PrefUtil.setKey("manual_logout", true);
        LoginUtil.logoutClean(TPApplication.getAppContext());
    }

    @Override
    public void onLogoutFailed(boolean isKickOff) {
    }

    private static void addUsage() {
        Map<String, Object> params = new HashMap<>();
        // The target SDK level is sent as a string, and realTimeSend flushes the recorded stats
        // right away.
        params.put("key_target_api", String.valueOf(TPApplication.getAppContext().getApplicationInfo().targetSdkVersion));
        params.put("key_ots_control", "1");
        StatRecorder.record("path_matrix_callershow", params);
        StatRecorder.realTimeSend();
    }

    private int uploadThirdInfo(String key, String value) {
        // A null or empty value is rejected before any network call and returns code 1.
        if (TextUtils.isEmpty(value)) {
            return UPLOAD_THIRD_INFO_CODE_VALUE_EMPTY;
        }

        Map<String, Object> body = new HashMap<>();
        String encodeString = null;
        try {
            // getBytes uses the platform default charset, and Base64.DEFAULT output ends with a
            // newline, so "abc" becomes "YWJj" followed by a line break in the body.
            byte[] bytes = Base64.encode(value.getBytes(), Base64.DEFAULT);
            encodeString = new String(bytes, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            Log.i(TAG, String.format("uploadThirdInfo error, [%s] [%s]", key, value));
            e.printStackTrace();
        }

        // encodeString stays null only if UTF-8 decoding threw, and that case returns code 2.
        if (TextUtils.isEmpty(encodeString)) {
            return UPLOAD_THIRD_INFO_CODE_VALUE_ENCODE_ERROR;
        }

        body.put(key, encodeString);
        boolean uploadSuc = uploadThirdInfoImpl(body);
        // A failed upload is retried once after pausing the calling thread for 500 ms; an
        // interrupt only cuts the pause short, and the retry still runs.
        if (!uploadSuc) {
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            uploadSuc = uploadThirdInfoImpl(body);
        }

        if (!uploadSuc) {
            return UPLOAD_THIRD_INFO_CODE_UPLOAD_FAILED;
        }

        return UPLOAD_THIRD_INFO_CODE_SUC;
    }

    private boolean uploadThirdInfoImpl(Map<String, Object> body) {
        // The call runs synchronously with the current auth token, so this method blocks its
        // caller until the network call finishes.
        Call<BaseResponse> call = NetHandler.createService(LoginService.class).uploadThirdUserInfo(AccountUtil.getAuthToken(), body);
        boolean suc = false;
        try {
            Response<BaseResponse> response = call.execute();
            BaseResponse baseResponse = response.body();
            // Only result code 2000 counts as success; a null body throws here and is caught as a
            // failure.
            if (baseResponse.resultCode == 2000) {
                suc = true;
            }
        } catch (Exception e) {
            suc = false;
            e.printStackTrace();
        }
        return suc;
    }
}
