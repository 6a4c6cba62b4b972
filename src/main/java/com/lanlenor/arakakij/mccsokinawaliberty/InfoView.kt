/*
 * Shows the detail screen for one liberty location or one event passed in the launching intent's
 * extras, filling a single shared layout of header image, title and four text rows. onCreate
 * checks the network, then reads the "da_class" extra to choose a branch that relabels and fills
 * those rows and sets mTitle and, for locations, mSiteUrl. After the branch those fields feed the
 * action bar title and the See-more button, which hands off to loadWebpage. A tappable off-base
 * number goes through callNow, which confirms in a dialog before dialing. The bottom navigation
 * shows today's day of month on its third item and starts other screens from its tabs.
 */
package com.lanlenor.arakakij.mccsokinawaliberty

import android.Manifest
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.telephony.PhoneNumberUtils
import android.text.Html
import android.text.method.LinkMovementMethod
import android.util.DisplayMetrics
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.lanlenor.arakakij.mccsokinawaliberty.databinding.ActivityInfoViewBinding
import com.squareup.picasso.Picasso
import java.text.SimpleDateFormat
import java.util.Date

class InfoView : AppCompatActivity() {

    /**
     * Holds the "da_data" extra cast to the type named by mClass; stays null when no branch
     * matches.
     */
    var mData: Any? = null
    /**
     * Type tag from the "da_class" extra; a value matching neither branch leaves every row as the
     * layout defines it.
     */
    var mClass: String = ""
    /**
     * Set only by the location branch; while empty, See more is hidden and its click handler does
     * nothing.
     */
    var mSiteUrl: String = ""
    /**
     * Becomes the action bar title after the branch runs, so it stays empty for an unknown type
     * tag.
     */
    var mTitle: String = ""

    var global : Global = Global()
    private var noInternetErr : String = global.noInternetMsg
    private val mShowAlertToast : String = global.showAlertToast
    /**
     * Receives the no-connection text built in onCreate.
     */
    private var mOhSnap : String = ""

    /**
     * Assigned as the first step of onCreate; reading it earlier throws because it is lateinit.
     */
    private lateinit var binding : ActivityInfoViewBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityInfoViewBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Check for internet...
        val errMsg : String? = QueryUtils.checkNetworkConnection(baseContext)
        // A non-null result means no connection; the dialog shows, but onCreate keeps filling the
        // screen, and the dialog's only button finishes the activity.
        if( errMsg != null ){
            mOhSnap = getString(R.string.no_network_connection) + " ::: onCreate @infoview"
            ohSnap( mOhSnap )
            binding.navigation.isEnabled = false
        }

        val extras = intent.extras
        // Returning here also skips the font, action bar title, button listener and navigation
        // setup below, so the tabs get no listener.
        if(extras == null) { return }
        // Precondition: the extras carry a String under "da_class"; a missing value makes this
        // non-null cast throw.
        mClass = extras.get("da_class") as String

        val tvLocation: TextView = binding.tvLocation
        val tvLblLocation: TextView = binding.tvLblLocation
        val tvDNS: TextView = binding.tvDns
        val tvLblDNS: TextView = binding.tvLblDNS
        val tvOffbase: TextView = binding.tvOffbase
        val tvLblOffBase: TextView = binding.tvLblOffBase
        val tvHours: TextView = binding.tvHours
        val btnSeeMore: Button = binding.btnSeeMore
        val ivHeaderImg: ImageView = binding.ivHeaderImg
        val tvTitle: TextView = binding.tvTitle

        if(mClass == "usmcOkiLibertyLocation") {
            mData = extras.get("da_data") as usmcOkiLibertyLocation?
            mData?.let {
                val location = (mData as usmcOkiLibertyLocation)
                val hours = location.getHours()
                mSiteUrl = location.siteUrl.toString()

                val imgUrl = location.imgUrl.toString()
                if(!imgUrl.isNullOrEmpty()) {
                    val displayMetrics = DisplayMetrics()
                    windowManager.defaultDisplay.getMetrics(displayMetrics)
                    // Example: a 1080-pixel-wide screen gives daWidth 831 (831.6 truncated) and
                    // daHeight 290 (290.85 truncated), and "&w=831" is appended to the image URL.
                    val daWidth = (displayMetrics.widthPixels * 0.77).toInt()
                    val daHeight = (daWidth * 0.35).toInt()
                    val daSiteUrl = "${location.imgUrl}&w=$daWidth"
                    // Picasso resizes to that box and center-crops; the placeholder shows while
                    // loading and the error drawable replaces it if loading fails.
                    Picasso.get()
                            .load(daSiteUrl)
                            .resize(daWidth, daHeight)
                            .centerCrop()
                            .placeholder(R.drawable.bg_whatthehex)
                            .error(R.drawable.mccs)
                            .into(ivHeaderImg)
                }

                var onBasePhone = location.onBasePhone
                var offBasePhone: String = location.offBasePhone

                // Numbers shorter than 7 characters are treated as missing
                if(!onBasePhone.isNullOrEmpty() && onBasePhone.length < 7)
                    onBasePhone = ""
                if(!offBasePhone.isNullOrEmpty() && offBasePhone.length < 7)
                    offBasePhone = ""

                mTitle = location.title.toString().replace("`", "'")
                binding.tvTitle.text = location.title
                tvLocation.text = location.bldgNum
                // A building number of "0" or empty is hidden; the label turns INVISIBLE rather
                // than GONE, so it keeps its space in the row.
                if(tvLocation.text == "0" || tvLocation.text == "") {
                    tvLocation.visibility = View.GONE
                    tvLblLocation.setTextColor(ContextCompat.getColor(this, R.color.okinawaLibertySilver))
                    tvLblLocation.visibility = View.INVISIBLE
                }

                // "DSN:" is removed before "DSN", so "DSN: 645-1234" becomes "645-1234"; in the
                // other order the colon would remain.
                tvDNS.text = onBasePhone.replace("DSN:", "").replace("DSN", "").trim()
                // Numbers starting with "000" are hidden the same way as empty ones.
                if(tvDNS.text.startsWith("000") || tvDNS.text == "") {
                    tvDNS.visibility = View.GONE
                    tvLblDNS.setTextColor(ContextCompat.getColor(this, R.color.okinawaLibertySilver))
                    tvLblDNS.visibility = View.INVISIBLE
                }

                // Stripped copy used only for decisions; the displayed text keeps its dashes and
                // parentheses.
                var daPhoneNumbers = offBasePhone.replace("-", "")
                    .replace("(", "")
                    .replace(")", "")
                // A slash separating several numbers keeps only the first, e.g.
                // "098-970-1234/5678" becomes "098-970-1234"; text containing the 0100000000
                // sequence is left whole.
                if (daPhoneNumbers.contains("/") && !daPhoneNumbers.contains("0100000000"))
                    offBasePhone = offBasePhone.split("/")[0]
                tvOffbase.text = offBasePhone.trim()
                if(tvOffbase.text == "") {
                    tvOffbase.visibility = View.GONE
                    tvLblOffBase.setTextColor(ContextCompat.getColor(this, R.color.okinawaLibertySilver))
                    tvLblOffBase.visibility = View.INVISIBLE
                }
                else {
                    // Recomputed from the possibly shortened offBasePhone, so the dialed digits
                    // match what is shown.
                    daPhoneNumbers = offBasePhone.replace("-", "")
                        .replace("(", "")
                        .replace(")", "")
                    // Any number containing this sequence collapses to exactly it, dropping
                    // whatever digits surround it.
                    if (daPhoneNumbers.contains("0100000000"))
                        daPhoneNumbers = "0100000000"
                    // Needs at least 10 characters and a pass from isGlobalPhoneNumber:
                    // "098-970-1234" strips to "0989701234" (10) and becomes tappable, while
                    // "970-1234" (7) stays plain.
                    if ((10 <= daPhoneNumbers.length)
                        && PhoneNumberUtils.isGlobalPhoneNumber(daPhoneNumbers)
                    ) {
                        tvOffbase.setTextColor(
                            ContextCompat.getColor(
                                this,
                                R.color.okinawaLibertyAppPrimaryDarkRed
                            )
                        )
                        tvOffbase.setTypeface(null, Typeface.BOLD)
                        tvOffbase.setOnClickListener {
                            // Built at tap time from onBasePhone, which still holds any "DSN"
                            // text, since only tvDNS received the stripped form.
                            val noteElem: String = if (daPhoneNumbers == "0100000000"
                                && onBasePhone != ""
                            )
                                "Dial $daPhoneNumbers and at dial tone enter $onBasePhone"
                            else
                                ""
                            callNow(daPhoneNumbers, noteElem)
                        }
                        tvOffbase.text = offBasePhone
                    } else {
                        tvOffbase.text = offBasePhone
                        tvOffbase.setTextColor(
                            ContextCompat.getColor(
                                this,
                                R.color.okinawaLibertyAppDefault
                            )
                        )
                        tvOffbase.setTypeface(null, Typeface.NORMAL)
                    }
                }

                // Hours come from getHours on the location; an empty result removes the row
                // entirely.
                tvHours.text = hours
                if(tvHours.text == "") {
                    tvHours.visibility = View.GONE
                }

                // See more shows only when there is a site to open.
                btnSeeMore.visibility = if (mSiteUrl.isEmpty()) View.INVISIBLE else View.VISIBLE
            }
        }
        else if(mClass == "usmcOkiLibertyEvent") {
            mData = extras.get("da_data") as usmcOkiLibertyEvent?
            mData?.let {
                val event: usmcOkiLibertyEvent = (mData as usmcOkiLibertyEvent)
                // In events the DNS row shows the start date and the off-base row shows the point
                // of contact.
                tvLblLocation.text = "Location: "
                tvLblDNS.text = "Date: "
                tvLblOffBase.text = "Program: "

                var isFitnessEvent = false
                val eventImgUrl = event.mEventThumbnailImgURL.toString()
                if(!eventImgUrl.isNullOrEmpty()) {
                    val metrics = DisplayMetrics()
                    windowManager.defaultDisplay.getMetrics(metrics)
                    val daWidth = (metrics.widthPixels * 0.77).toInt()
                    val daHeight = (daWidth * 0.35).toInt()
                    var daSiteUrl = "${event.mEventThumbnailImgURL}&w=$daWidth"
                    val daFallBackSiteUrl = event.mEventThumbnailImgURL.toString()
                    // Images whose URL starts with this prefix load without the width parameter
                    // and mark the event as fitness, which changes the location text, description
                    // formatting and title below.
                    if (daSiteUrl.startsWith("https://survey-site.example")) {
                        daSiteUrl = daFallBackSiteUrl
                        isFitnessEvent = true
                    }
                    Picasso.get()
                        .load(daSiteUrl)
                        .resize(daWidth, daHeight)
                        .centerCrop()
                        .placeholder(R.drawable.bg_whatthehex)
                        .error(R.drawable.mccs)
                        .into(ivHeaderImg)
                }

                tvTitle.text = event.mEventName.toString()

                tvLocation.text = event.mEventLocation.toString()
                if (isFitnessEvent)
                    tvLocation.text = event.mEventProgram.toString()

                // An empty result leaves the date row blank rather than hiding it.
                tvDNS.text = formatEventStartDateTime(event)
                if(tvDNS.text.isNullOrEmpty())
                    tvDNS.text = ""
                // The point-of-contact HTML is converted to plain text, so markup and links in it
                // are dropped.
                tvOffbase.text = Html.fromHtml(
                    event.mEventPOC.toString(), Html.FROM_HTML_MODE_LEGACY).toString()
                if(tvOffbase.text.isNullOrEmpty())
                    tvOffbase.text = ""

                tvHours.text = event.mEventDescripton.toString()
                if (tvHours.text.isNullOrEmpty()) {
                    tvHours.text = ""
                }
                else {
                    // Fitness descriptions lose their existing br tags, then a blank line becomes
                    // a short spacer div and each remaining newline becomes br, so line breaks
                    // follow the raw newlines.
                    tvHours.text = if (isFitnessEvent) {
                        Html.fromHtml(event.mEventDescripton
                            .replace("<br>", "")
                            .replace("<br />", "")
                            .replace("<br/>", "")
                            .replace("\n\n", "<div style='width: 100%; height: 0.33em' />")
                            .replace("\n", "<br>")
                            .replace("#918385", "#dcdcdc")
                            .replace("0.1em", "1px")
                            , Html.FROM_HTML_MODE_LEGACY)
                    } else {
                        // Other descriptions drop newlines and self-closing br tags, leaving
                        // layout to the HTML's remaining tags.
                        Html.fromHtml(event.mEventDescripton
                            .replace("\n\n", "")
                            .replace("\n", "")
                            .replace("<br />", "")
                            , Html.FROM_HTML_MODE_LEGACY)
                    }
                    // Lets links inside the rendered description respond to taps.
                    tvHours.movementMethod = LinkMovementMethod.getInstance()
                }

                tvTitle.textSize = 17.5f
                tvLocation.textSize = 15.5f
                tvLocation.typeface = Typeface.create(tvLocation.typeface, Typeface.NORMAL)
                tvDNS.textSize = 15.5f
                tvDNS.typeface = Typeface.create(tvDNS.typeface, Typeface.NORMAL)
                tvOffbase.textSize = 15.5f
                tvOffbase.typeface = Typeface.create(tvOffbase.typeface, Typeface.NORMAL)
                tvHours.textSize = 14.5f
                // When location and point of contact read the same, the location is blanked and
                // hidden so the text does not appear twice.
                if (tvLocation.text == tvOffbase.text) {
                    tvLocation.text = ""
                    tvLocation.visibility = View.INVISIBLE
                }

                // Non-fitness titles get " Events" appended to the "da_title" extra; a missing
                // extra makes either cast throw.
                mTitle = if(!isFitnessEvent) {
                    extras.get("da_title") as String + " Events"
                } else {
                    extras.get("da_title") as String
                }

                // Events never set mSiteUrl, so See more stays hidden for them.
                btnSeeMore.visibility = View.INVISIBLE
            }
        }

		// Load FontAwesome
        val font: Typeface = Typeface.createFromAsset(assets, "fontawesome-webfont.ttf")
        // The icon font applies only to this button.
        btnSeeMore.typeface = font

            val actionBar: ActionBar? = supportActionBar
            actionBar?.title = mTitle

        // The guard repeats the visibility rule, so a click does nothing while mSiteUrl is empty.
        btnSeeMore.setOnClickListener(object : View.OnClickListener {
            public override fun onClick(v: View){
                if(!mSiteUrl.isNullOrEmpty()) {
                    loadWebpage()
                }
            }
        })

        tvTitle.bringToFront()
        val linearLayout: LinearLayout = binding.linearLayout
        val linearLayout2: LinearLayout = binding.linearLayout2
        val linearLayout5: LinearLayout = binding.linearLayout5

        // Each call raises its layout above its siblings, so if these share a parent,
        // linearLayout5, called last, ends up on top.
        linearLayout.bringToFront()
        linearLayout2.bringToFront()
        linearLayout5.bringToFront()

        val navigation: BottomNavigationView = binding.navigation

        // Show today's day of month on the "Today" tab icon
        val today = navigation.menu.getItem(2)
        today?.let {
            val currentDateAndTime: String =
                SimpleDateFormat("dd/M/yyyy").format(Date())
            val daDay = currentDateAndTime.split("/")[0]
            var daIcon: Int = when (daDay) {
                "1", "01" -> R.drawable.cal01
                "2", "02" -> R.drawable.cal02
                "3", "03" -> R.drawable.cal03
                "4", "04" -> R.drawable.cal04
                "5", "05" -> R.drawable.cal05
                "6", "06" -> R.drawable.cal06
                "7", "07" -> R.drawable.cal07
                "8", "08" -> R.drawable.cal08
                "9", "09" -> R.drawable.cal09
                "10" -> R.drawable.cal10
                "11" -> R.drawable.cal11
                "12" -> R.drawable.cal12
                "13" -> R.drawable.cal13
                "14" -> R.drawable.cal14
                "15" -> R.drawable.cal15
                "16" -> R.drawable.cal16
                "17" -> R.drawable.cal17
                "18" -> R.drawable.cal18
                "19" -> R.drawable.cal19
                "20" -> R.drawable.cal20
                "21" -> R.drawable.cal21
                "22" -> R.drawable.cal22
                "23" -> R.drawable.cal23
                "24" -> R.drawable.cal24
                "25" -> R.drawable.cal25
                "26" -> R.drawable.cal26
                "27" -> R.drawable.cal27
                "28" -> R.drawable.cal28
                "29" -> R.drawable.cal29
                "30" -> R.drawable.cal30
                "31" -> R.drawable.cal31
                else -> R.drawable.cal01
            }
            it.icon = ContextCompat.getDrawable(this, daIcon)
        }

        // Each tab starts a new activity without finishing this one; returning true marks the
        // tapped item selected.
        navigation.setOnNavigationItemSelectedListener {
            when (it.itemId) {
                R.id.nav_home -> {
                    val intent = Intent(this, MainActivity::class.java)
                    // Passing "0" under ShowSplashScreenPromo is how home is opened from here.
                    intent.putExtra("ShowSplashScreenPromo","0")
                    startActivity(intent)
                }
                R.id.nav_directory -> {
                    val intent = Intent(this, Directory::class.java)
                    intent.putExtra("directory_title", "Command Numbers")
                    startActivity(intent)
                }
                R.id.nav_today -> {
                    val intent = Intent(this, liberty_cardView::class.java)
                    intent.putExtra("subcategory_title", "Today")
                    startActivity(intent)
                }
                R.id.nav_translations -> {
                    val intent = Intent(this, ListView::class.java)
                    intent.putExtra("da_title", "Translations")
                    startActivity(intent)
                }
                R.id.nav_notifications -> {
                    val intent = Intent(this, ListView::class.java)
                    intent.putExtra("da_title", "Notifications")
                    startActivity(intent)
                }
            }
            return@setOnNavigationItemSelectedListener true
        }
    }

    /**
     * The dialog cannot be cancelled, so its button, which finishes the activity, is the only way
     * to dismiss it; its text comes from string resources.
     */
    fun ohSnap(errorMsg : String) {
        val builder = AlertDialog.Builder(this)
        val alertMsg = getString(R.string.sorry_no_liberty_app_for_you)
        val okayBtn = getString(R.string.okay_btn)
        builder.setMessage(alertMsg)
            .setCancelable(false)
            .setPositiveButton(okayBtn, DialogInterface.OnClickListener { dialog, id ->
                finish()
            })
        val alert = builder.create()
        alert.setTitle(R.string.could_not_connect_title)
        alert.show()
    }

    /**
     * When the lowercased action bar title equals one of the two type tags, the home tab is
     * checked unless it already is.
     */
    override fun onPostResume() {
        super.onPostResume()

        val navigation: BottomNavigationView = findViewById(R.id.navigation)
        val daTitle = (this.supportActionBar?.title).toString().lowercase()
        if(daTitle.equals("usmcOkiLibertyLocation")) {
            //Set 'home' icon bright
            if(navigation.selectedItemId == R.id.nav_home)
                return
            navigation.checkItem(R.id.nav_home)
        } else if(daTitle.equals("usmcOkiLibertyEvent")){
            //Set 'home' icon bright
            if(navigation.selectedItemId == R.id.nav_home)
                return
            navigation.checkItem(R.id.nav_home)
        }
    }

    /**
     * Sets the checked state on the matching menu item and does nothing when the id is not in the
     * menu.
     */
    internal fun BottomNavigationView.checkItem(actionID: Int) {
        menu.findItem(actionID)?.apply {
            isChecked = true
        }
    }

    /**
     * Takes the part of mEventStartDt before the first space and appends " @ " and the start time,
     * so "X Y" with time "T" gives "X @ T"; a time without a date gives " @ T", and neither gives
     * "".
     */
    private fun formatEventStartDateTime(event: usmcOkiLibertyEvent) : String {
        var formattedDate : String = ""
        if(!event.mEventStartDt.isNullOrEmpty()) {
            formattedDate += event.mEventStartDt.toString().split(" ")[0]
        }
        if(!event.mEventStartTime.isNullOrEmpty()) {
            return "$formattedDate @ ${event.mEventStartTime}"
        }

        return formattedDate
    }

    /**
     * Lowercasing is used only for the domain test; the unchanged mSiteUrl is what gets opened.
     * Matching sites open in the in-app Webview with the activity title; others go to an
     * ACTION_VIEW intent carrying a "new_window" flag.
     */
    private fun loadWebpage() {
        var daLibertySite = mSiteUrl.lowercase()
        val libertyDomain = "https://events-portal.example/"
        if(daLibertySite.contains(libertyDomain)) {
            val intent = Intent(this, Webview::class.java)
            intent.putExtra("da_url", mSiteUrl)
            intent.putExtra("web_view_title", title)
            startActivity(intent)
        }
        else {
            val uri = Uri.parse(mSiteUrl)
            val intent = Intent(Intent.ACTION_VIEW, uri)
            val b = Bundle()
            b.putBoolean("new_window", true)
            intent.putExtras(b)
            startActivity(intent)
        }
    }

    /**
     * ACTION_CALL dials without further confirmation and needs the CALL_PHONE permission, so this
     * dialog is the only prompt. Without that permission granted, the dialer opens with the
     * number instead, as Webview does for tel: links. "No" just dismisses it.
     */
    private fun callNow(daPhoneNumber: String, friendlyNote: String) {
        val alertDialog = AlertDialog.Builder(this).create()
        // The number here is already stripped of dashes and parentheses by the caller.
        var daMsg = "Would you like to make a call $daPhoneNumber?"
        if(friendlyNote != "")
            // The note follows a blank line, marked with "**".
            daMsg += "\n\n**${friendlyNote}"
        alertDialog.setTitle("Make a Call?")
        alertDialog.setMessage(daMsg)
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "No") { dialog, which ->

        }
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Yes") { dialog, which ->
            val canCall = ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED
            val intent = Intent(if (canCall) Intent.ACTION_CALL else Intent.ACTION_DIAL)
            intent.data = Uri.parse("tel:$daPhoneNumber")
            startActivity(intent)
        }
        alertDialog.show()
    }
}
