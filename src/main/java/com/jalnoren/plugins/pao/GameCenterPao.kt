/*
 * Forwards each game-center call to the plugin that BasePao.getPlugin returns for
 * "GameCenterForLY", cast to IGameCenter. When that plugin is null, the calls do nothing and the
 * getters return null; a plugin of another type makes the cast throw.
 */
package com.jalnoren.plugins.pao

import com.jalnoren.plugins.interfaces.IGameCenter

object GameCenterPao {
    private var pluginName: String = "GameCenterForLY"

    /**
     * 进入游戏中心
     */
    fun launch(goods: String){
        (BasePao.getPlugin(pluginName) as IGameCenter?)?.launch(goods)
    }

    /**
     * 获取商品数据
     * @return String
     */
    fun getGoodsData(): String? {
        return (BasePao.getPlugin(pluginName) as IGameCenter?)?.getGoodsList()
    }

    /**
     * 发送商品列表
     */
    fun postGoodsList() {
        (BasePao.getPlugin(pluginName) as IGameCenter?)?.postGoodsList()
    }

    /**
     * 获取投放平台ID
     * @return String
     */
    fun getPlatformID(): String? {
        return (BasePao.getPlugin(pluginName) as IGameCenter?)?.getPlatformID()
    }

    /**
     * 检查支付结果
     */
    fun checkPay(goodsId: String) {
        (BasePao.getPlugin(pluginName) as IGameCenter?)?.checkPay(goodsId)
    }

    /**
     * 判断是否已经登陆
     * @return Boolean true:已经登陆 false:未登陆
     */
    fun isLogin(): Boolean {
        // Reports not logged in when no plugin is found.
        return (BasePao.getPlugin(pluginName) as IGameCenter?)?.isLogin() ?: false
    }
}
