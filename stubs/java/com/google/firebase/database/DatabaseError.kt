// Stand-in for Firebase Realtime Database's DatabaseError.
package com.google.firebase.database

class DatabaseError internal constructor(val code: Int, val message: String) {

    /**
     * Here details repeats the message; Firebase keeps a separate details string.
     */
    val details: String get() = message

    fun toException(): DatabaseException = DatabaseException(message)

    override fun toString() = "DatabaseError: $message"

    companion object {
        const val UNAVAILABLE = -10
    }
}

class DatabaseException(message: String) : RuntimeException(message)
