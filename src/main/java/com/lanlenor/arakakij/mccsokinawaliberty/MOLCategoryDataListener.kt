/*
 * Turns a Firebase snapshot of category nodes into usmcOkiLibertyMainCategory objects, one per
 * direct child, each carrying usmcOkiLibertyCategory entries built from that child's "subCategory"
 * node. Every field is read as text through toString on the child's value. The two levels treat
 * optional fields differently: a main category gets an empty string for a missing siteURL,
 * iconName or altTile, while a sub category reads those keys as nullable strings. A main category
 * is always passed "" as its second argument, and its sub category list is null rather than empty
 * when it has none.
 */
package com.lanlenor.arakakij.mccsokinawaliberty

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener

class MOLCategoryDataListener : ValueEventListener {
    // Get the Category Levels from Firebase....
    override fun onDataChange(dataSnapshot: DataSnapshot) {

        // When nothing is stored at the listened location, exists() is false and no categories are
        // built.
        if (dataSnapshot.exists()) {
            // These holders are reassigned for every child in the loop below, so each category
            // reads only its own node's values.
            var categoryId: String
            val categoriesList: MutableList<usmcOkiLibertyMainCategory> =
                ArrayList()
            var displayOrder: String
            var catTitle: String
            var segueId: String
            var siteURL: String
            var iconName: String
            var altTile: String
            // Each direct child of the snapshot is one main category, handled in the order the
            // snapshot yields its children.
            for (ds in dataSnapshot.children) {
                categoryId = ds.child("id").value.toString()
                catTitle = ds.child("title").value.toString()
                segueId = ds.child("segueID").value.toString()
                // Checking hasChild first means a category without a "siteURL" key gets an empty
                // string; iconName and altTile below follow the same rule.
                siteURL = if (ds.hasChild("siteURL")) {
                    ds.child("siteURL").value.toString()
                } else {
                    ""
                }
                iconName = if (ds.hasChild("iconName")) {
                    ds.child("iconName").value.toString()
                } else {
                    ""
                }
                displayOrder = ds.child("displayOrder").value.toString()
                altTile = if (ds.hasChild("altTile")) {
                    ds.child("altTile").value.toString()
                } else {
                    ""
                }
                val subCatList: MutableList<usmcOkiLibertyCategory> =
                    ArrayList()
                // Sub categories sit under the category's own "subCategory" node, one child per
                // entry; the list stays empty when that node is absent or has no children.
                if (ds.hasChild("subCategory")) {
                    val subCatSnap = ds.child("subCategory")
                    for (dsSub in subCatSnap.children) {
                        val catId = dsSub.child("id").value.toString()
                        // Each sub category stores its parent's id under "parentNodeID", so the
                        // link back to the main category is read from data rather than taken from
                        // categoryId.
                        val parentCatId = dsSub.child("parentNodeID").value.toString()
                        val subCatTitle = dsSub.child("title").value.toString()
                        // The sub category key is "SegueID" with a capital S, unlike "segueID" at
                        // the main level; Firebase keys are case sensitive, so each level must use
                        // its own spelling.
                        val subSegueId = dsSub.child("SegueID").value.toString()
                        val subDisplayOrder = dsSub.child("displayOrder").value.toString()
                        // At this level a missing optional key gives null, and the value is cast
                        // as a nullable String before being passed to the constructor through
                        // toString.
                        val subSiteURL = if (dsSub.hasChild("siteURL")) {
                            dsSub.child("siteURL").value as String?
                        } else {
                            null
                        }
                        val subIconName = if (dsSub.hasChild("iconName")) {
                            dsSub.child("iconName").value as String?
                        } else {
                            null
                        }
                        val subAltTile = if (dsSub.hasChild("altTile")) {
                            dsSub.child("altTile").value as String?
                        } else {
                            null
                        }
                        subCatList.add(
                            usmcOkiLibertyCategory(
                                catId,
                                parentCatId,
                                subCatTitle,
                                subSegueId,
                                subSiteURL.toString(),
                                subIconName.toString(), // this is the icon name...
                                subDisplayOrder,
                                subAltTile.toString() // this is the altTile title for image....

                            )
                        )
                    }
                }
                // The list size decides which constructor call runs: a category with at least one
                // sub category gets the filled list, and one with none gets null, so code reading
                // the result must allow for a null list.
                if (subCatList.size > 0) {
                    categoriesList.add(
                        usmcOkiLibertyMainCategory(
                            categoryId,
                            "",
                            catTitle,
                            segueId,
                            siteURL,
                            subCatList,
                            iconName,
                            displayOrder,
                            altTile // this is the alt tile title for image
                        )
                    )
                } else {
                    categoriesList.add(
                        usmcOkiLibertyMainCategory(
                            categoryId,
                            "",
                            catTitle,
                            segueId,
                            siteURL,
                            null,  //  subCatList = null in this command
                            iconName,
                            displayOrder,
                            altTile // this is the alt tile title for image
                        )
                    )
                }
            }
        }
    }

    override fun onCancelled(error: DatabaseError) {
        TODO("Not yet implemented")
    }
}
