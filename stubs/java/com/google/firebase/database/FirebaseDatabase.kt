// Stand-in for Firebase Realtime Database (not served by the registries here): only the members the
// app calls. The whole database is one JSON document read from the file that the system property
// "firebase.database.file" names (default: the sample stubs/sample-database.json).
package com.google.firebase.database

import java.io.File

class FirebaseDatabase private constructor() {

    fun getReference(path: String): DatabaseReference = DatabaseReference(this, path.trim('/'))

    /** The document as Long, Double, Boolean, String, Map and List values, read anew at each call. */
    internal fun read(): Any? = JsonValues.parse(File(System.getProperty(FILE_SETTING, DEFAULT_FILE)).readText())

    companion object {
        const val FILE_SETTING = "firebase.database.file"
        const val DEFAULT_FILE = "stubs/sample-database.json"
        private val sharedInstance by lazy { FirebaseDatabase() }

        @JvmStatic
        fun getInstance(): FirebaseDatabase = sharedInstance
    }
}
