/*
 * Stores and reads single boolean, string, int, long and double values in one private Android
 * SharedPreferences file. Each put builds a fresh editor holding one value, wraps it in an AspectJ
 * join point and passes it to a matching advice method. That method either calls Editor.apply() or
 * hands the editor to SPApplyHookHelper.apply2Commit, depending on SPApplyPointCut.ENABLE_SP_HOOK
 * and the helper's canHook() and isTargetCLass() checks. Doubles are kept as their raw 64-bit
 * pattern in a long entry and turned back into a double on read. Reads go straight to
 * SharedPreferences and fall back to the caller's default when there is nothing to read.
 */
package com.daltedex.business.func.lamech;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.daltedex.business.utils.SPApplyHookHelper;
import com.daltedex.business.utils.SPApplyPointCut;
import com.daltedex.lamech.common.platform.IPreference;
import com.game.matrix_moneyball.StringDecoder;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Package-private implementation of IPreference; all five put overloads share one shape, so a
 * change to the apply routing must be repeated in each of the five advice methods to keep them
 * consistent.
 */
class PreferenceImpl implements IPreference {

    /**
     * Set once in the constructor; every put and get checks it for null, so a null value turns
     * puts into no-ops and makes gets return the fallback.
     */
    private final SharedPreferences mSharedPreferences;
    /**
     * Preferences file name passed to getSharedPreferences; every instance opening the same name
     * with the same Context shares one underlying store.
     */
    private static final String SHARED_PREFERENCE_NAME = StringDecoder.a("");


    /**
     * Static join point descriptors, one per put overload, filled by initJoinPoints; each put
     * passes its own descriptor to Factory.makeJP, so they must be non-null before the first
     * write.
     */
    private static JoinPoint.StaticPart joinPointPutBoolean = null;
    private static JoinPoint.StaticPart joinPointPutString = null;
    private static JoinPoint.StaticPart joinPointPutInt = null;
    private static JoinPoint.StaticPart joinPointPutLong = null;
    private static JoinPoint.StaticPart joinPointPutDouble = null;

    static {
        // Runs during class initialisation, which the JVM completes before any constructor or
        // static advice method can run, so the descriptors are always ready by the time put is
        // called.
        initJoinPoints();
    }

    /**
     * Builds one AspectJ Factory bound to this class and asks it for a method-call static part per
     * put overload; nothing else assigns these fields afterwards.
     */
    private static void initJoinPoints(){
        Factory factory = new Factory(StringDecoder.a(""), PreferenceImpl.class);
        // Each makeSJP call pairs a join point kind with a method signature built from decoded
        // strings; the five calls differ only in their arguments, and each result is used by
        // exactly one put overload.
        joinPointPutBoolean = factory.makeSJP(StringDecoder.a(""), factory.makeMethodSig(StringDecoder.a(""), StringDecoder.a(""), StringDecoder.a(""), "", "", "", StringDecoder.a("")), 23);
        joinPointPutString = factory.makeSJP(StringDecoder.a(""), factory.makeMethodSig(StringDecoder.a(""), StringDecoder.a(""), StringDecoder.a(""), "", "", "", StringDecoder.a("")), 30);
        joinPointPutInt = factory.makeSJP(StringDecoder.a(""), factory.makeMethodSig(StringDecoder.a(""), StringDecoder.a(""), StringDecoder.a(""), "", "", "", StringDecoder.a("")), 37);
        joinPointPutLong = factory.makeSJP(StringDecoder.a(""), factory.makeMethodSig(StringDecoder.a(""), StringDecoder.a(""), StringDecoder.a(""), "", "", "", StringDecoder.a("")), 44);
        joinPointPutDouble = factory.makeSJP(StringDecoder.a(""), factory.makeMethodSig(StringDecoder.a(""), StringDecoder.a(""), StringDecoder.a(""), "", "", "", StringDecoder.a("")), 51);
    }

    /**
     * Opens the named file in MODE_PRIVATE, so only this app's uid can read or write it.
     */
    PreferenceImpl(Context context) {
        mSharedPreferences = context.getSharedPreferences(SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    @Override
    public void put(String key, boolean value) {
        if (mSharedPreferences != null) {
            // A new editor is created for every call, so each put writes exactly one key and
            // commits it on its own; callers storing several values pay for one apply per value.
            SharedPreferences.Editor editor = mSharedPreferences.edit().putBoolean(key, value);
            // The editor is passed as the join point's target, which is what getTarget() returns
            // inside the advice and what isTargetCLass inspects.
            JoinPoint joinPoint = Factory.makeJP(joinPointPutBoolean, this, editor);
            // The cast to ProceedingJoinPoint is taken on the object Factory.makeJP returned; the
            // advice's return value is discarded here.
            applyBooleanPutAdvice(this, editor, joinPoint, SPApplyPointCut.aspectOf(), (ProceedingJoinPoint) joinPoint);
        }
    }

    // Inlined around-advice of SPApplyPointCut for Editor.apply()
    private static final Object applyBooleanPutAdvice(PreferenceImpl preference, SharedPreferences.Editor editor,
                                               JoinPoint joinPoint, SPApplyPointCut aspectOf,
                                               ProceedingJoinPoint proceedingJoinPoint) {
        // Debug-only warning that dumps the join point's signature, source location, target and
        // kind before any write happens; the separators come from StringDecoder.
        if (SPApplyHookHelper.DEBUG_LOG) {
            String signature = proceedingJoinPoint.getSignature().toString();
            Log.w(SPApplyPointCut.getTag(),
                    StringDecoder.a("") + signature + StringDecoder.a("") + proceedingJoinPoint.getSignature().getName() + StringDecoder.a("") + proceedingJoinPoint.getSignature().getDeclaringTypeName() + StringDecoder.a("") + proceedingJoinPoint.getSignature().getModifiers() + StringDecoder.a("") + proceedingJoinPoint.getSourceLocation() + StringDecoder.a("") + proceedingJoinPoint.getSourceLocation().getFileName() + StringDecoder.a("") + proceedingJoinPoint.getSourceLocation().getLine() + StringDecoder.a("") + proceedingJoinPoint.getSourceLocation().getWithinType() + StringDecoder.a("") + proceedingJoinPoint.getTarget() + StringDecoder.a("") + proceedingJoinPoint.toShortString() + StringDecoder.a("") + proceedingJoinPoint.getKind());
        }
        // Both the static switch and the helper's runtime canHook() must be true to reach the
        // redirect branch; otherwise the editor is applied directly in the else branch.
        if (SPApplyPointCut.ENABLE_SP_HOOK && SPApplyHookHelper.getInstance().canHook()) {
            Object targetObj = proceedingJoinPoint.getTarget();
            // When the editor is not a class the helper wants to redirect, the write still goes
            // through the normal apply path and the method returns early.
            if (!SPApplyHookHelper.getInstance().isTargetCLass(targetObj)) {
                applyBooleanPut(preference, editor, proceedingJoinPoint);
                if (SPApplyHookHelper.DEBUG_LOG) {
                    Log.i(SPApplyPointCut.getTag(),
                            proceedingJoinPoint.toShortString() + StringDecoder.a(""));
                }
                // The early return skips the apply2Commit branch, so exactly one of apply() or
                // apply2Commit() runs per call.
                return null;
            } else {
                // In this branch editor.apply() is not called here; persisting the pending value
                // is left entirely to apply2Commit with the editor as argument.
                SPApplyHookHelper.getInstance().apply2Commit(targetObj);
            }
        } else {
            applyBooleanPut(preference, editor, proceedingJoinPoint);
            if (SPApplyHookHelper.DEBUG_LOG) {
                Log.i(SPApplyPointCut.getTag(),
                        proceedingJoinPoint.toShortString() + StringDecoder.a(""));
            }
        }
        // Both remaining paths end here; the advice always returns null and the put methods ignore
        // the result.
        return null;
    }
    /**
     * Performs the actual write via Editor.apply(); the preference and join point parameters are
     * passed along by the advice but not read.
     */
    private static final void applyBooleanPut(PreferenceImpl preference,SharedPreferences.Editor editor,JoinPoint joinPoint){
        editor.apply();
    }


    /**
     * Same flow as the boolean put; a null value goes to putString unchanged, and
     * SharedPreferences treats a null string as removing the key.
     */
    @Override
    public void put(String key, String value) {
        if (mSharedPreferences != null) {
            SharedPreferences.Editor editor = mSharedPreferences.edit().putString(key, value);
            // Uses the string-specific descriptor so logged signatures and hook decisions refer to
            // this overload.
            JoinPoint joinPoint = Factory.makeJP(joinPointPutString, this, editor);
            applyStringPutAdvice(this, editor, joinPoint, SPApplyPointCut.aspectOf(), (ProceedingJoinPoint) joinPoint);
        }
    }
    /**
     * Same routing as the boolean advice; only the final call to applyStringPut differs.
     */
    private static final Object applyStringPutAdvice(PreferenceImpl preference, SharedPreferences.Editor editor,
                                      JoinPoint joinPoint, SPApplyPointCut aspectOf,
                                      ProceedingJoinPoint proceedingJoinPoint) {
        if (SPApplyHookHelper.DEBUG_LOG) {
            String signature = proceedingJoinPoint.getSignature().toString();
            Log.w(SPApplyPointCut.getTag(),
                    StringDecoder.a("") + signature + StringDecoder.a("") + proceedingJoinPoint.getSignature().getName() + StringDecoder.a("") + proceedingJoinPoint.getSignature().getDeclaringTypeName() + StringDecoder.a("") + proceedingJoinPoint.getSignature().getModifiers() + StringDecoder.a("") + proceedingJoinPoint.getSourceLocation() + StringDecoder.a("") + proceedingJoinPoint.getSourceLocation().getFileName() + StringDecoder.a("") + proceedingJoinPoint.getSourceLocation().getLine() + StringDecoder.a("") + proceedingJoinPoint.getSourceLocation().getWithinType() + StringDecoder.a("") + proceedingJoinPoint.getTarget() + StringDecoder.a("") + proceedingJoinPoint.toShortString() + StringDecoder.a("") + proceedingJoinPoint.getKind());
        }
        if (SPApplyPointCut.ENABLE_SP_HOOK && SPApplyHookHelper.getInstance().canHook()) {
            Object targetObj = proceedingJoinPoint.getTarget();
            if (!SPApplyHookHelper.getInstance().isTargetCLass(targetObj)) {
                applyStringPut(preference, editor, proceedingJoinPoint);
                if (SPApplyHookHelper.DEBUG_LOG) {
                    Log.i(SPApplyPointCut.getTag(),
                            proceedingJoinPoint.toShortString() + StringDecoder.a(""));
                }
                return null;
            } else {
                // Same hand-off as the other overloads: the pending string stays in the editor
                // until apply2Commit persists it.
                SPApplyHookHelper.getInstance().apply2Commit(targetObj);
            }
        } else {
            applyStringPut(preference, editor, proceedingJoinPoint);
            if (SPApplyHookHelper.DEBUG_LOG) {
                Log.i(SPApplyPointCut.getTag(),
                        proceedingJoinPoint.toShortString() + StringDecoder.a(""));
            }
        }
        return null;
    }
    private static final void applyStringPut(PreferenceImpl preference,SharedPreferences.Editor editor,JoinPoint joinPoint){
        editor.apply();
    }


    /**
     * Stores an int under the key; reading the same key back with a different typed getter is not
     * converted here.
     */
    @Override
    public void put(String key, int value) {
        if (mSharedPreferences != null) {
            SharedPreferences.Editor editor = mSharedPreferences.edit().putInt(key, value);
            JoinPoint joinPoint = Factory.makeJP(joinPointPutInt, this, editor);
            applyIntPutAdvice(this, editor, joinPoint, SPApplyPointCut.aspectOf(), (ProceedingJoinPoint) joinPoint);
        }
    }

    /**
     * Identical decision tree to the other advice methods, ending in applyIntPut on the
     * non-redirect paths.
     */
    private static final Object applyIntPutAdvice(PreferenceImpl preference, SharedPreferences.Editor editor,
                                      JoinPoint joinPoint, SPApplyPointCut aspectOf,
                                      ProceedingJoinPoint proceedingJoinPoint) {
        if (SPApplyHookHelper.DEBUG_LOG) {
            String signature = proceedingJoinPoint.getSignature().toString();
            Log.w(SPApplyPointCut.getTag(),
                    StringDecoder.a("") + signature + StringDecoder.a("") + proceedingJoinPoint.getSignature().getName() + StringDecoder.a("") + proceedingJoinPoint.getSignature().getDeclaringTypeName() + StringDecoder.a("") + proceedingJoinPoint.getSignature().getModifiers() + StringDecoder.a("") + proceedingJoinPoint.getSourceLocation() + StringDecoder.a("") + proceedingJoinPoint.getSourceLocation().getFileName() + StringDecoder.a("") + proceedingJoinPoint.getSourceLocation().getLine() + StringDecoder.a("") + proceedingJoinPoint.getSourceLocation().getWithinType() + StringDecoder.a("") + proceedingJoinPoint.getTarget() + StringDecoder.a("") + proceedingJoinPoint.toShortString() + StringDecoder.a("") + proceedingJoinPoint.getKind());
        }
        if (SPApplyPointCut.ENABLE_SP_HOOK && SPApplyHookHelper.getInstance().canHook()) {
            Object targetObj = proceedingJoinPoint.getTarget();
            if (!SPApplyHookHelper.getInstance().isTargetCLass(targetObj)) {
                applyIntPut(preference, editor, proceedingJoinPoint);
                if (SPApplyHookHelper.DEBUG_LOG) {
                    Log.i(SPApplyPointCut.getTag(),
                            proceedingJoinPoint.toShortString() + StringDecoder.a(""));
                }
                return null;
            } else {
                SPApplyHookHelper.getInstance().apply2Commit(targetObj);
            }
        } else {
            applyIntPut(preference, editor, proceedingJoinPoint);
            if (SPApplyHookHelper.DEBUG_LOG) {
                Log.i(SPApplyPointCut.getTag(),
                        proceedingJoinPoint.toShortString() + StringDecoder.a(""));
            }
        }
        return null;
    }
    private static final void applyIntPut(PreferenceImpl preference,SharedPreferences.Editor editor,JoinPoint joinPoint){
        editor.apply();
    }


    /**
     * Long counterpart of the int put; shares storage format with the double put, which also
     * writes a long.
     */
    @Override
    public void put(String key, long value) {
        if (mSharedPreferences != null) {
            SharedPreferences.Editor editor = mSharedPreferences.edit().putLong(key, value);
            JoinPoint joinPoint = Factory.makeJP(joinPointPutLong, this, editor);
            applyLongPutAdvice(this, editor, joinPoint, SPApplyPointCut.aspectOf(), (ProceedingJoinPoint) joinPoint);
        }
    }
    /**
     * Same routing again; applyLongPut is reached either when hooks are off or when the editor is
     * not a target class.
     */
    private static final Object applyLongPutAdvice(PreferenceImpl preference, SharedPreferences.Editor editor,
                                      JoinPoint joinPoint, SPApplyPointCut aspectOf,
                                      ProceedingJoinPoint proceedingJoinPoint) {
        if (SPApplyHookHelper.DEBUG_LOG) {
            String signature = proceedingJoinPoint.getSignature().toString();
            Log.w(SPApplyPointCut.getTag(),
                    StringDecoder.a("") + signature + StringDecoder.a("") + proceedingJoinPoint.getSignature().getName() + StringDecoder.a("") + proceedingJoinPoint.getSignature().getDeclaringTypeName() + StringDecoder.a("") + proceedingJoinPoint.getSignature().getModifiers() + StringDecoder.a("") + proceedingJoinPoint.getSourceLocation() + StringDecoder.a("") + proceedingJoinPoint.getSourceLocation().getFileName() + StringDecoder.a("") + proceedingJoinPoint.getSourceLocation().getLine() + StringDecoder.a("") + proceedingJoinPoint.getSourceLocation().getWithinType() + StringDecoder.a("") + proceedingJoinPoint.getTarget() + StringDecoder.a("") + proceedingJoinPoint.toShortString() + StringDecoder.a("") + proceedingJoinPoint.getKind());
        }
        if (SPApplyPointCut.ENABLE_SP_HOOK && SPApplyHookHelper.getInstance().canHook()) {
            Object targetObj = proceedingJoinPoint.getTarget();
            if (!SPApplyHookHelper.getInstance().isTargetCLass(targetObj)) {
                applyLongPut(preference, editor, proceedingJoinPoint);
                if (SPApplyHookHelper.DEBUG_LOG) {
                    Log.i(SPApplyPointCut.getTag(),
                            proceedingJoinPoint.toShortString() + StringDecoder.a(""));
                }
                return null;
            } else {
                SPApplyHookHelper.getInstance().apply2Commit(targetObj);
            }
        } else {
            applyLongPut(preference, editor, proceedingJoinPoint);
            if (SPApplyHookHelper.DEBUG_LOG) {
                Log.i(SPApplyPointCut.getTag(),
                        proceedingJoinPoint.toShortString() + StringDecoder.a(""));
            }
        }
        return null;
    }
    private static final void applyLongPut(PreferenceImpl preference,SharedPreferences.Editor editor,JoinPoint joinPoint){
        editor.apply();
    }

    /**
     * SharedPreferences has no double type, so the value is stored through putLong and shares the
     * long entry type.
     */
    @Override
    public void put(String key, double value) {
        if (mSharedPreferences != null) {
            // doubleToRawLongBits keeps the exact bit pattern, including NaN payloads; for example
            // 1.0 is stored as 4607182418800017408L.
            SharedPreferences.Editor editor = mSharedPreferences.edit().putLong(key,
                    Double.doubleToRawLongBits(value));
            // Uses the double-specific descriptor even though the editor holds a long entry.
            JoinPoint joinPoint = Factory.makeJP(joinPointPutDouble, this, editor);
            applyDoublePutAdvice(this, editor, joinPoint, SPApplyPointCut.aspectOf(), (ProceedingJoinPoint) joinPoint);

        }
    }

    /**
     * Same decision tree; the stored value is already a long, so nothing double-specific happens
     * here.
     */
    private static final Object applyDoublePutAdvice(PreferenceImpl preference, SharedPreferences.Editor editor,
                                      JoinPoint joinPoint, SPApplyPointCut aspectOf,
                                      ProceedingJoinPoint proceedingJoinPoint) {
        if (SPApplyHookHelper.DEBUG_LOG) {
            String signature = proceedingJoinPoint.getSignature().toString();
            Log.w(SPApplyPointCut.getTag(),
                    StringDecoder.a("") + signature + StringDecoder.a("") + proceedingJoinPoint.getSignature().getName() + StringDecoder.a("") + proceedingJoinPoint.getSignature().getDeclaringTypeName() + StringDecoder.a("") + proceedingJoinPoint.getSignature().getModifiers() + StringDecoder.a("") + proceedingJoinPoint.getSourceLocation() + StringDecoder.a("") + proceedingJoinPoint.getSourceLocation().getFileName() + StringDecoder.a("") + proceedingJoinPoint.getSourceLocation().getLine() + StringDecoder.a("") + proceedingJoinPoint.getSourceLocation().getWithinType() + StringDecoder.a("") + proceedingJoinPoint.getTarget() + StringDecoder.a("") + proceedingJoinPoint.toShortString() + StringDecoder.a("") + proceedingJoinPoint.getKind());
        }
        if (SPApplyPointCut.ENABLE_SP_HOOK && SPApplyHookHelper.getInstance().canHook()) {
            Object targetObj = proceedingJoinPoint.getTarget();
            if (!SPApplyHookHelper.getInstance().isTargetCLass(targetObj)) {
                applyDoublePut(preference, editor, proceedingJoinPoint);
                if (SPApplyHookHelper.DEBUG_LOG) {
                    Log.i(SPApplyPointCut.getTag(),
                            proceedingJoinPoint.toShortString() + StringDecoder.a(""));
                }
                return null;
            } else {
                SPApplyHookHelper.getInstance().apply2Commit(targetObj);
            }
        } else {
            applyDoublePut(preference, editor, proceedingJoinPoint);
            if (SPApplyHookHelper.DEBUG_LOG) {
                Log.i(SPApplyPointCut.getTag(),
                        proceedingJoinPoint.toShortString() + StringDecoder.a(""));
            }
        }
        return null;
    }
    /**
     * Last of the five apply helpers; like the others it only calls editor.apply(), which queues
     * the write to disk asynchronously after updating memory.
     */
    private static final void applyDoublePut(PreferenceImpl preference,SharedPreferences.Editor editor,JoinPoint joinPoint){
        editor.apply();
    }

    /**
     * Returns the stored boolean, or the fallback when the key is missing or the preferences
     * object is null.
     */
    @Override
    public boolean get(String key, boolean fallback) {
        return mSharedPreferences != null ? mSharedPreferences.getBoolean(key, fallback) : fallback;
    }

    @Override
    public String get(String key, String fallback) {
        // May return null if the caller passes a null fallback and the key is absent.
        return mSharedPreferences != null ? mSharedPreferences.getString(key, fallback) : fallback;
    }

    @Override
    public int get(String key, int fallback) {
        return mSharedPreferences != null ? mSharedPreferences.getInt(key, fallback) : fallback;
    }

    @Override
    public long get(String key, long fallback) {
        // A value written by put(String, double) is also readable here, but it comes back as the
        // raw bit pattern rather than a rounded number.
        return mSharedPreferences != null ? mSharedPreferences.getLong(key, fallback) : fallback;
    }

    @Override
    public double get(String key, double fallback) {
        // The fallback is encoded to bits first so a missing key decodes back to exactly the
        // fallback; a key written by the long put is reinterpreted, so storing 1L and reading it
        // as a double yields 4.9E-324.
        return mSharedPreferences != null ?
                Double.longBitsToDouble(mSharedPreferences.getLong(key,
                        Double.doubleToRawLongBits(fallback))) : fallback;
    }


}
