/*
 * Shows a translation helper screen: it reads the helper text, user query and English phrase from
 * the launching intent's extras, puts the first two in a text view and uses the third as the
 * action bar title. On creation it also swaps the icon of the third bottom-navigation item for the
 * drawable matching today's day of the month. It runs a network check through QueryUtils and, when
 * that check returns a non-null value, shows a non-cancelable dialog that finishes the activity.
 * Navigation routing is installed only when the intent carries extras, and each item starts
 * another activity with a title extra.
 */
package com.lanlenor.arakakij.mccsokinawaliberty

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.lanlenor.arakakij.mccsokinawaliberty.databinding.ActivityJpnHelperBinding
import java.text.SimpleDateFormat
import java.util.Date

class JPNHelper: AppCompatActivity() {

    private lateinit var binding: ActivityJpnHelperBinding
    /**
     * Property initializers run in declaration order, so global must stay above mShowAlertToast,
     * which reads from it.
     */
    var global:Global = Global()
    private val mShowAlertToast = global.showAlertToast
    /**
     * Holds the text built in onCreate and passed to ohSnap.
     */
    private var mOhSnap = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityJpnHelperBinding.inflate(layoutInflater)
        setContentView(binding.root)
        //Calendar changes the date on the nav bar item on the day itself
        val navBar = findViewById<BottomNavigationView>(R.id.navigation)
        // Index 2 is the third menu item, the one whose icon shows the current day.
        val calIconItem = navBar.menu.getItem(2)
        calIconItem?.let { currentIconItem ->
            var calDrawable = R.drawable.cal01
            // With "dd" the day is zero-padded, so on the fifth of any month the first part of the
            // formatted string is "05".
            val pattern = "dd/M/yyyy"
            val sdf = SimpleDateFormat(pattern)
            val dateString = sdf.format(Date())
            val dateParts = dateString.split("/")
            val day = dateParts[0]
            // Each day from 1 to 31 maps to its own drawable; if nothing matches, the cal01
            // default stays.
            when (day) {
                "1", "01" -> calDrawable = R.drawable.cal01
                "2", "02" -> calDrawable = R.drawable.cal02
                "3", "03" -> calDrawable = R.drawable.cal03
                "4", "04" -> calDrawable = R.drawable.cal04
                "5", "05" -> calDrawable = R.drawable.cal05
                "6", "06" -> calDrawable = R.drawable.cal06
                "7", "07" -> calDrawable = R.drawable.cal07
                "8", "08" -> calDrawable = R.drawable.cal08
                "9", "09" -> calDrawable = R.drawable.cal09
                "10" -> calDrawable = R.drawable.cal10
                "11" -> calDrawable = R.drawable.cal11
                "12" -> calDrawable = R.drawable.cal12
                "13" -> calDrawable = R.drawable.cal13
                "14" -> calDrawable = R.drawable.cal14
                "15" -> calDrawable = R.drawable.cal15
                "16" -> calDrawable = R.drawable.cal16
                "17" -> calDrawable = R.drawable.cal17
                "18" -> calDrawable = R.drawable.cal18
                "19" -> calDrawable = R.drawable.cal19
                "20" -> calDrawable = R.drawable.cal20
                "21" -> calDrawable = R.drawable.cal21
                "22" -> calDrawable = R.drawable.cal22
                "23" -> calDrawable = R.drawable.cal23
                "24" -> calDrawable = R.drawable.cal24
                "25" -> calDrawable = R.drawable.cal25
                "26" -> calDrawable = R.drawable.cal26
                "27" -> calDrawable = R.drawable.cal27
                "28" -> calDrawable = R.drawable.cal28
                "29" -> calDrawable = R.drawable.cal29
                "30" -> calDrawable = R.drawable.cal30
                "31" -> calDrawable = R.drawable.cal31
            }
            currentIconItem.icon = ContextCompat.getDrawable(this, calDrawable)
        }


            // A non-null result is treated as the failure case: the dialog is shown and the
            // navigation bar is disabled.
            if (QueryUtils.checkNetworkConnection(baseContext) != null) {
                mOhSnap = this.getString(R.string.no_network_connection) + " ::: onCreate @jphelper"
                ohSnap(mOhSnap)
                navBar.isEnabled = false
            }

            // Extras are null when the activity is launched without them; then the text, the title
            // and the navigation listener are all left unset.
            var bundle: Bundle? = intent.extras
            if (bundle != null) {
                // Each cast throws if its key is missing or holds a non-String value, so all three
                // keys must be present as strings.
                val jpnHelper = bundle.get("jpn_helper") as String
                val userQueryString = bundle.get("user_query") as String
                // Wraps the query in brackets, so a query of hello becomes "[hello]" and is shown
                // after the helper text, separated by a space.
                val userQuery = "[$userQueryString]"
                val engPhrase = bundle.get("eng_phrase") as String

                val tvJpnHelper = binding.tvJpnHelper
                tvJpnHelper.text = "$jpnHelper $userQuery"

                // The selection is set before the listener is attached, so this programmatic
                // selection does not start any activity.
                navBar.selectedItemId = R.id.nav_translations
                navBar.setOnNavigationItemSelectedListener {
                    when (it.itemId){
                        R.id.nav_home -> {
                            val main = Intent(this, MainActivity::class.java)
                            main.putExtra("ShowSplashScreenPromo", "0")
                            startActivity(main)
                        }
                        R.id.nav_directory -> {
                            val directory = Intent(this, Directory::class.java)
                            directory.putExtra("directory_title", "Command Numbers")
                            startActivity(directory)
                        }
                        R.id.nav_today -> {
                            val today = Intent(this, liberty_cardView::class.java)
                            today.putExtra("subcategory_title", "Today")
                            startActivity(today)
                        }
                        R.id.nav_translations -> {
                            val translationsList = Intent(this, ListView::class.java)
                            translationsList.putExtra("da_title", "Translations")
                            startActivity(translationsList)
                        }
                        R.id.nav_notifications -> {
                            val notificationsList = Intent(this, ListView::class.java)
                            notificationsList.putExtra("da_title", "Notifications")
                            startActivity(notificationsList)
                        }
                    }
                    // Returning true lets the tapped item be shown as selected.
                    true
                }

                supportActionBar?.title = engPhrase

            }


    }


    /**
     * Builds a dialog whose message and title come from string resources; it cannot be dismissed
     * by back or outside taps, so the only exit is the OK button, which finishes this activity.
     */
    fun ohSnap(errorMsg: String) {
        val builder = AlertDialog.Builder(this)
        builder.setMessage(this.getString(R.string.sorry_no_liberty_app_for_you))
            .setCancelable(false)
            .setPositiveButton(this.getString(R.string.okay_btn))
            { dialog, id ->
                finish()
            }
        val alert = builder.create()
        // The title is set on the created dialog just before it is shown.
        alert.setTitle(R.string.could_not_connect_title)
        alert.show()
    }


}
