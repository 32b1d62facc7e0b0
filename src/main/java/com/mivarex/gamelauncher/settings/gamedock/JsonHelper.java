package com.mivarex.gamelauncher.settings.gamedock;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * <pre>
 *     desc  : json帮助器
 * </pre>
 */
public class JsonHelper {

    /**
     * A single Gson instance is shared by all calls. Gson instances are thread-safe.
     */
    private static final Gson GSON = new Gson();

    /**
     * The constructor is package-private, and every member is static.
     */
    JsonHelper() {

    }

    /**
     * 将对象转成json字符串
     *
     * @param src 待装换的对象实体
     * @return json字符串
     */
    public static String toJson(Object src) {
        return GSON.toJson(src);
    }

    /**
     * 将对象转成json字符串
     *
     * @param src    待装换的对象实体
     * @param base64 是否进行base64转码
     * @return json字符串
     */
    public static String toJson(Object src, boolean base64) {
        String result = GSON.toJson(src);
        if (base64) {
            // Base64 is applied to the finished JSON text, so the result must be decoded before
            // parsing.
            result = Base64Utils.toBase64(result);
        }
        return result;
    }

    /**
     * 将对象转成json字符串
     *
     * @param src       待装换的对象实体
     * @param ObjecType 泛型类型
     * @return json字符串
     */
    public static String toJson(Object src, Type ObjecType) {
        return GSON.toJson(src, ObjecType);
    }

    /**
     * 将对象转成json字符串
     *
     * @param src       待装换的对象实体
     * @param ObjecType 泛型类型
     * @param base64    是否进行base64转码
     * @return json字符串
     */
    public static String toJson(Object src, Type ObjecType, boolean base64) {
        String result = GSON.toJson(src, ObjecType);
        if (base64) {
            result = Base64Utils.toBase64(result);
        }
        return result;
    }

    /**
     * 将json字符串转成对象
     *
     * @param json  json字符串
     * @param clazz 待装换类型
     * @return 转换后的对象实体
     */
    public static <T> T fromJson(String json, Class<T> clazz) {
        // A null input returns null without reaching Gson.
        if (json == null) {
            return null;
        }
        return GSON.fromJson(json, clazz);
    }

    /**
     * 将json字符串转成对象
     *
     * @param json   json字符串
     * @param clazz  待装换类型
     * @param base64 是否进行base64转码
     * @return 转换后的对象实体
     */
    public static <T> T fromJson(String json, Class<T> clazz, boolean base64) {
        if (json == null) {
            return null;
        }
        if (base64) {
            // The text is decoded before parsing, which reverses toJson(src, true).
            json = Base64Utils.fromBase64(json);
        }
        return GSON.fromJson(json, clazz);
    }

    /**
     * 将json字符串转成对象
     *
     * @param json json字符串
     * @param type 待装换类型
     * @return 转换后的对象实体
     */
    public static <T> T fromJson(String json, Type type) {
        // This overload takes a Type so that generic targets such as List<Item> can be parsed,
        // since a Class cannot carry type arguments.
        if (json == null) {
            return null;
        }
        return GSON.fromJson(json, type);
    }

    /**
     * 将json字符串转成对象
     *
     * @param json   json字符串
     * @param type   待装换类型
     * @param base64 是否进行base64转码
     * @return 转换后的对象实体
     */
    public static <T> T fromJson(String json, Type type, boolean base64) {
        if (json == null) {
            return null;
        }
        if (base64) {
            json = Base64Utils.fromBase64(json);
        }
        return GSON.fromJson(json, type);
    }
}
