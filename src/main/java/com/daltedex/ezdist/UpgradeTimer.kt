/*
 * Counts seconds on a Handler chain and, once the count reaches HOUR_2_SEC times an interval read
 * from SPUtil, asks UpgradeHttpClient for an upgrade check with EzUpgradeClient's token and then
 * halts. start() resets the counter and cancels pending ticks so only one chain runs; each tick
 * either reschedules itself through timing() or ends through stop().
 */
package com.daltedex.ezdist

import android.os.Handler
import android.os.Message
import com.daltedex.ezdist.util.SPUtil
import com.daltedex.ezdist.util.upgradeLog
import com.game.matrix_moneyball.StringDecoder

object UpgradeTimer {
    private val TAG = StringDecoder.decode("")
    /**
     * Handler() binds to the Looper of the thread that first touches this object, and throws on a
     * thread without one.
     */
    private var mTimerHandler = UpgradeTimerHandler()

    // 运行时长
    private var timeCounter = 0
    // 检查间隔
    private var frequency = 0

    internal fun start() {
        upgradeLog(TAG, StringDecoder.decode(""))
        mTimerHandler.removeCallbacksAndMessages(null)
        timeCounter = 0
        // The interval is read once and carried in each message's arg1, so a later preference
        // change applies only on the next start().
        frequency = SPUtil.getInstance().getInt(StringDecoder.decode(""))
        timing()
    }

    internal fun stop() {
        upgradeLog(TAG, StringDecoder.decode(""))
        mTimerHandler.removeCallbacksAndMessages(null)
    }

    private fun timing() {
        mTimerHandler.obtainMessage().run {
            what = WHAT_START
            arg1 = frequency
            // A one-second delay makes timeCounter a count of seconds since start().
            mTimerHandler.sendMessageDelayed(this, 1000)
        }
    }

    private const val WHAT_START = 0

    private class UpgradeTimerHandler: Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                WHAT_START -> {
                    timeCounter++
                    if (timeCounter >= HOUR_2_SEC * msg.arg1) {
                        EzUpgradeClient.mToken?.let { token ->
                            UpgradeHttpClient.requestUpgrade(token)
                        }
                        upgradeLog(
                            StringDecoder.decode(""),
                            StringDecoder.decode("") + timeCounter
                        )
                        UpgradeTimer.stop()
                    } else {
                        UpgradeTimer.timing()
                    }
                }
                else -> { }
            }
        }
    }
}
