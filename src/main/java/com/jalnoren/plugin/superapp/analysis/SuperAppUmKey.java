package com.jalnoren.plugin.superapp.analysis;

/**
 * Umeng event keys; each value must match the constant of the same name in SuperAppAiolos, since
 * both are sent together for one event.
 */
public interface SuperAppUmKey {

    /**
     * 提交数据到本地时上报
     * name:super_app_submit_data_local
     * message:提交数据到本地时
     * param:null
     */
    String SUBMIT_DATA_LOCAL = "b036d5cc18434d249bf4e2d473314d0b";

    /**
     * 提交数据到服务器时上报
     * name:super_app_submit_data_server
     * message:提交数据到服务器时
     * param:null
     */
    String SUBMIT_DATA_SERVER = "56a780142bd24643be870cf37eb17fb6";

    /**
     * 获取远程数据成功上报
     * name:super_app_get_data_successfully
     * message:获取远程数据成功
     * param:null
     */
    String GET_DATA_SUCCESSFULLY = "535839c03e004ccc9bd33eabfe627f55";

    /**
     * 获取远程数据失败上报
     * name:super_app_get_data_failed
     * message:获取远程数据失败
     * param:null
     */
    String GET_DATA_FAILED = "333002b9330142c7bd613670b6338549";
}
