package com.lanlenor.arakakij.mccsokinawaliberty

import androidx.recyclerview.widget.DiffUtil

/**
 * Both lists are read by index during the diff, so neither may change until the diff finishes.
 */
class _molNotificationSubscriptionDiffUtilCallback(private val oldList : List<molNotificationSubCategory>, private val updatedList : List<molNotificationSubCategory>) : DiffUtil.Callback() {


    /**
     * These keys name the entries of the change payload; a binder that reads the payload must use
     * the same strings.
     */
    companion object {
        const val TITLE_KEY = "title"
        const val CATEGORY_KEY = "category"
        const val STATUS_KEY = "status"


    }



    override fun getOldListSize(): Int {
        return oldList.size
    }

    override fun getNewListSize(): Int {
        return updatedList.size
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldMolEntity = oldList[oldItemPosition]
        val newMolEntity = updatedList[newItemPosition]

        // Identity rests on mId alone; items with equal mId are matched as the same row and can be
        // moved rather than removed and re-added.
        return (oldMolEntity.mId == newMolEntity.mId)
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldMolEntity = oldList[oldItemPosition]
        val newMolEntity = updatedList[newItemPosition]

        // Title, category and subscription status count as content, the fields getChangePayload
        // reports; a change to any of them refreshes that cell.
        return (oldMolEntity.mNotifcationSubscriptionStatus == newMolEntity.mNotifcationSubscriptionStatus &&
                oldMolEntity.mNotificationTitle == newMolEntity.mNotificationTitle &&
                oldMolEntity.mNotificationCategory == newMolEntity.mNotificationCategory)
    }


    /**
     * Builds a partial-update payload holding only the fields that changed between the
     * old and the updated item, so a cell can be refreshed without rebinding all of it.
     *
     * @param oldItemPosition position of the item in oldList
     * @param newItemPosition position of the item in updatedList
     * @return a map of changed field keys to their new values
     */
    override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
        val oldMolEntity = oldList[oldItemPosition]
        val newMolEntity = updatedList[newItemPosition]

        val diffPayload = mutableMapOf<String, Any?>()
        val isTitleSame = (oldMolEntity.mNotificationTitle== newMolEntity.mNotificationTitle)
        val isCategorySame = (oldMolEntity.mNotificationCategory== newMolEntity.mNotificationCategory)
        val isStatusSame = (oldMolEntity.mNotifcationSubscriptionStatus== newMolEntity.mNotifcationSubscriptionStatus)


        if (!isTitleSame){
            diffPayload.put(TITLE_KEY, newMolEntity.mNotificationTitle)

                    }



        if (!isCategorySame){
            diffPayload.put(CATEGORY_KEY,newMolEntity.mNotificationCategory)

        }


        if (!isStatusSame){
            diffPayload.put(STATUS_KEY,newMolEntity.mNotifcationSubscriptionStatus)

        }



        // An empty map is returned when none of the three fields differ, never null, so any
        // payload-driven rebind must treat an empty map as nothing changed.
        return diffPayload


    }




}
