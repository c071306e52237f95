/*
 * Shows the upgrade dialog on the listener's activity when an offer arrives, and keeps the
 * DialogViewController so later calls reach the same dialog. downloadSuccessful forwards the
 * download result to that controller. destroy dismisses the dialog and drops the controller.
 */
package com.daltedex.ezdist

import com.daltedex.ezdist.model.UpgradeDataBean

/**
 * Shows the upgrade dialog for the data the checks hand in (on the main thread), on the
 * listener's activity, and passes the download's success on to it.
 */
object UpgradeDialogHandler {

    private var mController: DialogViewController? = null

    internal fun setDialogData(dialogData: UpgradeDataBean) {
        // With no listener, or a listener that lends no activity, the dialog is skipped and the
        // listener, if any, hears false.
        val activity = EzUpgradeClient.mListener?.activity()
        if (activity == null) {
            EzUpgradeClient.mListener?.showDialog(false)
            return
        }
        // The controller is kept so that downloadSuccessful and destroy act on this dialog.
        mController = DialogViewController.instance(activity).apply { showDialog(dialogData) }
    }

    internal fun downloadSuccessful() {
        mController?.showDownloadSuccessful()
    }

    internal fun destroy() {
        mController?.getDialog()?.dismissAllowingStateLoss()
        // After this, downloadSuccessful does nothing until a new offer is shown.
        mController = null
    }
}
