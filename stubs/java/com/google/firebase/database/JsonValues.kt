// Part of the Firebase Realtime Database stand-in: JSON text to the value types Firebase hands out
// (numbers as Long or Double, booleans, strings, maps and lists).
package com.google.firebase.database

import org.json.JSONArray
import org.json.JSONObject
import org.json.JSONTokener

internal object JsonValues {
    fun parse(text: String): Any? = convert(JSONTokener(text).nextValue())

    private fun convert(value: Any?): Any? = when (value) {
        is JSONObject -> value.keys().asSequence().associateWith { convert(value.opt(it)) }.filterValues { it != null }
        is JSONArray -> (0 until value.length()).map { convert(value.opt(it)) }
        is Int -> value.toLong()
        is Number -> if (value is Double || value is Float) value.toDouble() else value.toLong()
        JSONObject.NULL -> null
        else -> value
    }
}
