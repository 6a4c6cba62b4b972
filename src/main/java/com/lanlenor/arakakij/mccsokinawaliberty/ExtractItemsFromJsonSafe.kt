/*
 * Parses a JSON object string and returns its "items" array; a missing or non-array "items", or
 * any parsing failure, yields a new empty JSONArray.
 */
package com.lanlenor.arakakij.mccsokinawaliberty

import org.json.JSONArray
import org.json.JSONObject

internal fun extractItemsFromJsonSafe(jsonString: String): JSONArray {
    return try {
        val jsonObject = JSONObject(jsonString)
        if (jsonObject.has("items") && jsonObject["items"] is JSONArray) {
            jsonObject.getJSONArray("items")
        } else {
            JSONArray()
        }
    } catch (e: Exception) {
        e.printStackTrace()
        JSONArray()
    }
}
