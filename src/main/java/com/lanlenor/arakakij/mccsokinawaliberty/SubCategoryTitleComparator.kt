package com.lanlenor.arakakij.mccsokinawaliberty

// Orders notification sub categories by title, ascending
internal class  SubCategoryTitleComparator  : Comparator<molNotificationSubCategory> {
    /**
     * compareValues puts a null title before any non-null title.
     */
    override fun compare(t1: molNotificationSubCategory, t2: molNotificationSubCategory): Int {
        // String comparison is case-sensitive, so "Zoo" sorts before "apple"; equal titles give 0.
        return  compareValues(t1.mNotificationTitle, t2.mNotificationTitle)
    }
}
