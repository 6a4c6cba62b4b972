// Stand-in for Firebase Realtime Database's DatabaseReference: hands its listeners the snapshot at
// its path on the main thread, as Firebase does; value listeners again when that data changes, until
// they are removed.
package com.google.firebase.database

import android.os.Handler
import android.os.Looper

class DatabaseReference internal constructor(private val database: FirebaseDatabase, internal val path: String) {

    val key: String? get() = path.substringAfterLast('/').ifEmpty { null }

    /**
     * Unlike Firebase, invalid path characters raise no error here.
     */
    fun child(pathString: String): DatabaseReference =
        DatabaseReference(database, listOf(path, pathString.trim('/')).filter { it.isNotEmpty() }.joinToString("/"))

    fun addValueEventListener(listener: ValueEventListener): ValueEventListener {
        deliver(listener)
        return listener
    }

    fun removeEventListener(listener: ValueEventListener) = database.unwatch(listener)

    private fun deliver(listener: ValueEventListener) {
        Handler(Looper.getMainLooper()).post {
            val root = try {
                database.read()
            } catch (e: Exception) {
                listener.onCancelled(DatabaseError(DatabaseError.UNAVAILABLE, e.toString()))
                return@post
            }
            val value = DataSnapshot.at(root, path)
            database.watch(this, listener, value)
            listener.onDataChange(DataSnapshot(key, value))
        }
    }
}
