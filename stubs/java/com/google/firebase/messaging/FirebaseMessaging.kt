// Stand-in for Firebase Cloud Messaging (not served by the registries here): it keeps the set of
// topics this app is subscribed to; no messaging server is reached.
package com.google.firebase.messaging

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class FirebaseMessaging private constructor() {

    /** The topics subscribed to now. */
    val topics: MutableSet<String> = LinkedHashSet()

    fun subscribeToTopic(topic: String): Task<Void> {
        synchronized(topics) { topics.add(topic) }
        // Done at once, unlike Firebase's server-bound task.
        return Tasks.forResult(null)
    }

    fun unsubscribeFromTopic(topic: String): Task<Void> {
        synchronized(topics) { topics.remove(topic) }
        return Tasks.forResult(null)
    }

    companion object {
        private val sharedInstance by lazy { FirebaseMessaging() }

        @JvmStatic
        fun getInstance(): FirebaseMessaging = sharedInstance
    }
}
