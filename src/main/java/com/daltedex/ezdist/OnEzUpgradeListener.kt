/*
 * A callback the upgrade client uses to report whether its upgrade dialog will show and to get the
 * activity that hosts the dialog.
 */
package com.daltedex.ezdist

import androidx.fragment.app.FragmentActivity

/**
 * The caller of [EzUpgradeClient.checkUpgrade]: hears whether an upgrade dialog shows, and lends the
 * activity that hosts it. [showDialog] may be called on a network thread.
 */
interface OnEzUpgradeListener {
    fun showDialog(show: Boolean)

    /**
     * When this returns null, UpgradeDialogHandler calls showDialog(false) and shows nothing.
     */
    fun activity(): FragmentActivity?
}
