package com.jalnoren.plugins.interfaces

/**
 * Contract a game-center plugin implements; GameCenterPao calls it by plugin name.
 */
interface IGameCenter {
    /**
     * 进入游戏中心
     */
    fun launch(goodsId: String)

    /**
     * 获取商品数据
     * @return String
     */
    fun getGoodsList(): String

    /**
     * 发送商品列表
     */
    fun postGoodsList()

    /**
     * 获取投放平台ID
     * @return String
     */
    fun getPlatformID(): String?

    /**
     * 检查支付结果
     */
    fun checkPay(goodsId: String)

    /**
     * 判断是否已经登陆
     * @return Boolean true:已经登陆 false:未登陆
     */
    fun isLogin(): Boolean
}
