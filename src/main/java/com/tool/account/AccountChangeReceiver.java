/*
 * onReceive only clears AccountManager's cached cookie; the stored preferences are read again
 * lazily, on the next getCookie or getToken.
 */
package com.tool.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Told when the account changed (activation, login), also in the app's other processes: the
 * account state is read again from the stored preferences.
 */
public class AccountChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        AccountManager.getInst().reload();
    }
}
