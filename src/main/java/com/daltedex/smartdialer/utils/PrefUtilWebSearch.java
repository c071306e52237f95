/*
 * A static wrapper around the "websearch_preferences" SharedPreferences file. initialize must run
 * before any other call, because every getter, setter and listener method uses sPref directly.
 * Getters return a caller-supplied default or a default read from a resource id. Each setter opens
 * its own editor, writes one value and finishes through commitEditor. On API 9 and later,
 * commitEditor hands the apply() call to the SPApplyPointCut aspect as a closure; on older API
 * levels it commits synchronously.
 */
package com.daltedex.smartdialer.utils;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Build;

import com.daltedex.business.utils.SPApplyPointCut;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * The lint warning is suppressed because editors are finished in commitEditor, not in the method
 * that creates them.
 */
@SuppressLint("CommitPrefEdits")
public class PrefUtilWebSearch {	
	/**
	 * Built once in the static block and reused by commitEditor to create a join point for each
	 * write.
	 */
	private static JoinPoint.StaticPart applyStaticPart = null;

	private static SharedPreferences sPref = null;
	private static Context sContext = null;
	
	public static String ControlPrefix = "control_";
	
	public static final String CONTROL_DISABLE = "NO";
	public static final String CONTROL_ENABLE = "YES";

	static {
		// Runs when the class loads, so applyStaticPart is set before any setter can reach
		// commitEditor.
		initStaticPart();
	}

	// Join point metadata for the woven Editor.apply() call
	private static void initStaticPart() {
		Factory factory = new Factory("PrefUtilWebSearch.java", PrefUtilWebSearch.class);
		applyStaticPart = factory.makeSJP("method-call", factory.makeMethodSig("401", "apply", "android.content.SharedPreferences$Editor", "", "", "", "void"), 51);
	}
	
	public static void initialize(Context context) {

		// Only the first call stores a context. Later calls are ignored, even if they pass a
		// different or null context. A null context on the first call throws
		// IllegalArgumentException.
		if (sContext == null) {

			if (context == null) {
				throw new IllegalArgumentException();
			}
			sContext = context;
			sPref = sContext.getSharedPreferences("websearch_preferences", Context.MODE_PRIVATE);
		}
	}
	
	public static void registerOnSharedPreferenceChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener){
		sPref.registerOnSharedPreferenceChangeListener(listener);
	}
	public static void unregisterOnSharedPreferenceChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener){
		sPref.unregisterOnSharedPreferenceChangeListener(listener);
	}
	
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	private static void commitEditor(Editor editor) throws Throwable {
		// SharedPreferences.Editor.apply() exists only from API 9 (Gingerbread). Older devices
		// fall back to the synchronous commit().
		if (Build.VERSION.SDK_INT >= 9) {
			JoinPoint joinPoint = Factory.makeJP(applyStaticPart, null, editor);
			// The closure carries the editor and its join point. SPApplyPointCut's noWaitAnr
			// decides how the apply runs, and the closure reaches applyBody.
			SPApplyPointCut.aspectOf().noWaitAnr(new PrefUtilWebSearchApplyClosure(new Object[] { editor, joinPoint }).linkClosureAndJoinPoint(16));
		} else {
			editor.commit();
		}
	}

	/**
	 * The plain apply() call that PrefUtilWebSearchApplyClosure invokes.
	 */
	static final void applyBody(Editor editor, JoinPoint joinPoint) {
		editor.apply();
	}

	public static int getKeyInt(String key, int default_val) {
		return sPref.getInt(key, default_val);
	}

	/**
	 * The resource default is looked up on every call, even when the key already exists.
	 */
	public static int getKeyIntRes(String key, int res_id) {
		return sPref.getInt(key, sContext.getResources().getInteger(res_id));
	}

	public static boolean getKeyBooleanRes(String key, int res_id) {
		return sPref.getBoolean(key, sContext.getResources().getBoolean(res_id));
	}

	public static boolean getKeyBoolean(String key, boolean default_val) {
		return sPref.getBoolean(key, default_val);
	}

	public static String getKeyStringRes(String key, int res_id) {
		return sPref.getString(key, sContext.getResources().getString(res_id));
	}

	public static String getKeyString(String key, String default_val) {
		return sPref.getString(key, default_val);
	}

	public static long getKeyLongRes(String key, int res_id) {
		// The default comes from an integer resource and is widened to long.
		return sPref.getLong(key, sContext.getResources().getInteger(res_id));
	}

	public static long getKeyLong(String key, long default_val) {
		return sPref.getLong(key, default_val);
	}

	/**
	 * Every setter and deleteKey declares Throwable because commitEditor does, so callers have to
	 * handle it.
	 */
	public static void setKey(String key, int value) throws Throwable {
		Editor editor = sPref.edit();
		editor.putInt(key, value);
		commitEditor(editor);
	}
	public static void setKey(String key, boolean value) throws Throwable {
		Editor editor = sPref.edit();
		editor.putBoolean(key, value);
		commitEditor(editor);
	}
	public static void setKey(String key, String value) throws Throwable {
		Editor editor = sPref.edit();
		editor.putString(key, value);
		commitEditor(editor);
	}
	public static void setKey(String key, long value) throws Throwable {
		Editor editor = sPref.edit();
		editor.putLong(key, value);
		commitEditor(editor);
	}	
	
	/**
	 * Removing a key that is not present leaves the file unchanged.
	 */
	public static void deleteKey(String key) throws Throwable {
		Editor editor = sPref.edit();
		editor.remove(key);
		commitEditor(editor);
	}
	
	public static boolean containsKey(String key){
		return sPref.contains(key);
	}

}
