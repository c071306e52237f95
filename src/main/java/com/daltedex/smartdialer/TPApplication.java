/*
 * Sets up the app differently in each process that ProcessManager reports: main, ct remote or
 * miniapp. The main process does its base setup at once and defers the rest (Ezalter, activity
 * tracers, OAID, periodic uploads, third-party SDKs and crash reporting) to a callback registered
 * with UserPrivacyManager. The ct remote process gets the base utilities and registers its
 * crash-reporting setup behind the same kind of callback. The miniapp process gets the base
 * utilities and a stay-time statistic. The nested AppStateTracer decides whether the app is in the
 * foreground or background. It stores that state in PrefEssentialUtil keys and debounces pauses by
 * one second on a shared serial background queue, so moving between activities does not count as
 * leaving the app.
 */
package com.daltedex.smartdialer;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;

import com.baidu.mobads.AppActivity;
import com.bytedance.sdk.openadsdk.activity.base.TTPlayableWebPageActivity;
import com.bytedance.sdk.openadsdk.activity.base.TTVideoWebPageActivity;
import com.bytedance.sdk.openadsdk.activity.base.TTWebPageActivity;
import com.colibrow.daltedex.monitorcompat2.c;
import com.daltedex.base.tplog.TLog;
import com.daltedex.business.base.BBaseDaemonApplication;
import com.daltedex.business.bbase;
import com.daltedex.business.func.noah.eden.Activator;
import com.daltedex.dialer.base.baseutil.BasePackageInfo;
import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.baseutil.net.LooopRequestConfig;
import com.daltedex.dialer.base.baseutil.net.NetHandler;
import com.daltedex.dialer.base.baseutil.net.RequestConfig;
import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor;
import com.daltedex.dialer.base.baseutil.thread.BackgroundTimer;
import com.daltedex.dialer.base.pref.PrefEssentialUtil;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.ubt.TracerLifeCycleDecorator;
import com.daltedex.dialer.base.ubt.TracerWrapper;
import com.daltedex.eden.UploadInBack;
import com.daltedex.eden.mdid.OaidManager;
import com.daltedex.ezalter.EzalterClient;
import com.daltedex.ezdist.EzUpgradeClient;
import com.daltedex.ezdist.model.AppVersionInfo;
import com.daltedex.smartdialer.appkit.CrashReportManager;
import com.daltedex.smartdialer.appkit.LogManager;
import com.daltedex.smartdialer.assist.BrowserActivity;
import com.daltedex.smartdialer.devconsole.utils.CpuUtil;
import com.daltedex.smartdialer.lamech.LamechManager;
import com.daltedex.smartdialer.listener.AccountListener;
import com.daltedex.smartdialer.multiprocess.ProcessManager;
import com.daltedex.smartdialer.net.OkHttpRequestInterceptor;
import com.daltedex.smartdialer.performance.MemoryMonitor;
import com.daltedex.smartdialer.performance.PerformanceMonitor;
import com.daltedex.smartdialer.retrofit.AdPlanManager;
import com.daltedex.smartdialer.startup.StartupCommercialActivity;
import com.daltedex.smartdialer.startup.StartupCommercialManager;
import com.daltedex.smartdialer.startup.UserPrivacyManager;
import com.daltedex.smartdialer.usage.NewStatRecorder;
import com.daltedex.smartdialer.usage.StatRecorder;
import com.daltedex.smartdialer.usage.UsageAssist;
import com.daltedex.smartdialer.utils.AdGateUtil;
import com.daltedex.smartdialer.utils.AdLimitUtil;
import com.daltedex.smartdialer.utils.ChannelCodeUtils;
import com.daltedex.smartdialer.utils.CustomLogUtil;
import com.daltedex.smartdialer.utils.EzalterUtil;
import com.daltedex.smartdialer.utils.ManifestMetaInfoUtil;
import com.daltedex.smartdialer.utils.NetworkUtil;
import com.daltedex.smartdialer.utils.PackageUtil;
import com.daltedex.smartdialer.utils.ProcessUtil;
import com.daltedex.smartdialer.utils.debug.TAsyncTask;
import com.daltedex.smartdialer.v6.TPDStartupActivity;
import com.eldedor.android.mediation.wrapper.MediationWrapper;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.SdkConfig;
import com.qq.e.R;
import com.qq.e.ads.ADActivity;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.smtt.sdk.WebView;
import com.tool.account.AccountUtil;
import com.tool.controller.Controller;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import okhttp3.Interceptor;

public class TPApplication extends BBaseDaemonApplication {

    private static final String TAG = "TPApplication";
	/**
	 * Recorded as the "dexInstall" timestamp only in the main process and only when positive; at
	 * zero nothing is recorded.
	 */
	private static long sInstallDexTimestamp = 0;
	private static long startTime = 0;

	/**
	 * Static application context, set early in onCreate; the BaseUtil adapter, getAppContext,
	 * logKeyPoint and the Bugly task all read it, so it is null if read before onCreate runs.
	 */
	private static Context sAppCtx;

	private static boolean mIsFirstStart = true;

	/**
	 * Serial key given to BackgroundExecutor for the deferred SDK init and for the tracer's
	 * foreground/background tasks, so they are queued under one serial.
	 */
	private static String BACKGROUND_TASK_SERIAL = "TPApplication";

	/**
	 * Persisted flag, set true the first time initMainExtraProcess reaches the SDK-init step; it
	 * decides whether that step runs inline or on the IO queue.
	 */
	private static String THIRD_SDKS_FIRST_INIT = "THIRD_SDKS_FIRST_INIT";

	private String[] mPassivePages;

	@Override
	public void onCreate() {
		super.onCreate();

		// Taken before any process-specific work, so it marks the start of application creation.
		startTime = System.currentTimeMillis();

		// Assigned before ProcessManager and every init helper, because those helpers and the
		// adapter callbacks read sAppCtx.
		sAppCtx = this;

		// ProcessManager must be initialized here because every isXxxProcess query below depends
		// on it.
		ProcessManager.initialize(this);

		boolean isMainProcess = ProcessManager.getInst().isMainProcess();
		boolean isCtRemoteProcess = ProcessManager.getInst().isCtRemoteProcess();
		boolean isMiniappProcess = ProcessManager.getInst().isMiniappProcess();

		Log.e("processinfo", String.format(ProcessUtil.getCurrentProcessName(this)));

		// The main process logs its own key point later, in initMainBaseProcess, with version and
		// build details.
		if (!isMainProcess) {
			logKeyPoint("onCreate");
		}

		// The miniapp process reuses the ct remote base setup and adds only the stay-time
		// lifecycle callback.
		if (isMiniappProcess) {
			initCtRemoteProcess();
			registerActivityCallback();
		}

		if (isMainProcess) {
			// The mediation wrapper gets the context and its lifecycle callbacks before base init,
			// so it sees every activity from the first one.
			MediationWrapper.context = this;
			registerActivityLifecycleCallbacks(MediationWrapper.lifecycle);
			initMainBaseProcess();
			// Everything that needs the user's privacy consent runs only from this callback, not
			// directly in onCreate.
			UserPrivacyManager.getInstance().registerUserPrivacyEvent(() -> {
				TLog.i("UserPrivacyManager", "main process got privacy event.");
				c.a().a(false);
				initMainExtraProcess();
			});
		}

		if (isCtRemoteProcess) {
			initCtRemoteProcess();
			// In the ct remote process only crash reporting waits for the privacy event; the base
			// utilities are ready at once.
			UserPrivacyManager.getInstance().registerUserPrivacyEvent(() -> {
					TLog.i("UserPrivacyManager", "ctremote process got privacy event.");
					initBugly();
			});
		}

		// Clears page-enter timestamps on every process start, before the new process records its
		// own timestamps.
		PerformanceMonitor.clearPageEnterTimestamp();

		if (isMainProcess && sInstallDexTimestamp > 0) {
			PerformanceMonitor.recordTimestamp("dexInstall", sInstallDexTimestamp);
		}

		PerformanceMonitor.recordTimestamp("tpApplication", System.currentTimeMillis());


		// Crash report manager setup runs in every process type, after the process-specific init
		// above.
		CrashReportManager.getInst().initialize(this);

		PerformanceMonitor.recordTimestamp("tpApplicationEnd", System.currentTimeMillis());
	}

	/**
	 * Time of the most recent resume of any activity, shared by all activities in the process;
	 * each resume overwrites it.
	 */
	long timeEnterActivity = 0;
	private void registerActivityCallback(){
		this.registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
			@Override
			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
			}

			@Override
			public void onActivityStarted(Activity activity) {
			}

			@Override
			public void onActivityResumed(Activity activity) {
				timeEnterActivity = System.currentTimeMillis();
			}

			@Override
			public void onActivityPaused(Activity activity) {
			}

			@Override
			public void onActivityStopped(Activity activity) {
				// Stay time is measured from the last resume in the process. For example, a resume
				// at 1000 ms and a stop at 6000 ms records stay_time 5000.
				long timeIdle = System.currentTimeMillis() - timeEnterActivity;
				// A zero or negative difference, such as after a clock change, records nothing.
				if(timeIdle > 0){
					Map<String, Object> map = new HashMap<>();
					map.put("stay_time", timeIdle);
					NewStatRecorder.recordEvent("path_csj_game_new",
							"time_containing_csj_game",
							map);
				}
			}

			@Override
			public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
			}

			@Override
			public void onActivityDestroyed(Activity activity) {
			}
		});
	}

	/**
	 * Installs the adapter through which BaseUtil asks the app for its context, version, package
	 * data, request settings, tokens and H5 navigation; NetHandler is initialized after the
	 * adapter is in place.
	 */
	private void initBaseUtil() {
		BaseUtil.init(new BaseUtil.IAdapter() {
			// Created once per adapter and reused, so the same instance is registered and later
			// unregistered.
			Activator.OnTokenAvailable activateReceiver;
			@Override
			public Context getAppContext() {
				return sAppCtx;
			}

			@Override
			public String getVersionStr() {
				// Builds the version from the build-time string with '-', ' ' and ':' removed,
				// leaving only digits, then appends '.' and the ad gate version from the manifest.
				return "2021-07-28 13:53:21".replace("-","").replace(" ","").replace(":", "") + "." + ManifestMetaInfoUtil.getAdGateVersion(getAppContext());
			}

			@Override
			public boolean isDebugMode() {
				return !TextUtils.equals("release", "release");
			}

			@Override
			public BasePackageInfo.BasePackageInfoBuilder getBasePackageInfoBuilder() {
				BasePackageInfo.BasePackageInfoBuilder builder = new BasePackageInfo.BasePackageInfoBuilder();
				// Package details reported to the base library; the version code 1000 matches
				// getCurVersionCode and the upgrade client's AppVersionInfo.
				builder.packageName("com.game.matrix_moneyball")
						.versionCode(1000)
						.channelCode(ChannelCodeUtils.getChannelCode(TPApplication.this))
						.buildType("release")
						.logToFile(false)
						.isLogEnable(LogManager.isLogEnabled())
						.appName("daltedex.moneyball.android.matrix")
						.weixinAppId("YOUR_WEIXIN_APP_ID")
						.appGroup("com.daltedex.callervideo")
						.useHawaii(true)
						.adGateVersion(ManifestMetaInfoUtil.getAdGateVersion(TPApplication.this))
						.sdDirName("com.game.matrix_moneyball");
				return builder;
			}

			@Override
			public String getControllerResult(String key) {
				return Controller.getInst().getResult(key);
			}

			@Override
			public Interceptor getSelfInterceptor() {
				return new OkHttpRequestInterceptor();
			}

			@Override
			public RequestConfig.RequestConfigBuilder getRequestConfigBuilder() {
				RequestConfig.RequestConfigBuilder builder = new RequestConfig.RequestConfigBuilder();
				// Requests go to the non-debug servers with gzip on; the WebView user agent comes
				// from prefs and is empty if none was saved.
				builder.isDebugServer(false)
						.isAdDebugServer(false)
						.debugServer("203.0.113.10").debugPort(40005)
						.supportGzip(true)
						.webviewUserAgent(PrefUtil.getKeyString("webview_user_agent", ""));
				return builder;
			}

			@Override
			public ArrayList<String> getWS2ProxyAddress() {
				return NetworkUtil.getWS2ProxyAddress();
			}

			@Override
			public boolean isEzInitFinish() {
				// Reads the flag that initEzalter writes, so this stays false until Ezalter has
				// been initialized at least once on this install.
				return PrefUtil.getKeyBoolean("KEY_EZALTER_INITIALIZED", false);
			}

			@Override
			public void activate() {
				if (activateReceiver == null) {
					activateReceiver = new Activator.OnTokenAvailable() {
						@Override
						public void onTokenAvailable(String _ignored) {
							// The callback's own argument is ignored; the token is read from bbase
							// and handed to AccountUtil.
							String bbaseToken = bbase.getToken();
							Log.i("LOGIN", "baseutil callback: token received");
							AccountUtil.setToken(bbaseToken);
							// The listener unregisters itself after the first token, so a later
							// activation does not deliver the token twice through it.
							Activator.getInstance(getAppContext()).unregisterActivateListener(activateReceiver);
						}
					};
				}

				// Registers before calling activate() so a token delivered during activation still
				// reaches the listener.
				Activator.getInstance(getAppContext()).registerActivateListener(activateReceiver);
				Activator.getInstance(getAppContext()).activate();
			}

			@Override
			public void goToH5Page(String url, String title, boolean enablePrefix) {
				Intent i = new Intent(sAppCtx, BrowserActivity.class);
				i.putExtra("target_forward_title", title);
				i.putExtra("target_forward_url", url);
				i.putExtra("EXTRA_ENABLE_PREFIX", enablePrefix);
				// NEW_TASK is required because the activity is started from the application
				// context rather than from an activity.
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				sAppCtx.startActivity(i);
			}

			@Override
			public LooopRequestConfig getLooopConfig() {
				return null;
			}

			@Override
			public boolean isDebugServer() {
				return false;
			}

			@Override
			public boolean isStrictDebugMode() {
				return false;
			}

			@Override
			public String getControlResult(String key) {
				return Controller.getInst().getResult(key);
			}

			@Override
			public Object getExtraInfo(String key) {
				return null;
			}

			@Override
			public Object getExtraInfo(Object key) {
				return null;
			}


			@Override
			public String getEzValue(String key, String defValue) {
				return null;
			}

			@Override
			public String getSimPhoneNumber() {
				return "";
			}
		});

		// Runs after BaseUtil.init so the network layer starts with the adapter already installed.
		NetHandler.init();
	}

	private void initEzUpgrade() {
		// Debug mode is set before init so it already applies during client setup.
		EzUpgradeClient.INSTANCE.setDebugMode(true);
		EzUpgradeClient.INSTANCE.init(this,
				new AppVersionInfo(1000, getString(R.string.app_name)),
				StatRecorder::recordWithType);
		// The auth token may be empty before login; it is passed on as read.
		String token = AccountUtil.getAuthToken();
		EzUpgradeClient.INSTANCE.setToken(token);
	}

	/**
	 * Null until onCreate has run.
	 */
	public static Context getAppContext(){
        return sAppCtx;
    }

    private boolean enableBugly() {
        // True on API levels below 21 or from 23 up, so the process check below matters only on
        // API 21 and 22. For example, a miniapp process on API 22 gets false.
        boolean isEnableMagicKill = Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP || Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
        return isEnableMagicKill || ProcessManager.getInst().isMainProcess() || ProcessManager.getInst().isCtRemoteProcess();
    }

	/**
	 * Skips setup when enableBugly is false; otherwise doInitBugly runs in a TAsyncTask's
	 * background method, off the calling thread.
	 */
	private void initBugly() {
		if (!enableBugly()){
			return;
		}

		class BuglyInitAsyncTask extends TAsyncTask{
			@Override
			protected Object doInBackground(Object[] params) {
				doInitBugly(sAppCtx);
				return null;
			}
		}

        new BuglyInitAsyncTask().execute();
	}

	/**
	 * Main-process setup that waits for privacy consent; it is registered in onCreate and runs
	 * from the UserPrivacyManager callback.
	 */
	private void initMainExtraProcess() {
		// A fresh random UUID is stored each time this runs, giving each app session its own id.
		PrefUtil.setKey("app_uuid_session", UUID.randomUUID().toString()); //UUID存起来
		initEzalter();
		AdPlanManager.checkChannel();

		TracerWrapper.init(this, "main");
		// The tracer decorator is registered after TracerWrapper.init so it reports to an
		// initialized tracer.
		this.registerActivityLifecycleCallbacks(new TracerLifeCycleDecorator());

		AdLimitUtil.fetchAdDuration();
		// Registered before initCheck, so the check it schedules can be cancelled by the first
		// resume this tracer sees.
		AppStateTracer tracer = new AppStateTracer();
		this.registerActivityLifecycleCallbacks(tracer);
		AccountUtil.registerListener(new AccountListener());
		tracer.initCheck();

		PackageUtil.prepareInstalledPackageSet();

		AndroidOAdapter.bindAllService(this);
		AndroidOHandler.getInst().init(this);
		// OAID is requested only on devices that couldInitOaid allows.
		if (couldInitOaid()) {
			OaidManager.init(this);
			OaidManager.requestOaid(this, false);
		}
		// Checks for pending uploads 15 s after scheduling and then every 30 s, with the current
		// auth token each time.
		BackgroundTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				UploadInBack.getInstance().checkAndUpload(AccountUtil.getAuthToken(), false);
			}
		}, 15 * 1000, 30 * 1000);

		//首次初始化且没有token时在后台线程初始化，否则直接初始化
		if (PrefUtil.getKeyBoolean(THIRD_SDKS_FIRST_INIT, false)
				|| !TextUtils.isEmpty(AccountUtil.getAuthToken())) {
			// Inline path: the flag is already set from an earlier launch, or an auth token
			// exists. The flag is set in both branches, so later launches always take this branch.
			PrefUtil.setKey(THIRD_SDKS_FIRST_INIT, true);
			initInBackGround();
		} else {
			PrefUtil.setKey(THIRD_SDKS_FIRST_INIT, true);
			// First run without a token: the SDK init goes to the IO queue under the shared
			// serial, so this callback returns without waiting for it.
			BackgroundExecutor.execute(() -> initInBackGround(), null,
					BACKGROUND_TASK_SERIAL, BackgroundExecutor.ThreadType.IO);
		}
	}

	/**
	 * Third-party SDK init (channel fix, bbase, KsAdSDK, Lamech, crash reporting), followed by a
	 * reset of the foreground-tracking prefs to a baseline.
	 */
	private void initInBackGround() {
		long start = System.currentTimeMillis();
		AdPlanManager.applyFixChannel();

		BbaseConfigImpl.initBbase();
		// 快手ad sdk
		initKSSDK(sAppCtx);
		LamechManager.getInstance().init();

        initBugly();

		// CPU time of this process and of the remote process, stored below as the baselines
		// app_last_cputime_main and app_last_cputime_remote.
		long mainProcessCpuTime = CpuUtil.getProcCpuTime(android.os.Process.myPid());
		long remoteProcessCpuTime = CpuUtil.getProcCpuTime(ProcessManager.getInst().getRemotePid());

		// Resets the tracker keys to 'background, no activity, no foreground start', records the
		// current nanoTime as the last status change and stores the launch id.
		PrefEssentialUtil.setKey("app_enter_foreground_timestamp", 0L);
		PrefEssentialUtil.setKey("app_status", false);
		PrefEssentialUtil.setKey("app_status_changed_nanos", System.nanoTime());
		PrefEssentialUtil.setKey("activity_status", false);
		PrefEssentialUtil.setKey("app_enter_foreground_nanos", 0L);
		PrefEssentialUtil.setKey("app_enter_background_nanos", 0L);
		PrefEssentialUtil.setKey("app_last_cputime_main", mainProcessCpuTime);
		PrefEssentialUtil.setKey("app_last_cputime_remote", remoteProcessCpuTime);
		PrefEssentialUtil.setKey("app_launch_id", PerformanceMonitor.getLaunchId());
		PrefEssentialUtil.setKey("app_status_change_index", 0);
	}

	/**
	 * Main-process setup that runs at once in onCreate, before privacy consent; it needs the
	 * BaseUtil adapter installed first.
	 */
	private void initMainBaseProcess() {
		initBaseUtil();
		com.daltedex.dialer.base.stat.StatRecorder.initialize("usage_matrix_moneyball", new UsageAssist(), ChannelCodeUtils.isGoogleChannel());
		LogManager.init(this);

		// %4d pads the version code to four characters, so 1000 prints as "1000".
		logKeyPoint(String.format("onCreate.  appVersion=[%4d] buildType=[%s] isDebug=[%b] buildTime=[%s]"
				, 1000, "release", false, "2021-07-28 13:53:21"));

		TLog.i("PerformanceMonitor", "TPApplication.onCreate.begin");

		// Initializes the database layer before the ad plan update and upgrade client, which run
		// after it here.
		FlowManager.init(this);


		AdGateUtil.checkState();
		TAsyncTask.init();
		startTimer();
		AdPlanManager.updateAdPlan();
		initEzUpgrade();
	}

	/**
	 * Ticks every 30 s after a 30 s delay and records "key_application_timer_dot" at most once per
	 * 30 minutes. Because the last record time is persisted, the limit also holds across restarts.
	 */
	private void startTimer() {
		Timer t = new Timer();
		t.schedule(new TimerTask() {
			@Override
			public void run() {
				TLog.i(TAG, "application timer trigger");
				long lastTimeDot = PrefUtil.getKeyLong("key_application_timer_dot", 0L);
				long timeNow = System.currentTimeMillis();
				// Example: with the last dot at T, a tick at T+29 min is skipped and a tick at
				// T+30 min records the event and stores the new time.
				if (timeNow - lastTimeDot >= 30 * 60 * 1000) {
					PrefUtil.setKey("key_application_timer_dot", timeNow);
					com.daltedex.dialer.base.stat.StatRecorder.record("path_plugin", "key_application_timer_dot", 1);
				}
			}
		}, 30 * 1000, 30 * 1000);
	}

	/**
	 * Base setup shared by the ct remote and miniapp processes; the extra main-process work
	 * (FlowManager, timer, ad plan, upgrade client) is left out.
	 */
	private void initCtRemoteProcess() {
		initBaseUtil();
		com.daltedex.dialer.base.stat.StatRecorder.initialize("usage_matrix_moneyball", new UsageAssist(), ChannelCodeUtils.isGoogleChannel());
		LogManager.init(this);
		TAsyncTask.init();
	}

	@Override
	public void onTerminate() {
		// Android calls onTerminate only in emulated process environments, so this unregister does
		// not run on real devices.
		super.onTerminate();
		AndroidOHandler.getInst().unregisterReceiver();
	}

    /**
     * Builds the crash-report strategy; main-process extras are added first and the upload-process
     * setting is then fixed, before initCrashReport.
     */
    private void doInitBugly(final Context context) {
		CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);

		boolean isMainProcess = ProcessManager.getInst().isMainProcess();
		if (isMainProcess) {
			// WebView content debugging is turned on only when the app is installed as debuggable.
			if (0 != (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE)) {
				WebView.setWebContentsDebuggingEnabled(true);
			}

			strategy.setUploadProcess(true);
			strategy.setCrashHandleCallback(new CrashReport.CrashHandleCallback() {
				@Override
				public Map<String, String> onCrashHandleStart(int crashType, String errorType, String errorMessage, String errorStack) {
					// Adds the WebView crash extra message to every crash report under the key
					// "x5crashInfo".
					LinkedHashMap<String, String> map = new LinkedHashMap();
					String x5CrashInfo = WebView.getCrashExtraMessage(context);
					map.put("x5crashInfo", x5CrashInfo);
					return map;
				}

				@Override
				public byte[] onCrashHandleStart2GetExtraDatas(int crashType, String errorType, String errorMessage, String errorStack) {
					try {
						// UTF-8 is always available, so the catch only guards the checked
						// exception; on failure no extra data is sent.
						return "Extra data.".getBytes("UTF-8");
					} catch (Exception e) {
						return null;
					}
				}
			});

		}

		// Overrides the earlier true, leaving uploads enabled only when this is the main process.
		strategy.setUploadProcess(isMainProcess);
		CrashReport.initCrashReport(context, "YOUR_BUGLY_APP_ID", false, strategy);
		CrashReport.setAppChannel(context, ChannelCodeUtils.getChannelCode(context));
		CrashReport.setAppVersion(context, ChannelCodeUtils.getBuglyPrefix(context) + "_1.0.0.0");

		boolean isCtremoteProcess = ProcessManager.getInst().isCtRemoteProcess();
		// The user id is attached only in the main and ct remote processes, and only if a
		// non-empty account id is saved.
		if (isMainProcess || isCtremoteProcess) {
			String accountUserId = PrefEssentialUtil.getKeyString("account_user_id", "");
			if (!TextUtils.isEmpty(accountUserId)) {
				CrashReport.setUserId(accountUserId);
			}
		}
    }

    /**
     * Prefixes each message with the process short name in brackets, right-aligned to 15
     * characters; "[main]" (6 characters) gets 9 leading spaces. It reads sAppCtx, so it needs
     * onCreate to have set it.
     */
    private static void logKeyPoint(String message) {
		CustomLogUtil.keyLog(TPApplication.TAG, String.format("%15s ### %s",
				String.format("[%s]", ProcessUtil.getCurrentProcessShortName(sAppCtx)), message));
	}

	/**
	 * Initializes Ezalter with the app identifier, fires its trigger divs, sets the flag read by
	 * isEzInitFinish, and then, if a token exists, reports it and triggers a token update.
	 */
	private void initEzalter() {
		String appIdentifier = com.daltedex.smartdialer.tools.Activator.getUniqueIdentifier();
		TLog.d("Ezalter", "app identifier: " + appIdentifier);
		EzalterClient.getInstance().initialize(this,
				"daltedex.moneyball.android.matrix", appIdentifier,
				"ezalter.example", EzalterUtil.getTriggerDivs());
		// The same trigger divs passed to initialize are triggered right away.
		EzalterUtil.triggerDiv(EzalterUtil.getTriggerDivs());
		PrefUtil.setKey("KEY_EZALTER_INITIALIZED", true);
		String token = AccountUtil.getAuthToken();
		if (!TextUtils.isEmpty(token)) {
			// The saved activate type defaults to "new"; "new" maps to ActivateType.NEW and any
			// other value to UPGRADE.
			String activateType = PrefUtil.getKeyString("activate_type", "new");
			// A failure while recording the statistic is caught, so the token update below still
			// runs.
			try {
				Map<String, Object> param = new HashMap<String, Object>();
				param.put("token", token);
				param.put("ProcessId", android.os.Process.myPid());
				param.put("ad_gate_version", ManifestMetaInfoUtil.getAdGateVersion(getAppContext()));
				StatRecorder.record("path_ezsdk_trigger_token_update",
						"record_token", param);
			}catch (Exception e){
				e.printStackTrace();
			}
			EzalterClient.getInstance().triggerTokenUpdate(token, EzalterClient.ActivateRegion.CN,
					TextUtils.equals(activateType, "new") ? EzalterClient.ActivateType.NEW : EzalterClient.ActivateType.UPGRADE);
		} else {
			TLog.w("Ezalter", "token is empty now");
		}
	}

	//初始化快手sdk
	public static void initKSSDK(Context context){
		// Uses the context passed in; initInBackGround passes sAppCtx.
		KsAdSDK.init(context,
				new SdkConfig.Builder()
						.appId("YOUR_KS_APP_ID")
						.appName("com.game.matrix_moneyball")
						.showNotification(true)
						.build());
	}

	//Android 8.0以下设备及Android Q三星设备不初始化oaid
	private static boolean couldInitOaid() {
		// Starts true; it is cleared below API 26 and for Samsung-branded devices on API 29.
		// Examples: any device on API 25 gives false, Samsung on API 29 gives false, Samsung on
		// API 30 gives true.
		boolean flag = true;
		if (Build.VERSION.SDK_INT > 25) {
			//1) Android Q 三星
			if (Build.BRAND.toLowerCase().contains("samsung")) {
				if (Build.VERSION.SDK_INT == 29) {
					flag = false;
				}
			}
		} else {
			flag = false;
		}
		return flag;
	}

	/**
	 * Same version code as the package info builder and the upgrade client use.
	 */
	public static int getCurVersionCode() {
		return 1000;
	}

	/**
	 * Constant false; AppStateTracer.onActivityPaused reads it.
	 */
	protected static boolean isPopUpActivityAlive() {
		return false;
	}

	@Override
	public String getApplicationId() {
		return "com.game.matrix_moneyball";
	}

	/**
	 * Keeps the shared state in PrefEssentialUtil: "activity_status" says whether an activity is
	 * currently resumed, and "app_status" says whether the app counts as foreground. A pause
	 * schedules a background check after MAX_TRANSITION_TIME, and a resume cancels it. The
	 * foreground/background work runs on the shared serial IO queue.
	 */
	static class AppStateTracer implements ActivityLifecycleCallbacks {
		/**
		 * Debounce window: a new activity that resumes within 1 s of a pause keeps the app in the
		 * foreground.
		 */
		private final long MAX_TRANSITION_TIME = 1 * 1000L;

		private final String CHECK_APP_INIT_STATUS_TASK_ID = "check_app_init_status";
		private final String CHECK_APP_STATUS_TASK_ID = "check_app_status";
		/**
		 * Delay before recording that startup went to the background, so a quick return to the
		 * foreground can cancel it.
		 */
		private final long ENTER_BG_TIME_DELAY_CHECK_MILLS = 5 * 1000L;
		private final String ENTER_BG_TIME_TASK_ID = "enter_bg_time";
		private final String ENTER_BG_TIME_SERIAL_ID = "enter_bg_time";

		private Activity mCurrentActivity;
		private String mCurrentActivityName;
		private Runnable mCheckAppBackgroundRunnable;
		private Runnable mStartupEnterBackgroundRunnable;
		private boolean mShouldCheckInitTask;
		/**
		 * Set when an activity other than the startup activity is created, so the resume that
		 * follows a create does not show the return splash ad; cleared at the end of every resume.
		 */
		private boolean mIsOnCreate;
		private long mEnterBackgroudTime;


		/**
		 * While this set is empty, every resumed activity clears "is_passive_active".
		 */
		private static final HashSet<Class> PASSIVE_ACTIVITY_SET = new HashSet<Class>() {{
		}};

		AppStateTracer() {
			mCheckAppBackgroundRunnable = new CheckAppBackgroundRunnable();
			mStartupEnterBackgroundRunnable = new StartupEnterBackgroundRunnable();
		}

		/**
		 * If no activity has resumed within 1 s, CheckAppInitStatusRunnable reports background to
		 * ProcessManager and PerformanceMonitor; the first resume cancels it.
		 */
		void initCheck() {
			mShouldCheckInitTask = true;
			BackgroundExecutor.execute(new CheckAppInitStatusRunnable(), CHECK_APP_INIT_STATUS_TASK_ID, MAX_TRANSITION_TIME,
					TPApplication.BACKGROUND_TASK_SERIAL, BackgroundExecutor.ThreadType.IO);
		}

		@Override
		public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
			logKeyPoint(String.format("onActivityCreated  className=[%s]", activity.getClass().getName()));

			TLog.i("TPApplicationjwf", "onActivityCreated: [%s]", activity.getClass().getSimpleName());

            MemoryMonitor.getInst().onActivityCreated(activity);

			// Compares simple class names, so any activity with the startup activity's simple name
			// counts as the startup activity.
			if (!TextUtils.equals(activity.getClass().getSimpleName(), TPDStartupActivity.class.getSimpleName())) {
				mIsOnCreate = true;
			}
			// Ad activities of these SDK types get window flags that show them above the lock
			// screen and dismiss the keyguard.
			if (activity instanceof ADActivity || activity instanceof AppActivity
					|| activity instanceof TTVideoWebPageActivity || activity instanceof TTWebPageActivity || activity instanceof TTPlayableWebPageActivity) {
				activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
						| WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
			}
		}

		/**
		 * Checks a different set of ad activity types from onActivityCreated's list.
		 */
		private boolean isInAdActivity(Activity activity) {
			if (activity instanceof ADActivity) {
				return true;
			}
			if (activity instanceof AppActivity) {
				return true;
			}
			if (activity instanceof com.convergemob.naga.app.BrowserActivity) {
				return true;
			}
			return false;
		}

		@Override
		public void onActivityStarted(Activity activity) {
		}

		@Override
		public void onActivityResumed(Activity activity) {
			TLog.i("TPApplicationjwf", "onActivityResumed: [%s]", activity.getClass().getSimpleName());
			logKeyPoint(String.format("onActivityResumed  className=[%s]", activity.getClass().getName()));
			// The IO task below reads mCurrentActivity later, when it runs; if a pause has cleared
			// it by then, the task does nothing.
			mCurrentActivity = activity;
			mCurrentActivityName = activity.getClass().getName();

			if (mShouldCheckInitTask) {
				// Only the first resume cancels the init check; later resumes skip this.
				BackgroundExecutor.cancelAll(CHECK_APP_INIT_STATUS_TASK_ID, false);
				mShouldCheckInitTask = false;
			}

			BackgroundExecutor.execute(new Runnable() {
				@Override
				public void run() {
					Activity activity = mCurrentActivity;
					if (activity != null && !PASSIVE_ACTIVITY_SET.contains(activity.getClass())) {
						PrefEssentialUtil.setKey("is_passive_active", false);
					}
				}
			}, BackgroundExecutor.ThreadType.IO);

			// Cancels a pending background check from the previous pause, which makes a quick
			// activity switch keep the app in the foreground.
			BackgroundExecutor.cancelAll(CHECK_APP_STATUS_TASK_ID, false);
			BackgroundExecutor.execute(new Runnable() {
				@Override
				public void run() {
					setActivityForeground(true);
					if (isAppForeground()) { // already foreground
						return;
					}

					onAppEnterForeground();
				}
			}, null, TPApplication.BACKGROUND_TASK_SERIAL, BackgroundExecutor.ThreadType.IO);

			// The return splash ad is considered only in the main process, on a resume not caused
			// by a create, when StartupCommercialManager allows splash ads and the activity name
			// is known.
			if (ProcessManager.getInst().isMainProcess() && !mIsOnCreate && StartupCommercialManager.canShowSplashAD() &&
					!TextUtils.isEmpty(mCurrentActivityName)) {
				long lastBackTime = PrefUtil.getKeyLong("last_back_time", 0L);
				Log.w(TAG, String.format("lastBackTime = [%s] duration = [%s],controller = [%s]", lastBackTime, System.currentTimeMillis() - lastBackTime, Controller.getSplashAdInterval() * 1000L));

				// last_back_time is stored on entering the background and the interval is in
				// seconds. Example: with an interval of 180, returning after 200 s shows the ad,
				// after 100 s it does not.
				if (lastBackTime > 0 && (System.currentTimeMillis() - lastBackTime >= Controller.getSplashAdInterval() * 1000L)) {
					String className = mCurrentActivityName;
					// OTS pages and call screens are left alone, and an already visible startup ad
					// is not shown again.
					if (className.startsWith("com.daltedex.ots") || className.contains("CallActivity")) {
						TLog.i(TAG, "current OTS ad display");
					} else if (className.equals(StartupCommercialActivity.class.getName())) {
						TLog.i(TAG, "foreground ad already display.");
					} else {
						TLog.i(TAG, "begin display ad.");

                        StatRecorder.record("path_splash_exsit_ad_opt", "touch_splash", "back");
						StartupCommercialManager.getInstance().decideShowCommercialAdAndCacheInfo(TPApplication.getAppContext(),true);
					}
				} else {
					TLog.i(TAG, "time less than 3 minute");
				}
			}
			// Deleted after every resume, so the next resume judges only a new background time.
			PrefUtil.deleteKey("last_back_time");
			mIsOnCreate = false;
		}

		@Override
		public void onActivityPaused(Activity activity) {
			logKeyPoint(String.format("onActivityPaused  className=[%s]", activity.getClass().getName()));
			// Cleared so background tasks do not use an activity that is no longer resumed.
			mCurrentActivity = null;

			try {
				// Wrapped in try so an exception from moveTaskToBack is only logged and does not
				// break the pause.
				if (isInAdActivity(activity) && TPApplication.isPopUpActivityAlive()) {
					activity.moveTaskToBack(true);
				}
			} catch (Exception e) {
				TLog.i("TPApplicationjwf", "onActivityPaused: " + e);
			}

			// On the serial queue: mark that no activity is resumed; if the app is already
			// background nothing more happens, otherwise the background check is scheduled after 1
			// s under an id a resume can cancel.
			BackgroundExecutor.execute(new Runnable() {
				@Override
				public void run() {
					setActivityForeground(false);
					if (!isAppForeground()) { //already background
						return;
					}

					BackgroundExecutor.execute(mCheckAppBackgroundRunnable, CHECK_APP_STATUS_TASK_ID, MAX_TRANSITION_TIME,
							TPApplication.BACKGROUND_TASK_SERIAL, BackgroundExecutor.ThreadType.IO);
				}
			}, null, TPApplication.BACKGROUND_TASK_SERIAL, BackgroundExecutor.ThreadType.IO);
		}

		@Override
		public void onActivityStopped(Activity activity) {

		}

		@Override
		public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
		}

		@Override
		public void onActivityDestroyed(Activity activity) {
			logKeyPoint(String.format("onActivityDestroyed  className=[%s]", activity.getClass().getName()));

			MemoryMonitor.getInst().onActivityDestroyed(activity);
		}

		/**
		 * Runs 1 s after a pause; a resume in between sets "activity_status" back to true, so the
		 * app stays foreground.
		 */
		private class CheckAppBackgroundRunnable implements Runnable {
			@Override
			public void run() {
				if (isActivityForeground()) { //maybe transited to an other activity in <MAX_TRANSITION_TIME
					return;
				}

				onAppEnterBackground();
			}
		}

		private void setActivityForeground(boolean isForeground) {
			PrefEssentialUtil.setKey("activity_status", isForeground);
		}

		private boolean isActivityForeground() {
			return PrefEssentialUtil.getKeyBoolean("activity_status", false);
		}

		/**
		 * Writes only on a real change, storing the nanoTime of that change along with the new
		 * status.
		 */
		private void setAppForeground(boolean isForeground) {
			if (isAppForeground() != isForeground) {
				PrefEssentialUtil.setKey("app_status_changed_nanos", System.nanoTime());
				PrefEssentialUtil.setKey("app_status", isForeground);
				TLog.i(TAG, "setAppForeground_" + isForeground + " mCurrentActivityName : " + mCurrentActivityName);
			}
		}

		private boolean isAppForeground() {
			return PrefEssentialUtil.getKeyBoolean("app_status", false);
		}

		/**
		 * Marks the app foreground, updates Ezalter's active type and notifies ProcessManager,
		 * PerformanceMonitor and the crash report manager.
		 */
		private void onAppEnterForeground() {
			logKeyPoint(String.format(" -------------- onAppEnterForeground"));
			setAppForeground(true);
			EzalterClient.getInstance().updateAppActiveType(true);
			if (!ProcessManager.getInst().isForegroundStartupFinished()) {
				//防止没有执行完的背后启动任务再次被触发
				BackgroundExecutor.cancelAll(ENTER_BG_TIME_TASK_ID, false);
			}

			// Keeps an existing start time, so only the first foreground entry after a reset sets
			// it.
			if (PrefEssentialUtil.getKeyLong("app_enter_foreground_timestamp", 0L) <= 0) {
				PrefEssentialUtil.setKey("app_enter_foreground_timestamp", System.currentTimeMillis());
			}

			notifyAppStateForAndes(true);

			ProcessManager.getInst().onAppForeground();
			PerformanceMonitor.onAppForeground();
            CrashReportManager.getInst().onAppForeground();
		}

		/**
		 * Marks the app background, records the foreground duration and usage statistics, flushes
		 * them, and notifies the same monitors as onAppEnterForeground.
		 */
		private void onAppEnterBackground() {
			logKeyPoint(String.format(" ------ onAppEnterBackground"));
			setAppForeground(false);
			EzalterClient.getInstance().updateAppActiveType(false);

			// While startup is unfinished, stores the background time and records it 5 s later,
			// unless a return to the foreground first cancels the task.
			if (!ProcessManager.getInst().isForegroundStartupFinished()) {
				//统计背后启动时间
				mEnterBackgroudTime = System.currentTimeMillis();
				BackgroundExecutor.execute(mStartupEnterBackgroundRunnable, ENTER_BG_TIME_TASK_ID, ENTER_BG_TIME_DELAY_CHECK_MILLS,
						ENTER_BG_TIME_SERIAL_ID, BackgroundExecutor.ThreadType.IO);
			}

			// After setAppForeground(false) the foreground check is false, so in the main process
			// this always stores the time read by the next resume's splash-ad check.
			if (ProcessManager.getInst().isMainProcess() && !isAppForeground()) {
				PrefUtil.setKey("last_back_time", System.currentTimeMillis());
				Log.w(TAG, String.format("onAppEnterBackground ts = [%s]", System.currentTimeMillis()));
			}

			long lastTime = PrefEssentialUtil.getKeyLong("app_enter_foreground_timestamp", 0L);
			if (lastTime > 0) {
				// Whole seconds by integer division. Example: a start at 10,000 ms and a
				// background at 75,500 ms give 65.
				long foregroundTime = (System.currentTimeMillis() - lastTime) / 1000;
				// A missing key counts as passive; resumes of activities outside the passive set
				// write false, and the key is deleted at the end of each background entry.
				boolean passive = PrefEssentialUtil.getKeyBoolean("is_passive_active", true);
				// Reset to 0 so the next foreground entry stores a fresh start time.
				PrefEssentialUtil.setKey("app_enter_foreground_timestamp", 0L);
				logKeyPoint(String.format("foregroundTime=[%d] passive=[%b]", foregroundTime, passive));

				Map<String, Object> map = new HashMap<>();
				map.put("second", foregroundTime);
				map.put("passive", passive);
				StatRecorder.record("app_keep_forground_active", map);
			}

			StatRecorder.record("path_usage_sequence", "usage_id", "099");
			// Sends the recorded statistics at once rather than waiting for a later batch.
			StatRecorder.realTimeSend();
			notifyAppStateForAndes(false);

			ProcessManager.getInst().onAppBackground();
			PerformanceMonitor.onAppBackground();
			PrefEssentialUtil.deleteKey("is_passive_active");
			CrashReportManager.getInst().onAppBackground();
		}

		private void notifyAppStateForAndes(boolean isForeground) {
		}

		/**
		 * Scheduled by initCheck; if no activity is resumed when it runs, it reports background to
		 * the monitors without changing "app_status".
		 */
		private class CheckAppInitStatusRunnable implements Runnable {
			@Override
			public void run() {
				if (isActivityForeground()) {
					return;
				}

				ProcessManager.getInst().onAppBackground();
				PerformanceMonitor.onAppBackground();
			}
		}

		/**
		 * Records the time stored when the app went to the background, not the time this task
		 * runs, and only if startup is still unfinished.
		 */
		private class StartupEnterBackgroundRunnable implements Runnable {

			@Override
			public void run() {
				if (!ProcessManager.getInst().isForegroundStartupFinished()) {
					PerformanceMonitor.recordTimestamp("startupEnterBackground", mEnterBackgroudTime);
				}
			}
		}
	}
}
