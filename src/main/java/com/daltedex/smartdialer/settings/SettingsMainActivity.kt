/*
 * Builds the settings page, which shows the host user's id and nickname, opens sub-pages, handles
 * login and logout, and records a StatRec event for each action. `getUserInfo` first reads a
 * cached id from `PrefUtil`. If that id is empty, it asks the presenter, and the presenter's
 * answer arrives in `onGetHostUserInfo`, which fills the same views and caches the id. An
 * `EVENT_LOGIN` bus event runs `getUserInfo` again, so a login made from this page refreshes the
 * header while the page is open.
 */
package com.daltedex.smartdialer.settings

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.util.Pair
import androidx.lifecycle.Observer

import com.daltedex.base.tplog.TLog
import com.daltedex.dialer.base.pref.PrefUtil
import com.daltedex.matrixbase.mvp.view.MvpFragmentActivity
import com.daltedex.smartdialer.feedback.AboutDaltedexActivity
import com.daltedex.smartdialer.feedback.CancelAccountActivity
import com.daltedex.smartdialer.feedback.RevokePermissionActivity
import com.daltedex.smartdialer.retrofit.model.GetUserIdResponse
import com.daltedex.smartdialer.settings.contract.HostUserInfoContract
import com.daltedex.smartdialer.settings.presenter.HostUserInfoPresenter
import com.daltedex.smartdialer.utils.loadCircle
import com.daltedex.smartdialer.widget.HeadView
import com.game.matrix_moneyball.R
import com.jeremyliao.liveeventbus.LiveEventBus
import com.tool.account.AccountUtil
import com.tool.componentbase.StatRec
import com.tool.feedback.FeedBackActivity
import kotlinx.android.synthetic.main.activity_settings_main.*

/**
 * 设置主页
 */
class SettingsMainActivity : MvpFragmentActivity<HostUserInfoContract.IPresenter>(),
    HostUserInfoContract.IView {

    companion object {

        /**
         * Lets callers open the page from any Context, including a non-Activity one.
         */
        @JvmStatic
        fun start(ctx: Context) {
            val intent = Intent(ctx, SettingsMainActivity::class.java)
            // A non-Activity context has no task to add the page to, and Android refuses such a
            // start without `FLAG_ACTIVITY_NEW_TASK`.
            if (ctx !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            ctx.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // `initView` uses synthetic view properties from this layout, so the layout must be set
        // first.
        setContentView(R.layout.activity_settings_main)

        initView()

        StatRec.record("path_setting", "setting_page_show")
    }

    private fun initView() {
        // head view
        rl_head_view.initData("设置", object : HeadView.IActionCallback {
            override fun onBackClick() {
                StatRec.record(
                    "path_setting", "setting_page_click",
                    Pair("click_id", "back")
                )
                finish()
            }
        })
        // Turns on the immersive title bar through `HeadView`, with the arguments `true` and `20`.
        rl_head_view.setImmersiveTitleBar(this, true, 20)

        layout_recommend_and_push.setOnClickListener {
            SettingsMessageReminderActivity.start(this)

            StatRec.record(
                "path_setting", "setting_page_click",
                Pair("click_id", "recommend")
            )
        }
        // Each row reuses a layout with the same `tv_to_next_title` id, so the lookup is scoped to
        // the row's ViewGroup to set only that row's title.
        findViewById<ViewGroup>(R.id.layout_recommend_and_push).findViewById<TextView>(R.id.tv_to_next_title).text =
            "推荐与新消息推送"
        layout_account_cancellation.setOnClickListener {
            CancelAccountActivity.start(this)

            StatRec.record(
                "path_setting", "setting_page_click",
                Pair("click_id", "cancel_account")
            )
        }
        findViewById<ViewGroup>(R.id.layout_account_cancellation).findViewById<TextView>(R.id.tv_to_next_title).text =
            "账号注销"

        layout_permission_cancellation.setOnClickListener {
            RevokePermissionActivity.start(this)

            StatRec.record(
                "path_setting", "setting_page_click",
                Pair("click_id", "cancel_permission")
            )
        }
        findViewById<ViewGroup>(R.id.layout_permission_cancellation).findViewById<TextView>(R.id.tv_to_next_title).text =
            "撤销授权"
        layout_feedback.setOnClickListener {
            // Opens the feedback page with an empty string as its second argument.
            FeedBackActivity.start(this, "")

            StatRec.record(
                "path_setting", "setting_page_click",
                Pair("click_id", "feedback")
            )
        }
        findViewById<ViewGroup>(R.id.layout_feedback).findViewById<TextView>(R.id.tv_to_next_title).text =
            "投诉与反馈"

        // 关于我们
        layout_about.setOnClickListener {
            AboutDaltedexActivity.start(this)

            StatRec.record(
                "path_setting", "setting_page_click",
                Pair("click_id", "about")
            )
        }
        findViewById<ViewGroup>(R.id.layout_about).findViewById<TextView>(R.id.tv_to_next_title).text =
            "关于我们"

        // login and logout
        tv_click_to_login.setOnClickListener {
            StatRec.record("path_setting", "setting_page_click", Pair("click_id", "login"))
            // Login finishes elsewhere; the page learns of it through the `EVENT_LOGIN` observer
            // below, not through a result here.
            AccountUtil.login(this, "setting")
        }
        tv_click_to_logout.setOnClickListener {
            StatRec.record("path_setting", "setting_page_click", Pair("click_id", "login_out"))
            AccountUtil.logout(this, false)
            // After logout the page closes instead of redrawing its header, so the old user's id
            // is not left on screen.
            finish()
        }

        getUserInfo()
        // The observer is bound to this activity's lifecycle. It refetches user info whenever a
        // login event is posted while the page is alive.
        LiveEventBus.get<Any>("EVENT_LOGIN").observe(this, Observer {
            TLog.i(TAG, "EVENT_LOGIN")
            getUserInfo()
        })
    }

    private fun getUserInfo() {
        // 用户 id 来自主业务
        TLog.i(
            TAG,
            "is login = [${AccountUtil.isLogged()}], is weixin login = [${AccountUtil.isWeixinLogin()}]"
        )
        // The `key_host_user_id` value is written by `onGetHostUserInfo`. A non-empty cache skips
        // the presenter request.
        val hostUserInfoId = PrefUtil.getKeyString("key_host_user_id", "")
        if (!TextUtils.isEmpty(hostUserInfoId)) {
            tv_user_id.setText(hostUserInfoId)

            // WeChat users see their WeChat nickname and avatar. Other users get a nickname built
            // from the id, which drops its first two characters and its last one. For example,
            // "ab12345c" (length 8) gives `substring(2, 7)` = "12345", shown as "用户12345".
            if (AccountUtil.isWeixinLogin()) {
                tv_nickname.setText(AccountUtil.getWeixinNickName())
                img_icon_me.loadCircle(AccountUtil.getWeixinHeadUrl())
            } else {
                tv_nickname.text = String.format(
                    "用户%s", hostUserInfoId.substring(2, hostUserInfoId.length - 1)
                )
            }
        } else {
            // With no cached id, the request goes to the presenter, whose result comes back in
            // `onGetHostUserInfo`. If `mPresenter` is null, nothing is requested.
            mPresenter?.getHostUserInfo()
        }

    }

    override fun createPresenter(): HostUserInfoContract.IPresenter {
        return HostUserInfoPresenter()
    }

    // Mirrors the cached-id branch of `getUserInfo` for a fresh response. An empty `result` leaves
    // the views unchanged and caches nothing, so the next `getUserInfo` asks the presenter again.
    override fun onGetHostUserInfo(hostUserInfo: GetUserIdResponse) {
        val idBean = hostUserInfo.toString()
        TLog.i(SettingsMainActivity::class.java, "idBean = $idBean")
        if (!TextUtils.isEmpty(hostUserInfo.result)) {
            tv_user_id.setText(hostUserInfo.result)

            if (AccountUtil.isWeixinLogin()) {
                tv_nickname.setText(AccountUtil.getWeixinNickName())
                img_icon_me.loadCircle(AccountUtil.getWeixinHeadUrl())
            } else {
                tv_nickname.text = String.format(
                    "用户%s",
                    hostUserInfo.result.substring(2, hostUserInfo.result.length - 1)
                )
            }

            // Caching the id lets later `getUserInfo` calls, such as the one after `EVENT_LOGIN`,
            // fill the header without another presenter request.
            PrefUtil.setKey("key_host_user_id", hostUserInfo.result)
            TLog.i(TAG, "host user id = ${PrefUtil.getKeyString("key_host_user_id", "")}")
        }
    }

}
