// Stand-in for Firebase Realtime Database (not served by the registries here): only the members the
// app calls. The whole database is one JSON document read from the file that the system property
// "firebase.database.file" names (default: the sample stubs/sample-database.json). Value listeners
// stay registered until they are removed, as Firebase's do: when the document changes, each whose
// location changed is called again.
package com.google.firebase.database

import android.os.Handler
import android.os.Looper
import java.io.File

class FirebaseDatabase private constructor() {

    fun getReference(path: String): DatabaseReference = DatabaseReference(this, path.trim('/'))

    /** The document as Long, Double, Boolean, String, Map and List values, read anew at each call. */
    internal fun read(): Any? = JsonValues.parse(readText())

    private fun readText() = File(System.getProperty(FILE_SETTING, DEFAULT_FILE)).readText()

    private class Watch(val ref: DatabaseReference, val listener: ValueEventListener, var value: Any?)

    private val watches = ArrayList<Watch>()
    private var handler: Handler? = null
    /** The text the last poll saw: only a text that differs from it is parsed and compared. */
    private var polledText: String? = null
    private val poll = object : Runnable {
        override fun run() {
            val text = try { readText() } catch (e: Exception) { null }
            val root = if (text == null || text == polledText) null else try { JsonValues.parse(text) } catch (e: Exception) { null }
            polledText = text ?: polledText
            if (root != null) for (w in watches.toList()) {
                val value = DataSnapshot.at(root, w.ref.path)
                if (value != w.value) {
                    w.value = value
                    w.listener.onDataChange(DataSnapshot(w.ref.key, value))
                }
            }
            handler?.postDelayed(this, POLL_MS)
        }
    }

    /** Keeps [listener] on [ref], which has just been handed [value], on the main thread. */
    internal fun watch(ref: DatabaseReference, listener: ValueEventListener, value: Any?) {
        if (handler?.hasCallbacks(poll) != true) {
            // a main looper that runs no poll is a new one: the listeners of the old one are gone
            watches.clear()
            handler = Handler(Looper.getMainLooper()).apply { postDelayed(poll, POLL_MS) }
        }
        watches.add(Watch(ref, listener, value))
    }

    /** Calls [listener] no more. */
    internal fun unwatch(listener: ValueEventListener) {
        watches.removeAll { it.listener === listener }
    }

    companion object {
        private const val POLL_MS = 1000L
        const val FILE_SETTING = "firebase.database.file"
        const val DEFAULT_FILE = "stubs/sample-database.json"
        private val sharedInstance by lazy { FirebaseDatabase() }

        @JvmStatic
        fun getInstance(): FirebaseDatabase = sharedInstance
    }
}
