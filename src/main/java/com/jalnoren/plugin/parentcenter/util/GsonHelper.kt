/*
 * Wraps one shared Gson instance for turning objects into JSON and parsing JSON back. The parse
 * methods return null on malformed JSON instead of throwing. fromJsonObject goes through the
 * object's string form into fromJson, so both paths parse the same way.
 */
package com.jalnoren.plugin.parentcenter.util

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import org.json.JSONObject
import java.lang.reflect.Type

/**
 * Gson 工具类
 */
object GsonHelper {

    /**
     * This is created on first use and reused by every method.
     */
    private val gsonHolder = lazy { Gson() }
    private val gson: Gson by gsonHolder

    /**
     * 转换为JSON字符串
     */
    fun toJson(src: Any): String {
        return gson.toJson(src)
    }

    /**
     * 转换为JSON字符串（指定类型，支持泛型）
     */
    fun toJsonWithType(src: Any, typeOfSrc: Type): String {
        // Passing the type lets generic values such as lists keep their element type during
        // serialisation.
        return gson.toJson(src, typeOfSrc)
    }

    /**
     * 从JSONObject转换为对象
     */
    fun <T> fromJsonObject(json: JSONObject?, classOfT: Class<T>): T? {
        // A null JSONObject yields null without any parsing.
        return json?.let {
            fromJson(it.toString(), classOfT)
        }
    }

    /**
     * 从JSON字符串转换为对象
     */
    fun <T> fromJson(json: String, classOfT: Class<T>): T? {
        return try {
            gson.fromJson(json, classOfT)
        } catch (e: JsonSyntaxException) {
            e.printStackTrace()
            null
        }
    }

    /**
     * 从JSON字符串转换为对象（支持泛型类型）
     */
    fun <T> fromJsonWithType(json: String, typeOfT: Type): T? {
        return try {
            // The Type form is needed for generic targets, for example a TypeToken type for a
            // list, which a Class cannot express.
            gson.fromJson(json, typeOfT)
        } catch (e: JsonSyntaxException) {
            e.printStackTrace()
            null
        }
    }
}
