/*
 * Maps a JSON response through Gson. Code and Message give the outcome, and the nested Data block
 * describes a source and destination version and a file with its URL, validation string and size.
 * Each field uses a capitalised JSON key.
 */
package com.mivarex.gamelauncher.bean;

import com.google.gson.annotations.SerializedName;

public class ConfigCheckBean {

    @SerializedName("Code")
    public int code;

    @SerializedName("Message")
    public String message;

    @SerializedName("Data")
    public Data data;

    @Override
    public String toString() {
        return "ConfigCheckBean{" +
                "code=" + code +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * This is a static nested class, so Gson can build it without an enclosing ConfigCheckBean.
     */
    public static class Data {

        @SerializedName("AppName")
        public String appName;

        @SerializedName("Channel")
        public String channel;

        @SerializedName("Target")
        public String target;

        @SerializedName("SrcVersion")
        public String srcVersion;

        /**
         * The JSON key DstVersion lands in the field named version, while SrcVersion keeps its
         * matching name in srcVersion.
         */
        @SerializedName("DstVersion")
        public String version;

        @SerializedName("FileUrl")
        public String fileUrl;

        @SerializedName("FileValidation")
        public String fileValidation;

        /**
         * FileSize is read as a long, so sizes above Integer.MAX_VALUE, about 2 GB, still fit.
         */
        @SerializedName("FileSize")
        public long fileLength;

        /**
         * This is false when IsExistFile is missing from the response.
         */
        @SerializedName("IsExistFile")
        public boolean hasFile;

        /**
         * The JSON key is Context but the field is content; the SerializedName value, not the
         * field name, must match the JSON.
         */
        @SerializedName("Context")
        public String content;

        @SerializedName("Description")
        public String description;

        @Override
        public String toString() {
            return "Data{" +
                    "appName='" + appName + '\'' +
                    ", channel='" + channel + '\'' +
                    ", target='" + target + '\'' +
                    ", srcVersion='" + srcVersion + '\'' +
                    ", version='" + version + '\'' +
                    ", fileUrl='" + fileUrl + '\'' +
                    ", fileValidation='" + fileValidation + '\'' +
                    ", fileLength=" + fileLength +
                    ", hasFile=" + hasFile +
                    ", content='" + content + '\'' +
                    ", description='" + description + '\'' +
                    '}';
        }
    }
}
