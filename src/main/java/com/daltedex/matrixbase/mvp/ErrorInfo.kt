/*
 * Holds an error's tip text, code and message, any of them null, and logs the code and message
 * through TLog under a fixed decoded tag together with a caller-supplied class name.
 */
package com.daltedex.matrixbase.mvp

import com.daltedex.base.tplog.TLog
import com.game.matrix_moneyball.StringDecoder

data class ErrorInfo(val errorTips: String?, val errorCode: Int?, val errorMsg: String?) {
    companion object {
        private var ERROR_TAG: String = StringDecoder.decode("")
        /**
         * Writes errorCode, errorMsg and classStr joined by decoded strings, leaving errorTips
         * out; a null code or message appears as the text null.
         */
        fun printErrorMsg(msg: ErrorInfo, classStr: String) {
            TLog.e(ERROR_TAG, StringDecoder.decode("") + msg.errorCode + StringDecoder.decode("") + msg.errorMsg + StringDecoder.decode("") + classStr)
        }
    }

    override fun toString(): String {
        return StringDecoder.decode("") + errorTips + StringDecoder.decode("") + errorCode + StringDecoder.decode("") + errorMsg + StringDecoder.decode("")
    }
}
