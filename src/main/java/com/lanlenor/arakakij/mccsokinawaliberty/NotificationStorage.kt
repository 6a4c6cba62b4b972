package com.lanlenor.arakakij.mccsokinawaliberty

import android.content.Context

import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

import java.io.File

/**
 * The stored notifications file (Global.NOTIFICATION_DATA_FILE), kept as one JSON array.
 */
object NotificationStorage {

    private val listAdapter = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
        .adapter<List<usmcOkiLibertyNotification>>(Types.newParameterizedType(List::class.java, usmcOkiLibertyNotification::class.java))

    /**
     * Writers store bare objects joined by commas ("{..},{..}") or arrays; this collects every
     * top-level object, skipping braces inside strings, into one array. Blank text gives "".
     */
    fun fixNotificationJson(json: String): String {
        if (json.isBlank()) return ""
        val objects = ArrayList<String>()
        var depth = 0
        var start = 0
        var inString = false
        var escaped = false
        for ((i, c) in json.withIndex()) {
            if (inString) {
                // A backslash hides the next character, so \" inside a string does not end it.
                if (escaped) escaped = false else if (c == '\\') escaped = true else if (c == '"') inString = false
            } else if (c == '"') {
                inString = true
            } else if (c == '{') {
                // For example, {"a":{"b":1}},{"c":2} gives [{"a":{"b":1}},{"c":2}]; any "[" and
                // "]" outside objects are dropped.
                if (depth++ == 0) start = i
            } else if (c == '}' && depth > 0 && --depth == 0) {
                objects.add(json.substring(start, i + 1))
            }
        }
        // Non-blank text with no complete object gives "[]"; an unclosed trailing object is
        // dropped.
        return objects.joinToString(",", "[", "]")
    }

    /**
     * Adds the notification to the stored list unless one with the same mId is already there.
     */
    fun saveNotification(context: Context, notification: usmcOkiLibertyNotification) {
        val file = File(context.filesDir, Global().NOTIFICATION_DATA_FILE)
        val json = fixNotificationJson(if (file.exists()) file.readText() else "")
        val list = (if (json.isEmpty()) null else listAdapter.fromJson(json))?.toMutableList() ?: mutableListOf()
        // With a duplicate mId, the file is left as it was.
        if (list.any { it.mId == notification.mId }) return
        list.add(notification)
        // Rewrites the whole file as a plain JSON array.
        file.writeText(listAdapter.toJson(list))
    }
}
