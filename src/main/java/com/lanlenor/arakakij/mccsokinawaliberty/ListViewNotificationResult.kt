/*
 * Updates the ListView screen once notification JSON arrives. It stores and parses the JSON, then
 * shows either the notifications heading or the empty-feed placeholder. Any prepared notifications
 * go to the view model before the events fragment opens. The progress bar is hidden last on every
 * path.
 */
package com.lanlenor.arakakij.mccsokinawaliberty

import android.graphics.Color
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.lanlenor.arakakij.mccsokinawaliberty.databinding.ActivityListviewBinding

fun ListView.showNotificationResult(jsonArray: String,
                       preparedNotifications: MutableList<usmcOkiLibertyNotification>,
                       nothingInFeed: Boolean,
                       textvNoData: TextView,
                       imgvNoData: ImageView,
                       tvInfo:TextView
)
{
    mNotificationJsonData = jsonArray
    parseJSON(mNotificationJsonData)

    // Hiding the placeholder needs both a non-empty list and nothingInFeed false. Otherwise the
    // placeholder is shown at full alpha and raised to the front.
    if (preparedNotifications.isNotEmpty() && nothingInFeed == false) {
        textvNoData.visibility = View.INVISIBLE
        imgvNoData.visibility = View.INVISIBLE
        textvNoData.setAlpha(0F);
        imgvNoData.setAlpha(0F);
        tvInfo.text = global.NOTIFICATION_FOR_YOU
        tvInfo.visibility = View.VISIBLE
    } else {
        tvInfo.text = global.NO_NOTIFICATION_FOR_YOU
        tvInfo.visibility = View.VISIBLE
        textvNoData.text = global.NOTHING_IN_FEED
        textvNoData.visibility = View.VISIBLE
        imgvNoData.visibility = View.VISIBLE
        textvNoData.setAlpha(1F);
        imgvNoData.setAlpha(1F);
        textvNoData.setTextColor(Color.parseColor("#010101"))
        textvNoData.bringToFront()
        imgvNoData.bringToFront()
    }
    // This is tested apart from the branch above, so a non-empty list with nothingInFeed true
    // still loads the feed behind the placeholder.
    if (!preparedNotifications.isEmpty()) {
        viewModel.setFeeds(preparedNotifications)
        mLoadFeeds = true
        //Load Notification Fragment for Feed
        Log.d("MOL:showEventsFragment", mTitle + ", '' >> @3908")
        showEventsFragment(mTitle,"")
    }
    binding.progressBarForLisrview.visibility = View.INVISIBLE
}
