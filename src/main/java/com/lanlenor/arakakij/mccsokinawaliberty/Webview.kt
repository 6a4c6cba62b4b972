/*
 * Shows a web page in an in-app WebView, taking the URL, screen title and an optional bottom-bar
 * mode from the launching intent's extras. onCreate checks the network, configures the WebView and
 * its two clients, loads the page, then sets up the bottom navigation bar. The WebViewClient
 * decides per link whether to stay in the WebView, open the dialer, hand off to the Facebook app,
 * or go to an external browser. It uses makePhoneCall and openInBrowser for the last two. Back and
 * Up presses step through WebView history before leaving the screen.
 */
package com.lanlenor.arakakij.mccsokinawaliberty

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import com.google.android.material.bottomnavigation.BottomNavigationView
import com.lanlenor.arakakij.mccsokinawaliberty.databinding.ActivityWebviewBinding

import java.text.SimpleDateFormat
import java.util.Date

class Webview : AppCompatActivity() {
    private lateinit var binding: ActivityWebviewBinding // Define binding object

    /**
     * URL this screen was opened with; also the page onReceivedError falls back to when a
     * main-frame load fails.
     */
    private var mDaUrl = ""
    companion object {
        /**
         * WebView reports loading progress on a 0 to 100 scale, so this value marks a finished
         * load.
         */
        const val MAX_PROGRESS = 100
    }
    private var mWebViewTitle = ""
    /**
     * Holds the bottomNavFor extra or stays empty; the value "notifications" selects that tab on
     * open and makes the tab's first press not relaunch the list.
     */
    private var mBottomNavFor = "" // varied use case

    var global = Global()
    private val mShowAlertToast = global.showAlertToast

    private var mOhSnap = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // binding object
        binding = ActivityWebviewBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // define bottom nav
        val navigation = binding.navigation
        val webview = binding.webview

        // check for network connection
        //-----------------------------
        if (QueryUtils.checkNetworkConnection(baseContext) != null) {
            mOhSnap = getString(R.string.no_network_connection) + " ::: onCreate @webview"
            ohSnap(mOhSnap)

            // Disable the bottom navigation bar
            navigation.setEnabled(false)
        }

        // Retrieve Intent - Bundle Extras (i.e., URL passed from previous activity)
        // -------------------------------------------------------------------------
        var bundle = intent.extras

        if (bundle != null) {
            // String templates turn a missing extra into the literal text "null", so these fields
            // are never null.
            mDaUrl = "${bundle.get("da_url")}"
            mWebViewTitle = "${bundle.get("web_view_title")}"

            // Guarded so an absent extra leaves the field empty instead of "null", which the later
            // checks on mBottomNavFor depend on.
            if (bundle.get("bottomNavFor") != null) {
                mBottomNavFor = "${bundle.get("bottomNavFor")}"
            }

            var webPageTitle = ""

            try {
                if (mDaUrl.indexOf(".pdf") >= 0) {
                }

                // Current date/time
                val date = Date()
                val simpleDateFormat = SimpleDateFormat("yyyyMMdd HHmmss")
                val timestampFilename = simpleDateFormat.format(date) // format date for 20180521 020044
                val timestampDateTime = timestampFilename.replace(" ", "-")

                if (mDaUrl != "https://www.amc.af.mil/AMC-Travel-Site/Terminals/PACOM-Terminals/Kadena-AB-Passenger-Terminal/") {
                    if (mDaUrl.indexOf("?") >= 0) {
                    }
                }

                // The !! throws if createUrl returns null, and the catch at the end of this block
                // covers only UnsupportedOperationException.
                val url = QueryUtils.createUrl(mDaUrl)!!

                webview.settings.javaScriptEnabled = true
                webview.webViewClient = object : WebViewClient() {
                    // Returning true tells the WebView the link was handled here; the https branch
                    // below loads the URL itself and then returns the default result.
                    override fun shouldOverrideUrlLoading(view: WebView?, urlReloaded: String?): Boolean {

                        var openInTheBrowser = false
                        var facebookAppFullyFunctional = false

                        // return true if this method handled the link event.
                        if ("$urlReloaded".startsWith("fb://page/")) {
                            val facebookUrl = "https://www.facebook.com/" + "$urlReloaded".replace("fb://page/", "")

                            try {
                                val packageManager = packageManager

                                // getPackageInfo throws when the package is not installed, so that
                                // case ends up in the catch below with the flag still false.
                                val packageInfo = packageManager.getPackageInfo("com.facebook.katana", 0)

                                if (packageInfo != null) {
                                    val applicationInfo = packageInfo.applicationInfo!!
                                    if (applicationInfo.enabled) {
                                        // application is enabled
                                        facebookAppFullyFunctional = true
                                    } else {
                                        // application is disabled
                                        QueryUtils.createUrl(facebookUrl)!!
                                    }
                                } else {
                                    // application not installed
                                    QueryUtils.createUrl(facebookUrl)!!
                                }

                            } catch (myException: Exception) {
                                QueryUtils.createUrl(facebookUrl)!!
                            }

                            // Without a working Facebook app the web version loads in this
                            // WebView, and the method returns before the checks below run.
                            if (!facebookAppFullyFunctional) {
                                // load Facebook exhibit
                                val url = QueryUtils.createUrl(facebookUrl)!!
                                webview.loadUrl(url.toString())
                                return super.shouldOverrideUrlLoading(view, urlReloaded)
                            }


                        } else {
                            // decide whether the link leaves the WebView
                            if (urlReloaded!!.toString().endsWith("&usedefaultbrowser=1")) {
                                openInTheBrowser = true
                            } else if (urlReloaded.toString().endsWith("?usedefaultbrowser=1")) {
                                openInTheBrowser = true

                            } else if (urlReloaded.toString().contains("https://www.google.com/maps/place/")) {
                                openInTheBrowser = true

                            } else if (urlReloaded.toString().contains("https://www.google.com/maps/dir/")) {
                                openInTheBrowser = true

                            } else if (!urlReloaded.toString().startsWith("https://")) {
                                // Any scheme other than https, such as http or mailto, is sent out
                                // of the app, so the WebView only ever navigates to https pages
                                // itself.
                                openInTheBrowser = true
                            }
                        }

                        // This runs after the flags are set. A "tel:" link also set
                        // openInTheBrowser, because it does not start with https, but the dialer
                        // wins because this check comes first.
                        if (urlReloaded!!.startsWith("tel:")) {
                            // makePhoneCall returns true only when an activity was started; false
                            // lets the WebView handle the link itself.
                            return makePhoneCall(urlReloaded)
                        }

                        if (facebookAppFullyFunctional) {
                            // hand the fb:// link to the Facebook app
                            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(urlReloaded))
                            view?.context?.startActivity(intent)
                            return false

                        } else if (openInTheBrowser) {
                            // Browse to the external page
                            return openInBrowser(urlReloaded)
                        }

                        // load https links in the WebView
                        webview.settings.javaScriptEnabled = true
                        if (urlReloaded.startsWith("https://")) {
                            webview.loadUrl(urlReloaded)
                            return super.shouldOverrideUrlLoading(view, urlReloaded)
                        }
                        return false

                    }

                    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                        val progressBar = binding.progressBar // for WebViewClient

                        super.onPageStarted(view, url, favicon)
                        if (view != null) {
                            // The page stays hidden while it loads and is shown again in
                            // onPageFinished, so partly drawn content is not visible.
                            view.visibility = View.INVISIBLE
                        }
                        progressBar.setVisibility(View.VISIBLE)
                    }

                    override fun onPageFinished(view: WebView?, url: String?) {
                        super.onPageFinished(view, url)
                        val progressBar = binding.progressBar
                        // This is called when progress reached 100% or when error occurred

                        webPageTitle = "${view!!.title}"
                        view.visibility = View.VISIBLE
                        progressBar.setVisibility(View.INVISIBLE)
                    }

                    override fun doUpdateVisitedHistory(view: WebView?, url: String?, isReload: Boolean) {
                        super.doUpdateVisitedHistory(view, url, isReload)
                    }

                    override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                        super.onReceivedError(view, request, error)

                        // load default webview
                        val strUrl = mDaUrl
                        // When a page fails to load the WebView goes back to the URL this screen
                        // was opened with; a failing part of a page, or that URL itself failing,
                        // leaves the WebView as it is.
                        if (request?.isForMainFrame == true && request.url.toString() != strUrl) {
                            view?.loadUrl(strUrl)
                        }
                    }
                }
                webview.settings.javaScriptEnabled = true

                // fit the page to the screen width
                webview.settings.setLoadWithOverviewMode(true);
                webview.settings.setUseWideViewPort(true);

                // Lets pages use localStorage and sessionStorage.
                webview.settings.domStorageEnabled = true

                // use cached content while it has not expired
                webview.settings.cacheMode = WebSettings.LOAD_DEFAULT

                // allow pinch zoom without on-screen controls
                webview.getSettings().setSupportZoom(true);
                webview.getSettings().setBuiltInZoomControls(true);
                webview.getSettings().setDisplayZoomControls(false);

                webview.webChromeClient = object : WebChromeClient() {
                    override fun onProgressChanged(view: WebView?, newProgress: Int) {
                        super.onProgressChanged(view, newProgress)
                        val progressBar = binding.progressBar

                        // Update the progress bar with page loading progress
                        progressBar.setProgress(newProgress)
                        // Shows the bar again only after it was set to GONE by a finished load.
                        // onPageStarted and onPageFinished toggle between VISIBLE and INVISIBLE,
                        // which this check does not match.
                        if (newProgress < MAX_PROGRESS && progressBar.getVisibility() == View.GONE) {
                            progressBar.setVisibility(View.VISIBLE);
                        }
                        if (newProgress == MAX_PROGRESS) {
                            progressBar.setVisibility(View.GONE);
                        }
                    }
                }

                // ... Load it in the WebView ...
                // PDFs go through the Google Drive viewer
                if (url.toString().lowercase().endsWith(".pdf")) {
                    // The test runs on a lowercased copy, so ".PDF" links also go through the
                    // viewer. The full URL is appended as the viewer's url parameter.
                    webview.loadUrl("http://drive.google.com/viewerng/viewer?embedded=true&url=" + url)
                } else {
                    webview.loadUrl(url.toString())
                }

                // Set ActionBar title
                // -------------------
                val actionBar = getSupportActionBar()
                // The action bar is null when the activity theme has none, in which case the title
                // is not shown.
                if (actionBar != null) {
                    actionBar.setTitle(mWebViewTitle)
                }


            } catch (e: UnsupportedOperationException) {
            }

            // variations to define the color of the bottom nav icon
            if (mWebViewTitle.lowercase() == "flag conditions") {
                navigation.checkItem(R.id.nav_today)

            } else if (mWebViewTitle.lowercase() == "sea conditions") {
                navigation.checkItem(R.id.nav_today)

            } else if (mWebViewTitle.lowercase() == "tccor") {
                navigation.checkItem(R.id.nav_today)

            }

            if (navigation.menu.getItem(2) != null) {
                // default
                var calDat: Int = R.drawable.cal01
                // "dd" always pads the day to two digits, so the day part is "01" to "31". For
                // example "07" picks cal07. Only the padded labels in the branches below can
                // match. The date uses the device's default time zone.
                val dateFormat = SimpleDateFormat("dd/M/yyyy")
                val now = Date()
                val todayStr = dateFormat.format(now)

                val nowDate: String = todayStr.split("/")[0]
                when (nowDate) {
                    "1", "01" -> calDat = R.drawable.cal01
                    "2", "02" -> calDat = R.drawable.cal02
                    "3", "03" -> calDat = R.drawable.cal03
                    "4", "04" -> calDat = R.drawable.cal04
                    "5", "05" -> calDat = R.drawable.cal05
                    "6", "06" -> calDat = R.drawable.cal06
                    "7", "07" -> calDat = R.drawable.cal07
                    "8", "08" -> calDat = R.drawable.cal08
                    "9", "09" -> calDat = R.drawable.cal09
                    "10" -> calDat = R.drawable.cal10
                    "11" -> calDat = R.drawable.cal11
                    "12" -> calDat = R.drawable.cal12
                    "13" -> calDat = R.drawable.cal13
                    "14" -> calDat = R.drawable.cal14
                    "15" -> calDat = R.drawable.cal15
                    "16" -> calDat = R.drawable.cal16
                    "17" -> calDat = R.drawable.cal17
                    "18" -> calDat = R.drawable.cal18
                    "19" -> calDat = R.drawable.cal19
                    "20" -> calDat = R.drawable.cal20
                    "21" -> calDat = R.drawable.cal21
                    "22" -> calDat = R.drawable.cal22
                    "23" -> calDat = R.drawable.cal23
                    "24" -> calDat = R.drawable.cal24
                    "25" -> calDat = R.drawable.cal25
                    "26" -> calDat = R.drawable.cal26
                    "27" -> calDat = R.drawable.cal27
                    "28" -> calDat = R.drawable.cal28
                    "29" -> calDat = R.drawable.cal29
                    "30" -> calDat = R.drawable.cal30
                    "31" -> calDat = R.drawable.cal31
                }
                // Replaces the third tab's icon with the drawable for today's day of the month;
                // cal01 stays if nothing matched.
                navigation.menu.getItem(2).icon = ContextCompat.getDrawable(this, calDat);

            }

            // Must be registered before selectedItemId is set further down, because setting it
            // programmatically calls this listener.
            navigation.setOnNavigationItemSelectedListener {
                when (it.itemId) {
                    R.id.nav_home -> {
                        val intent = Intent(this, MainActivity::class.java)
                        intent.putExtra("ShowSplashScreenPromo", "0")
                        startActivity(intent)
                    }

                    R.id.nav_directory -> {
                        val intent = Intent(this, Directory::class.java)
                        intent.putExtra("directory_title","Command Numbers")
                        startActivity(intent)
                    }

                    R.id.nav_today -> {
                        val intent = Intent(this, liberty_cardView::class.java)
                        intent.putExtra("subcategory_title","Today")
                        startActivity(intent)
                    }

                    R.id.nav_translations -> {
                        val intent = Intent(this, ListView::class.java)
                        intent.putExtra("da_title","Translations")
                        startActivity(intent)
                    }

                    R.id.nav_notifications -> {
                        val intent = Intent(this, ListView::class.java)
                        intent.putExtra("da_title","Notifications")

                        // if the existing tab is "notifications" just toggle out w/o thrash
                        if (mBottomNavFor != "notifications") {
                            startActivity(intent)
                        } else {
                            mBottomNavFor = ""
                        }
                    }
                }
                // Returning true lets the tapped item show as selected.
                true
            }

            // hide the bottom bar when the URL has ?nobottombar=1
            if (mDaUrl.lowercase().contains("nobottombar=1")) {
                navigation.visibility = View.INVISIBLE
            } else if (mBottomNavFor != "") {
                if (mBottomNavFor == "notifications") {
                    // click the Notification option in the navigation bar
                    navigation.selectedItemId = R.id.nav_notifications
                }

            }
        }
    }

    override fun onBackPressed() {
        val webview = binding.webview
        // Back first walks the WebView's own history; only with no earlier page does it close the
        // screen.
        if (webview.canGoBack()) {
            webview.goBack()

        } else {
            super.onBackPressed()
        }

    }

    override fun onOptionsItemSelected(item: MenuItem) : Boolean {
        val webview = binding.webview
        // The action bar Up arrow behaves like Back while there is WebView history. Otherwise the
        // default handling takes over.
        if (item.getItemId() == android.R.id.home) {
            if (webview.canGoBack()) {
                webview.goBack()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }


    override fun onPostResume() {
        super.onPostResume()
    }

    fun ohSnap(errorMsg: String) {
        val builder = AlertDialog.Builder(this)

        val flagMessage = getString(R.string.sorry_no_liberty_app_for_you)
        val okay_btn = getString(R.string.okay_btn)

        // Not cancelable, so the only way out is the button, which finishes the activity and
        // returns to the previous screen.
        builder
            .setMessage(flagMessage)
            .setCancelable(false)
            .setPositiveButton(okay_btn,
                DialogInterface.OnClickListener { dialog, id ->
                    // close this screen
                    finish()
                })

        val alert = builder.create()

        alert.setTitle(R.string.could_not_connect_title)
        alert.show()
    }

    /**
     * Extension on the bottom bar that marks a menu item as checked; an id missing from the menu
     * is ignored.
     */
    internal fun BottomNavigationView.checkItem(actionID: Int) {
        val item = menu.findItem(actionID)
        if (item != null) {
            item.isChecked = true
        }
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in but places no call. The result is
     * true only if startActivity did not throw, for example when no dialer app is present.
     */
    internal fun makePhoneCall(number: String): Boolean {
        var boolReturn = false

        try {
            startActivity(Intent(Intent.ACTION_DIAL, Uri.parse(number)))
            boolReturn = true
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return boolReturn
    }

    /**
     * Returns whether an app accepted the ACTION_VIEW intent. The result goes straight back as the
     * WebView's override decision, so on failure the WebView handles the link itself.
     */
    internal fun openInBrowser(site_url: String): Boolean {
        var boolReturn = false

        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(site_url)), null)
            boolReturn = true
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return boolReturn
    }

}
