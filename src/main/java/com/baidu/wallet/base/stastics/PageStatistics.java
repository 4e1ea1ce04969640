/*
 * Holds one session's page-view records and converts them to and from JSON. addPage appends a
 * PageRecord. toJson emits an object with dim_sess_st_time and a dim_sess_pv array whose elements
 * use dim_prepage_id and dim_page_* keys. loadFromJson reads an array of such elements and
 * replaces the list. Both methods lock the pages list while they use it; the session start time is
 * set at construction and by reset, and loadFromJson never restores it.
 */
package com.baidu.wallet.base.stastics;

import com.baidu.wallet.core.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 记录了页面统计数据定义
 *
 */
public class PageStatistics {
    /**
     * Has no setters, so its values are fixed by the constructor.
     */
    class PageRecord {
        private long prepageId = 0;// 前置页面id（上级页面）

        private String pageName = "";// 页面名称

        private long duration = 0;// 页面显示时间

        private long startTime = 0;// 页面显示开始时间

        private long endTime = 0;// 页面显示结束时间

        private String expNo = null;

        private String orderNo = null;

        private String internalNo = null;// 内部号

        private String pageType = null;// 页面类型

        public PageRecord(long prepageId, String pageName, long duration,
                          long startTime, long endTime, String expNo, String orderNo,
                          String internalNo, String pageType) {
            this.prepageId = prepageId;
            this.pageName = pageName;
            this.duration = duration;
            this.startTime = startTime;
            this.endTime = endTime;
            this.expNo = expNo;
            this.orderNo = orderNo;
            this.internalNo = internalNo;
            this.pageType = pageType;
        }

        public long getPrepageId() {
            return prepageId;
        }

        public String getPageName() {
            return pageName;
        }

        public long getDuration() {
            return duration;
        }

        public long getStartTime() {
            return startTime;
        }

        public long getEndTime() {
            return endTime;
        }

        public String getExpNo() {
            return expNo;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public String getInternalNo() {
            return internalNo;
        }

        public String getPageType() {
            return pageType;
        }

    }

    /**
     * Written by toJson as dim_sess_st_time.
     */
    private long sessionStartTime = 0;// 页面session开始时间，单位是ms

    /**
     * Raw list of PageRecord items in the order they were added.
     */
    List pages = new ArrayList();

    public PageStatistics() {
        setSessionStartTime(System.currentTimeMillis());
    }

    /**
     * Starts a new session: drops all records and stamps the start time with the current clock.
     */
    public void reset() {
        pages.clear();
        setSessionStartTime(System.currentTimeMillis());
    }

    public void setSessionStartTime(long sessionStartTime) {
        this.sessionStartTime = sessionStartTime;
    }

    /**
     * Appends in call order with no duplicate or time check, so duration need not equal endTime
     * minus startTime.
     */
    public void addPage(long prepageId, String pageName, long duration,
                        long startTime, long endTime, String expNo, String orderNo,
                        String internalNo, String pageType) {
        PageRecord pr = new PageRecord(prepageId, pageName, duration,
                startTime, endTime, expNo, orderNo, internalNo, pageType);
        pages.add(pr);
    }

    /**
     * Expects a JSON array string, such as the dim_sess_pv array from toJson, not the whole toJson
     * object.
     */
    public void loadFromJson(String jsonStr) {
        JSONArray pv;
        synchronized (pages) {
            // The list is cleared before parsing, so a JSON error leaves only the records read
            // before the failing element. The four optional keys that toJson leaves out when
            // null are read back as null.
            pages.clear();
            try {
                pv = new JSONArray(jsonStr);
                for (int i = 0; i < pv.length(); ++i) {
                    JSONObject obj = pv.getJSONObject(i);
                    addPage(obj.getLong("dim_prepage_id"),
                            obj.getString("dim_page_name"),
                            obj.getLong("dim_page_dur"),
                            obj.getLong("dim_page_st_time"),
                            obj.getLong("dim_page_end_time"),
                            obj.optString("dim_page_exp_no", null),
                            obj.optString("dim_page_order_no", null),
                            obj.optString("dim_page_internal_no", null),
                            obj.optString("dim_page_type", null));
                }
            } catch (JSONException e) {
                LogUtil.d("wallet_stastics", e.toString());
            }
        }
    }

    /**
     * Reads each record by index under the pages lock and builds one JSON object per record, in
     * list order.
     */
    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        JSONArray sp = new JSONArray();
        try {
            jsonObject.put("dim_sess_st_time", sessionStartTime);
            synchronized (pages) {
                for (int i = 0; i < pages.size(); i++) {
                    JSONObject object = new JSONObject();
                    object.put("dim_prepage_id",
                            ((PageRecord) pages.get(i)).getPrepageId());
                    object.put("dim_page_name",
                            ((PageRecord) pages.get(i)).getPageName());
                    object.put("dim_page_dur",
                            ((PageRecord) pages.get(i)).getDuration());
                    object.put("dim_page_st_time",
                            ((PageRecord) pages.get(i)).getStartTime());
                    object.put("dim_page_end_time",
                            ((PageRecord) pages.get(i)).getEndTime());
                    // Fields whose value is null are left out, because JSONObject.put with a null
                    // value removes the key.
                    object.put("dim_page_exp_no",
                            ((PageRecord) pages.get(i)).getExpNo());
                    object.put("dim_page_order_no",
                            ((PageRecord) pages.get(i)).getOrderNo());
                    object.put("dim_page_internal_no",
                            ((PageRecord) pages.get(i)).getInternalNo());
                    object.put("dim_page_type",
                            ((PageRecord) pages.get(i)).getPageType());
                    sp.put(object);
                }
            }

            // A JSONException is swallowed below, so the returned object may lack dim_sess_pv.
            jsonObject.put("dim_sess_pv", sp);
        } catch (JSONException e) {
        }
        return jsonObject;
    }
}
