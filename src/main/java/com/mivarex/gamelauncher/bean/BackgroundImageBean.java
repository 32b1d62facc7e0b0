/*
 * Holds a response listing background image entries: Succ and Msg carry the status, and Data holds
 * BGImageInfo items with large and medium image URL lists and an article link.
 */
package com.mivarex.gamelauncher.bean;

import java.util.List;

public class BackgroundImageBean {

    public int Succ;
    public String Msg;
    public List<BGImageInfo> Data;

    /**
     * This is a non-static inner class, so each instance holds a reference to an enclosing
     * BackgroundImageBean.
     */
    public class BGImageInfo {
        public int id;//资讯id
        public String label;//资讯标签名称
        public String module;//资讯包名
        public String createtime;//创建时间戳
        public int is_enable;//状态
        public String article_flag;//文章标识
        public List<String> images;//大图背景url
        public List<String> mid_images;//中图背景url
        public String article_url;//跳转文章url
    }
}
