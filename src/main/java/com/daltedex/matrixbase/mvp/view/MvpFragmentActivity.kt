/*
 * Ties a presenter's lifetime to a fragment activity. onCreate builds the presenter with
 * createPresenter() after the base activity's setup and attaches the activity as its view.
 * onDestroy detaches the presenter and drops it before the base teardown.
 */
package com.daltedex.matrixbase.mvp.view

import android.os.Bundle
import com.daltedex.dialer.base.activity.BaseFragmentActivity

/** A presenter of an MVP screen: the screen attaches itself on create and detaches on destroy. */
interface IMvpPresenter {
    fun attachView(view: Any)
    fun detachView()
}

/**
 * A fragment activity with a presenter: createPresenter() is called on create, the presenter gets
 * this screen as its view, and is dropped on destroy.
 */
abstract class MvpFragmentActivity<P : IMvpPresenter> : BaseFragmentActivity() {
    /**
     * Null before onCreate and after onDestroy, so subclasses must not use it outside that window.
     */
    protected var mPresenter: P? = null

    abstract fun createPresenter(): P

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This runs after super.onCreate, so the base activity is set up before the presenter sees
        // it.
        mPresenter = createPresenter()
        mPresenter?.attachView(this)
    }

    override fun onDestroy() {
        // The presenter is detached before super.onDestroy, while the activity is still whole.
        mPresenter?.detachView()
        mPresenter = null
        super.onDestroy()
    }
}
