/*
 * Describes one feature introduction entry: an image resource, a title, a list of description
 * lines and an optional video file name.
 */
package com.mivarex.gamelauncher.bean;

import java.util.List;

/**
 * Desc: 介绍功能Bean
 */
public class FunctionTeachingBean {

    public String title;
    public List<String> describeList;
    public int imageResource;
    public String videoFileName;

    /**
     * This constructor leaves videoFileName null, so code that checks it can tell an image-only
     * entry from one with a video.
     */
    public FunctionTeachingBean(int imageResource, String title, List<String> describeList) {
        this.imageResource = imageResource;
        this.title = title;
        this.describeList = describeList;
    }

    public FunctionTeachingBean(int imageResource, String title, List<String> describeList, String videoFileName) {
        this.imageResource = imageResource;
        this.title = title;
        this.describeList = describeList;
        this.videoFileName = videoFileName;
    }
}
