/*
 * Names an app by package and display name, together with the feature style codes it has. These
 * are read from JSON through one-letter Gson keys. The STYLE constants define the integer codes
 * that styleList carries.
 */
package com.mivarex.gamelauncher.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Desc: 野兽联合应用
 */
public class CooperationApp {
    //野兽功能类型 枚举常量定义
    public static final int STYLE_LAMPLIGHT = 1; //灯光效果
    public static final int STYLE_LIGHT_EFFECT = 2;//灯效方案
    public static final int STYLE_VIBRATOR = 3; //马达
    public static final int STYLE_FLOAT_WINDOW = 4; //悬浮窗
    public static final int STYLE_HIGH_FRAME_90 = 5; // 开启90帧模式
    public static final int STYLE_HIGH_FRAME_120 = 6; // 开启120帧模式
    public static final int STYLE_HIGH_FRAME_144 = 7; // 开启144帧模式

    @SerializedName("p")
    public String pkg;
    @SerializedName("n")
    public String name;
    /**
     * This is an Integer list so that Gson can map a JSON array of numbers; it stays null when the
     * s key is absent.
     */
    @SerializedName("s")
    public List<Integer> styleList;

    @Override
    public String toString() {
        return "CooperationApp{" +
                "pkg='" + pkg + '\'' +
                ", name='" + name + '\'' +
                ", styleList=" + styleList +
                '}';
    }

    /**
     * A static nested value holder that describes how one style is shown: a description, a text
     * colour and a background resource.
     */
    public static class CooperationStyle {
        /**
         * id is package-private, so only code in this package can read it.
         */
        int id;
        public String desc;
        public int textColor;
        public int bgRes;

        public CooperationStyle(int id, String desc, int textColor, int bgRes) {
            this.id = id;
            this.desc = desc;
            this.textColor = textColor;
            this.bgRes = bgRes;
        }
    }
}
