// The views of layout activity_settings_main, by id, as the removed kotlin-android-extensions
// plugin made them: each property looks its view up in the activity.
package kotlinx.android.synthetic.main.activity_settings_main

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.daltedex.smartdialer.widget.HeadView
import com.game.matrix_moneyball.R

/**
 * Every property calls findViewById again on each read, so nothing is cached. Two reads of the
 * same property walk the view tree twice, so keep a local when a view is used repeatedly.
 */
val Activity.rl_head_view: HeadView get() = findViewById<HeadView>(R.id.rl_head_view)
val Activity.layout_recommend_and_push: View get() = findViewById<View>(R.id.layout_recommend_and_push)
val Activity.layout_account_cancellation: View get() = findViewById<View>(R.id.layout_account_cancellation)
val Activity.layout_permission_cancellation: View get() = findViewById<View>(R.id.layout_permission_cancellation)
val Activity.layout_feedback: View get() = findViewById<View>(R.id.layout_feedback)
val Activity.layout_about: View get() = findViewById<View>(R.id.layout_about)
/**
 * The login and logout entries are typed as plain View, so only View methods such as visibility
 * and click listeners are reachable without a cast.
 */
val Activity.tv_click_to_login: View get() = findViewById<View>(R.id.tv_click_to_login)
val Activity.tv_click_to_logout: View get() = findViewById<View>(R.id.tv_click_to_logout)
/**
 * The user id and nickname are typed as TextView, so their text can be set without a cast.
 */
val Activity.tv_user_id: TextView get() = findViewById<TextView>(R.id.tv_user_id)
val Activity.tv_nickname: TextView get() = findViewById<TextView>(R.id.tv_nickname)
/**
 * Typed as ImageView, so an avatar can be set on it directly.
 */
val Activity.img_icon_me: ImageView get() = findViewById<ImageView>(R.id.img_icon_me)
