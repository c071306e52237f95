// Stand-in for the mediation SDK's ZG install monitor. The real one follows the apps that its
// install ads promoted; this one keeps the package names handed to record() and asks the package
// manager, at each query, whether each is installed.
package com.eldedor.android.mediation.impl.zg.monitor;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class ZGSDK {
    private static Context sContext;
    private static final List<String> PACKAGES = new ArrayList<>();

    public static void initialize(Context context) {
        sContext = context.getApplicationContext();
    }

    /** Follows a promoted app (the SDK's part when an install ad is acted on). */
    public static synchronized void record(String packageName) {
        if (!PACKAGES.contains(packageName)) {
            PACKAGES.add(packageName);
        }
    }

    public static synchronized void queryAllAvailableRecord(Function1<List<ZGRecord>, Unit> callback) {
        List<ZGRecord> records = new ArrayList<>();
        for (String packageName : PACKAGES) {
            records.add(new ZGRecord(sContext, packageName));
        }
        callback.invoke(records);
    }
}
