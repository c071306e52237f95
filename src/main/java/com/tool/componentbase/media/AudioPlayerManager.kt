/*
 * Wraps one lazily created MediaPlayer in a state machine (idle, prepare, playing, pause, stop)
 * that plays a URL or a bundled asset. Playback can be limited to a start/end window in
 * milliseconds. Callers configure it with setArgument and then call play. MediaPlayer callbacks on
 * this object move the state forward, and a Handler re-posts this Runnable every second to enforce
 * the window's end. mPlayAble lets a prepared track wait in pause until changePlayableState
 * resumes it.
 */
package com.tool.componentbase.media

import android.media.MediaPlayer
import android.os.Handler
import com.daltedex.base.tplog.TLog
import com.daltedex.dialer.base.baseutil.BaseUtil
import com.game.matrix_moneyball.StringDecoder

class AudioPlayerManager : MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener ,
    MediaPlayer.OnPreparedListener, Runnable{

    private var mStatus = STATUS_IDLE
    /**
     * Lazy, so no MediaPlayer exists until first use; its listeners are attached once here.
     */
    private val mMediaPlayer by lazy {
        MediaPlayer().apply {
            setOnPreparedListener(this@AudioPlayerManager)
            setOnErrorListener(this@AudioPlayerManager)
            setOnCompletionListener(this@AudioPlayerManager)
        }
    }
    /**
     * Created without a Looper argument, so it uses the Looper of the thread that constructs this
     * object.
     */
    private val mHandler = Handler()
    /**
     * When false, a prepared track is parked in STATUS_PAUSE instead of starting.
     */
    private var mPlayAble = true
    private var url = ""
    /**
     * -1 disables the window; onPrepared and run both require 0 < startTime < endTime.
     */
    private var startTime = -1
    private var endTime = -1
    private var audioPlayerListener: AudioPlayListener? = null
    private var mediaDuration = 0

    /**
     * Stops any current playback first, so the player is reset and ready for the new data source
     * on the next play.
     */
    fun setArgument(url: String, listener: AudioPlayListener? = null, startTime: Int = -1, endTime: Int = -1): AudioPlayerManager {

        TLog.w(TAG, StringDecoder.decode("") + url)
        this.url = url
        this.audioPlayerListener = listener
        this.startTime = startTime
        this.endTime = endTime
        stop()
        return this
    }

    fun setInitPlayEnable(enable:Boolean) {
        this.mPlayAble = enable
    }

    /**
     * Acts only on pause-to-play or playing-to-pause. In other states it just stores the flag for
     * onPrepared to read.
     */
    fun changePlayableState(state: Boolean) {
        mPlayAble = state
        if (state) {
            if (mStatus == STATUS_PAUSE) {
                play()
            }
        } else {
            if (mStatus == STATUS_PLAYING) {
                pause()
            }
        }
    }

    fun play(){
        TLog.w(TAG, StringDecoder.decode("") + this.mStatus + StringDecoder.decode("") + url)
        when(this.mStatus){
            // STOP is handled like IDLE because stop has already reset the player.
            STATUS_IDLE , STATUS_STOP -> {
                try {
                    // Prefix-matched sources are prepared asynchronously and start in onPrepared.
                    // Anything else is opened as an asset path and prepared synchronously.
                    if (url.startsWith(StringDecoder.decode(""))) {
                        TLog.i(TAG, StringDecoder.decode(""))
                        mMediaPlayer.setDataSource(url)
                        mMediaPlayer.prepareAsync()
                    } else {
                        BaseUtil.getAppContext().assets.openFd(url).use { afd ->
                            mMediaPlayer.setDataSource(afd.fileDescriptor, afd.startOffset, afd.length)
                        }
                        mMediaPlayer.prepare()
                        TLog.i(TAG, StringDecoder.decode(""))
                    }
                    // Reached only if the prepare calls did not throw. After an exception, the
                    // status is left unchanged.
                    mStatus = STATUS_PREPARE
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            STATUS_PAUSE -> {
                // Resuming from pause needs mPlayAble; otherwise the call does nothing.
                if(mPlayAble){
                    mMediaPlayer.start()
                    mediaDuration = mMediaPlayer.duration
                    mStatus = STATUS_PLAYING
                    startTimer()
                }
            }
            else -> {

            }
        }
    }

    fun pause(){
        if(mStatus == STATUS_PLAYING){
            mMediaPlayer.pause()
            mStatus = STATUS_PAUSE
        }
    }

    fun stop(){
        TLog.w(TAG, StringDecoder.decode("") + mStatus + StringDecoder.decode("") + url)
        if(mStatus == STATUS_PLAYING || mStatus == STATUS_PAUSE || mStatus == STATUS_PREPARE){
            // A player that is still preparing has never started, so only reset is applied to it.
            if(mStatus != STATUS_PREPARE){
                mMediaPlayer.seekTo(0)
                mMediaPlayer.stop()
            }
            // reset returns the player to its idle state, so setDataSource can be called again.
            mMediaPlayer.reset()
            mStatus = STATUS_STOP
            removeCallback()
        }
    }

    fun release(){
        mStatus = STATUS_IDLE
        mMediaPlayer.release()
        removeCallback()
    }

    override fun onCompletion(mp: MediaPlayer?) {
        TLog.w(TAG, StringDecoder.decode("") + mStatus + StringDecoder.decode("") + url)
        // Completion goes through stop first, so the state becomes STOP and the timer is removed
        // before the listener runs.
        stop()
        audioPlayerListener?.onPlayComplete()
    }

    override fun onPrepared(mp: MediaPlayer?) {
        // Example: startTime 2000 and endTime 5000 seek to 2 s here. startTime 0 skips the seek
        // because the window needs startTime > 0.
        if(startTime > 0 && endTime > 0 && startTime < endTime){
            mMediaPlayer.seekTo(startTime)
        }
        if(mPlayAble){
            mMediaPlayer.start()
            mediaDuration = mMediaPlayer.duration
            mStatus = STATUS_PLAYING
            startTimer()
        }else{
            mStatus = STATUS_PAUSE
        }
    }

    fun isInPlayState():Boolean{
        return mStatus == STATUS_PLAYING
    }

    /**
     * Polls once a second. With the 2000–5000 window, stop fires on the first tick whose position
     * is past 5000, so playback can overshoot by up to about a second.
     */
    override fun run() {
        val progress = mMediaPlayer.currentPosition
        val curDuration = mMediaPlayer.duration
        if(startTime > 0 && endTime > 0 && startTime < endTime && endTime < progress){
            stop()
        }else{
            startTimer()
        }
    }

    /**
     * Returning true marks the error as handled, so MediaPlayer does not follow it with
     * onCompletion and the listener is never told.
     */
    override fun onError(mp: MediaPlayer?, what: Int, extra: Int): Boolean {
        mMediaPlayer.reset()
        mStatus = STATUS_IDLE
        removeCallback()
        return true
    }

    /**
     * Each tick re-posts itself from run, so only removeCallbacks ends the loop.
     */
    private fun startTimer(){
        mHandler.postDelayed(this, 1000)
    }

    private fun removeCallback(){
        mHandler.removeCallbacks(this)
    }

    companion object {
        private const val STATUS_IDLE = 0
        private const val STATUS_PREPARE = 1
        private const val STATUS_PLAYING = 2
        private const val STATUS_PAUSE = 3
        private const val STATUS_STOP = 4

        private val TAG = StringDecoder.decode("")
    }
}
