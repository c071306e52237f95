package com.daltedex.ezdist

import com.game.matrix_moneyball.StringDecoder

interface EzUpgradeConfig {

    /**
     * @param type 记录类型
     * @param path 记录路径
     * @param map 记录参数
     */
    fun record(type: String = StringDecoder.decode(""), path: String = StringDecoder.decode(""), map: HashMap<String, Any?>)
}
