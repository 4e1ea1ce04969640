/*
 * Stores string key-value pairs per file name, each file holding a Base64-encoded JSON object,
 * with an in-memory cache of every loaded file. Reads hit disk only on first access to a file or
 * when refresh is true; writes update the cached map, then rewrite the whole file. The directory
 * is picked once at initialization: the public keyChain folder if SDCardUtil.readSDCard() returns
 * true, otherwise the app's own path.
 */
package com.jalnoren.plugin.parentcenter.util

import android.text.TextUtils
import android.util.Base64
import com.jalnoren.app.C
import com.jalnoren.utils.SDCardUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.File

/**
 * 描述：键值对存储文件管理类
 */
object KeyValueStore {
    const val CODE_AIF = "aif"
    const val CODE_0001 = "0001"
    const val CODE_0002 = "0002"
    const val CODE_0003 = "0003"

    /**
     * Subclass captures the Map<String, String> generic type so Gson can deserialize into it.
     */
    private class MapTypeToken : TypeToken<Map<String, String>>()

    private val selfDir: String = C.Path.SELF_PATH
    private val publicDir: String = C.Path.PUBLIC_PATH + "keyChain/"
    private var currentDir: String = if (SDCardUtil.readSDCard()) publicDir else selfDir
    private val cache: MutableMap<String, MutableMap<String, String>> = mutableMapOf()

    /**
     * 获取键值对数据
     */
    fun getString(fileName: String, key: String): String {
        return getStringWithDefault(false, fileName, key, "")
    }

    /**
     * 获取键值对数据，如果不存在，使用默认值填充
     */
    fun getStringOrDefault(fileName: String, key: String, defaultValue: String): String {
        return getStringWithDefault(false, fileName, key, defaultValue)
    }

    /**
     * 获取键值对携带默认值
     * @param refresh 是否从文件重新读取
     */
    fun getStringWithDefault(
        refresh: Boolean,
        fileName: String,
        key: String,
        defaultValue: String,
    ): String {
        val value = readValue(refresh, fileName, key)
        // A missing key reads as the empty string, so both a missing key and a stored empty value
        // return defaultValue.
        if (TextUtils.isEmpty(value)) {
            return defaultValue
        }
        return value
    }

    fun readValue(refresh: Boolean, fileName: String, key: String): String {
        return loadFileMap(refresh, fileName)[key] ?: ""
    }

    /**
     * 存储键值对
     */
    fun putString(fileName: String, key: String, value: String) {
        putValue(false, fileName, key, value)
    }

    /**
     * 存储键值对
     */
    fun putValue(refresh: Boolean, fileName: String, key: String, value: String) {
        // fileMap is the cached instance, so the change is visible to readers before the write; if
        // writing fails, only the cache holds the new value.
        val fileMap = loadFileMap(refresh, fileName)
        fileMap[key] = value
        cache[fileName] = fileMap
        // For example, putString("aif", "k", "v") on an empty store writes the Base64 of
        // {"k":"v"}.
        writeFileMap(fileName, fileMap)
    }

    private fun loadFileMap(refresh: Boolean, fileName: String): MutableMap<String, String> {
        var fileMap = cache[fileName]
        if (refresh) {
            fileMap = readFileMap(fileName)
        } else {
            if (fileMap == null) {
                fileMap = readFileMap(fileName)
            }
        }
        // A missing or unreadable file caches an empty map, so later non-refresh reads skip the
        // disk.
        cache[fileName] = fileMap ?: mutableMapOf()
        return cache[fileName] ?: mutableMapOf()
    }

    /**
     * 从对应的键值对文件中读取数据
     */
    private fun readFileMap(fileName: String): MutableMap<String, String>? {
        var fileMap: MutableMap<String, String>? = null
        try {
            val file = File(currentDir + fileName)
            if (file.exists()) {
                val bytes = file.readBytes()
                try {
                    val type = MapTypeToken().type
                    fileMap = Gson().fromJson(String(Base64.decode(bytes, Base64.DEFAULT)), type)
                } catch (e: Exception) {
                    // Content that fails Base64 decoding or JSON parsing is deleted, and the
                    // method returns null.
                    deleteFile(fileName)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return fileMap
    }

    private fun writeFileMap(fileName: String, fileMap: Map<String, String>?) {
        if (fileMap == null) {
            return
        }
        try {
            val file = getFile(fileName)
            val contentJson = Gson().toJson(fileMap)
            val encodeContent =
                Base64.encodeToString(contentJson.toByteArray(), Base64.DEFAULT).toByteArray()
            file.writeBytes(encodeContent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun getFile(fileName: String): File {
        val file = File(currentDir + fileName)
        if (file.exists()) {
            return file
        }
        // Missing parent directories and the file itself are created before the first write.
        val parentFile = file.parentFile
        if (parentFile != null && !parentFile.exists()) {
            parentFile.mkdirs()
        }
        file.createNewFile()
        return file
    }

    fun deleteFile(fileName: String) {
        val file = File(currentDir + fileName)
        // Only an existing regular file is removed; the cached map for fileName stays, so
        // non-refresh reads still return the old values.
        if (file.isFile && file.exists()) {
            file.absoluteFile.delete()
        }
    }
}
