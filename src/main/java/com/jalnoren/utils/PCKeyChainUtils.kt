package com.jalnoren.utils

/**
 * 家长中心的数据（设置、用户信息、生日等），存在 KeyChain 里，应用重装或重启后仍在
 */
object PCKeyChainUtils {

    @JvmOverloads
    fun getValues(key: String, defValue: String = ""): String {
        return KeyChainUtil.get().getKeyChain(key, defValue) ?: defValue
    }

    fun setKeyData(key: String, value: String?) {
        KeyChainUtil.get().setKeyChain(key, value)
    }
}
