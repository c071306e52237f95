/*
 * A dialog whose whole content is the loading view from LoadingViewHelper, set after the base
 * dialog's onCreate has run.
 */
package com.daltedex.matrixbase.view

import android.content.Context
import android.os.Bundle
import com.daltedex.matrixbase.mvp.view.BaseDialog

class LoadingDialog(context: Context) : BaseDialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LoadingViewHelper.createLoadingView(context))
    }
}
