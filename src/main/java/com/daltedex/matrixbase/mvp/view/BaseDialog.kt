/*
 * A Dialog subclass that removes the window title before the dialog builds itself, so subclasses
 * only need to set their content in onCreate.
 */
package com.daltedex.matrixbase.mvp.view

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Window

/**
 * The base of the app's dialogs: a dialog without a title bar; subclasses set their content in
 * onCreate.
 */
open class BaseDialog(context: Context) : Dialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        // Window features must be requested before super.onCreate, because a feature requested
        // after content is set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
    }
}
