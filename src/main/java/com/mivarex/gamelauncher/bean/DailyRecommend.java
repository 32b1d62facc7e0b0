/*
 * Holds one daily recommendation feed item parsed from an org.json object. The TYPE constants name
 * where feedType should lead, and the EXTRA constants are fixed key strings for its values.
 */
package com.mivarex.gamelauncher.bean;

import org.json.JSONObject;

public class DailyRecommend {

    //要跳转到公告页面
    public static final int TYPE_NOTICE = 1;
    //要跳转到抽奖页面
    public static final int TYPE_LOTTERY = 2;
    //要跳转到应用详情页面
    public static final int TYPE_APP_DETAIL = 3;
    //跳转到游戏列表
    public static final int TYPE_CATEGORY_GAME = 4;
    //跳转到黑鲨助手- 首页
    public static final int TYPE_BSAMAGENT_MAIN = 5;
    //跳转到礼包详情
    public static final int TYPE_GIFT_DETAIL = 6;
    //跳转到应用升级
    public static final int TYPE_APP_UPGRADE = 100;

    /**
     * The same key string must be used when a value is stored and when it is read back.
     */
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_URL = "url";
    public static final String EXTRA_PKG = "pkg";
    public static final String EXTRA_FROM = "from";
    public static final String EXTRA_SUBFROM = "subFrom";
    public static final String EXTRA_ACTION_ID = "actId";
    public static final String EXTRA_FEED_TYPE = "feedType";

    public String imgUrl;
    public String kaiserImgUrl;
    public String title;
    public int feedType;
    public String pkgName;
    public int feedId;
    public String feedUrl;

    /**
     * Returns null for a null object. Otherwise every field is filled with optString or optInt, so
     * a missing key gives an empty string or 0 instead of throwing.
     */
    public static DailyRecommend parseFromJSONObject(JSONObject jo) {
        DailyRecommend dr = null;
        if (jo != null) {
            dr = new DailyRecommend();
            dr.imgUrl = jo.optString("ImgURL");
            dr.kaiserImgUrl = jo.optString("KaiserImgUrl");
            dr.title = jo.optString("Title");
            // optInt also converts numeric strings, so a FeedType of "3" becomes 3, the value of
            // TYPE_APP_DETAIL; an unparsable value gives 0, which matches no TYPE constant.
            dr.feedType = jo.optInt("FeedType");
            dr.pkgName = jo.optString("PkgName");
            dr.feedId = jo.optInt("FeedId");
            dr.feedUrl = jo.optString("FeedURL");
        }
        return dr;
    }

    @Override
    public String toString() {
        return "DailyRecommend{" +
                "imgUrl='" + imgUrl + '\''
                + "kaiserImgUrl='" + kaiserImgUrl + '\''
                + ", title='" + title + '\'' +
                ", feedType=" + feedType +
                ", pkgName='" + pkgName + '\'' +
                ", feedId=" + feedId +
                ", feedUrl='" + feedUrl + '\'' +
                '}';
    }

}
