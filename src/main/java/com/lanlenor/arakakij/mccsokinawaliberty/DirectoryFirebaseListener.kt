/*
 * Turns a Firebase snapshot of directory entries into usmcOkiLibertyDirectory objects, filtered
 * for the directory named by directoryFor. The entries are then sorted by contact text and handed
 * to the Directory screen. The list is assigned to molDirectoryList before runLoaders is called,
 * because DirectoryLoader reads that field. Errors during sorting or loading, and cancelled
 * queries, are both reported through ohSnap.
 */
package com.lanlenor.arakakij.mccsokinawaliberty

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener

import java.util.ArrayList

class DirectoryFirebaseListener(private val directoryFor: String,
                                private val directory: Directory) : ValueEventListener {

    override fun onDataChange(snapshot: DataSnapshot) {
        // A snapshot with no data leaves the screen's list and loaders untouched.
        if (snapshot.exists()) {
            var directoryData = ArrayList<usmcOkiLibertyDirectory>()
            for (snapshot_child in snapshot.children) {
                // Every child must carry all ten fields with these types, or the cast throws
                // before the try block below is reached. Firebase returns whole numbers as Long.
                val id : Long = snapshot_child.child("id").value as Long
                val camp : String = snapshot_child.child("camp").value as String
                val contact : String = snapshot_child.child("contact").value as String
                val dns : String = snapshot_child.child("dns").value as String
                val facility : String = snapshot_child.child("facility").value as String
                val frequent : Boolean = snapshot_child.child("frequent").value as Boolean
                val group : String = snapshot_child.child("group").value as String
                val notes : String = snapshot_child.child("notes").value as String
                val offbaseNumber : String = snapshot_child.child("offbaseNumber").value as String
                val poc_category : String = snapshot_child.child("poc_category").value as String

                // Entries with camp "*" are never listed; the rest are filtered by the requested directory
                if (camp != "*") {
                    // "command numbers" keeps only entries whose poc_category is "!".
                    if (directoryFor == "command numbers") {
                        if (poc_category == "!") {
                            // The eighth argument is always an empty string, and frequent is
                            // passed as the text "true" or "false".
                            var directoryLine = usmcOkiLibertyDirectory(
                                id.toString(),
                                contact,
                                facility,
                                camp,
                                group,
                                dns,
                                offbaseNumber,
                                "",
                                frequent.toString(),
                                poc_category,
                                notes)
                            directoryData.add(directoryLine)
                        }
                    } else if (directoryFor == "emergency numbers") {
                        // The emergency listing needs category "!!!" and a camp other than USMC or
                        // USN.
                        if (camp != "USMC" && camp != "USN" && poc_category == "!!!") {
                            var directoryLine = usmcOkiLibertyDirectory(
                                id.toString(),
                                contact,
                                facility,
                                camp,
                                group,
                                dns,
                                offbaseNumber,
                                "",
                                frequent.toString(),
                                poc_category,
                                notes)
                            directoryData.add(directoryLine)
                        }
                    } else if (directoryFor == "taxi" || directoryFor == "daiko") {
                        if (poc_category == "trans") {
                            if (group.lowercase() == "taxi" || group.lowercase() == "daiko") {
                                var directoryLine = usmcOkiLibertyDirectory(
                                    id.toString(),
                                    contact,
                                    facility,
                                    camp,
                                    group,
                                    dns,
                                    offbaseNumber,
                                    "",
                                    frequent.toString(),
                                    poc_category,
                                    notes)
                                directoryData.add(directoryLine)
                            }
                        }
                    } else {
                        // Any other directoryFor value lists every entry that passed the camp
                        // check.
                        var directoryLine = usmcOkiLibertyDirectory(
                            id.toString(),
                            contact,
                            facility,
                            camp,
                            group,
                            dns,
                            offbaseNumber,
                            "",
                            frequent.toString(),
                            poc_category,
                            notes)
                        directoryData.add(directoryLine)
                    }

                }
            }

            try {
                // Lists with zero or one entry skip sorting.
                if (directoryData.size > 1) {
                    directoryData.sortWith(DirectoryContactStringComparator())
                }
                // This must be set before runLoaders, because the loader reads molDirectoryList
                // when it runs.
                directory.molDirectoryList = directoryData
                directory.runLoaders()
            } catch (e : Exception) {
                directory.ohSnap(e.message.toString())
            }
                    }
    }

    /**
     * When the query is cancelled, its error message is passed to ohSnap.
     */
    override fun onCancelled(error: DatabaseError) {
        directory.ohSnap(error.message)
    }

}
