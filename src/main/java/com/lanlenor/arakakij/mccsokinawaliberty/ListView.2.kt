package com.lanlenor.arakakij.mccsokinawaliberty

import android.app.AlertDialog
import android.content.Intent
import android.speech.tts.TextToSpeech
import android.util.Patterns
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.lanlenor.arakakij.mccsokinawaliberty.databinding.ActivityListviewBinding
import java.io.Serializable

class ListView : AppCompatActivity(), TextToSpeech.OnInitListener, listviewDataAdapter.ItemClickLister, listviewTranslationsDataAdapter.ItemClickLister, listviewTranslationsDataAdapter.BtnClickListener, listviewNotificationsDataAdapter.ItemClickLister {
    private lateinit var binding: ActivityListviewBinding

    // When a notification item is clicked
    private fun _onNotificationItemClick(listItem: usmcOkiLibertyNotification) {
        var nid = listItem.mId
        // Fails with a NullPointerException if the title or message is null.
        var ntitle: String = listItem.mNotificationTitle!!.replace("&#39;", "'").replace("{and}", "&")
        // Decodes the feed's escapes: "&#39;" becomes an apostrophe, "{and}" becomes "&", and both
        // "<br />" and "|" become line breaks, with "|" starting a new paragraph.
        var nmsg: String = listItem.mNotificationMsg!!.replace("&#39;", "'").replace("{and}", "&").replace("<br />", "\n").replace("|", "\n\n")
        // Only keep the URL if it looks like a valid web address
        var nurl = listItem.mNotificationURL
        // A null or malformed URL is blanked, so the "Open URL" button below is added only for a
        // well-formed web address.
        if (!Patterns.WEB_URL.matcher(nurl).matches()) nurl = ""

        binding.tempHeaderLabel.visibility = View.INVISIBLE

        // Ids "0" and "-1" open no dialog; the header label is still hidden for them.
        if ((nid != "0") && (nid != "-1")) {
            // Popup alert to display the selected item info and/or URL
            val builder : AlertDialog.Builder = AlertDialog.Builder(this)
            builder.setTitle(ntitle)
            builder.setMessage(nmsg)
            if (!nurl.isNullOrEmpty()) {
                builder.setPositiveButton("Open URL") { dialog, which ->
                    // Open linked URL in-app
                    val webview_intent = Intent(this@ListView, Webview::class.java)
                    webview_intent.putExtra("da_url", nurl)
                    webview_intent.putExtra("web_view_title", ntitle)
                    startActivity(webview_intent)
                }
            }
            builder.setNeutralButton("Close") { dialog, which ->
                dialog.dismiss()
            }
            builder.show()
        }
    }

    // Sub categories clicker
    override fun onShowNotificationSubCategories(listItem: usmcOkiLibertyEvent) {
        var mSubCategories: List<molNotificationSubCategory> = listItem.mSubCategories!!
        var subitem_intent = Intent(this, listview_subitems::class.java)
        // The cast makes putExtra pick its Serializable overload, so the list element type must be
        // Serializable to pass in the intent.
        subitem_intent.putExtra("da_data", mSubCategories as Serializable)
        subitem_intent.putExtra("da_title", listItem.mEventLocation)
        subitem_intent.putExtra("da_content_for", "notifications")
        startActivity(subitem_intent)
    }

    // Notifications on/off selection
    override fun onSubscriptionStateChanged(mDirectoryItem: usmcOkiLibertyEvent, isChecked: Boolean) {
        // Redraws every row so the toggles show the changed subscription state.
        binding.rvListview.adapter?.notifyDataSetChanged()
    }
}
