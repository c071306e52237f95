package com.daltedex.smartdialer;

import com.daltedex.dialer.base.activity.BaseFragmentActivity;

/**
 * The app's base screen: the base library's fragment activity (stats of the time on each screen,
 * Eden activity tracking), which the settings, about, cancel-account and splash screens extend.
 */
public abstract class TPBaseActivity extends BaseFragmentActivity {
}
