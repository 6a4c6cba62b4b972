/*
 * Builds a styled AlertDialog that offers to open a URL either in an external browser or in an
 * in-app activity class supplied by the caller. Title and message are plain centered TextViews,
 * and the button actions are set on the builder. The button layout is reworked in an
 * OnShowListener, where the dialog's buttons are fetched: the button bar is cleared and rebuilt as
 * a vertical stack separated by thin dividers, with the neutral button optionally left out. The
 * window is then sized and given a rounded white background, and the caller must call show() on
 * the returned dialog.
 */
package com.lanlenor.arakakij.mccsokinawaliberty

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog

object LinkDialog {

    /**
     * hideNeutralButton is compared with false, so both true and null leave the "Open in App"
     * button out.
     */
    fun create(
        context: Context,
        title: String,
        message: String,
        url: String,
        webViewClass: Class<*>,
        webViewTitle: String? = null, //Optional title passed to the web view
        hideNeutralButton: Boolean? = false
    ): AlertDialog {
        val builder = AlertDialog.Builder(context)

        // Title
        val titleView = TextView(context).apply {
            text = title
            // Text sizes are in sp, while the padding values are in pixels.
            textSize = 15.5f
            gravity = Gravity.CENTER
            setPadding(0, 40, 0, 10)
            setTextColor(Color.parseColor("#010101"))
        }
        builder.setCustomTitle(titleView)

        // Message
        val messageView = TextView(context).apply {
            text = message
            textSize = 13.5f
            gravity = Gravity.CENTER
            setPadding(40, 5, 40, 20)
            setTextColor(Color.parseColor("#333333"))
        }
        builder.setView(messageView)

        // Only the browser path strips the marker, so a URL ending in page#mol opens as page,
        // while the in-app path receives the URL unchanged.
        builder.setPositiveButton("Open in Web Browser") { dialog, _ ->
            // Remove every "#mol" from the URL
            val newUrl = url.replace("#mol", "")
            // Create an intent to open the URL in a browser
            var intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(newUrl)
            context.startActivity(intent)
            dialog.dismiss()
        }

        builder.setNeutralButton("Open in App") { dialog, _ ->
            // Create an intent to open the URL in an app
            var intent = Intent(context, webViewClass)
            // These are the extras the in-app activity is given: the URL, an optional title, and a
            // bottom-navigation selector that is always "notifications".
            intent.putExtra("da_url", url)
            webViewTitle?.let { intent.putExtra("web_view_title", it) }
            //Include the named bottom navigation bar id
            intent.putExtra("bottomNavFor", "notifications")
            context.startActivity(intent)
            dialog.dismiss()
        }

        builder.setNegativeButton("Cancel") { dialog, _ ->
            dialog.dismiss()
        }

        // The dialog is created but not shown; the OnShowListener below runs each time it is
        // shown.
        val dialog = builder.create()

        dialog.setOnShowListener {
            // Local helper that appends a full-width divider 1 px tall in translucent black.
            fun addDivider(context: Context, parent: LinearLayout) {
                val divider = View(context).apply {
                    layoutParams = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        1
                    )
                    setBackgroundColor(Color.parseColor("#33000000"))
                }
                parent.addView(divider)
            }

            val posBtn = dialog.getButton(DialogInterface.BUTTON_POSITIVE)
            val neuBtn = dialog.getButton(DialogInterface.BUTTON_NEUTRAL)
            val negBtn = dialog.getButton(DialogInterface.BUTTON_NEGATIVE)

            //TODO can these buttons just not exist?
            val buttons = listOf(posBtn, neuBtn, negBtn)
            // Transparent backgrounds leave the dividers as the only visual separation between
            // buttons.
            buttons.forEach { btn -> btn?.setBackgroundColor(Color.TRANSPARENT) }

            // If the button bar is not a LinearLayout, the buttons keep their default layout, but
            // the window size and background below still apply.
            val parent = posBtn.parent as? LinearLayout
            parent?.apply {
                orientation = LinearLayout.VERTICAL
                gravity = Gravity.CENTER

                // Clearing the bar drops the default horizontal order; the buttons are then
                // re-added top to bottom as positive, neutral and negative, each preceded by a
                // divider.
                removeAllViews()

                addDivider(context, this)
                this.addView(posBtn.apply {
                    layoutParams = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    ).apply { setMargins(0, 0, 0, 0) }
                })

            // When the button is hidden it is not re-added, so the earlier removeAllViews leaves
            // it out of the bar.
            if (hideNeutralButton == false) {
                addDivider(context, this)
                this.addView(neuBtn.apply {
                    layoutParams = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    ).apply { setMargins(0, 0, 0, 0) }
                })
            }

            addDivider(context, this)
            this.addView(negBtn.apply {
                layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                ).apply { setMargins(0, 0, 0, 0) }
            })
            }

            // The dialog width is 77% of the screen width, truncated: on a screen 1080 px wide,
            // 1080 × 0.77 = 831.6 gives 831 px.
            dialog.window?.setLayout(
                (context.resources.displayMetrics.widthPixels * 0.77).toInt(),
                WindowManager.LayoutParams.WRAP_CONTENT
            )
            dialog.window?.setBackgroundDrawable(
                GradientDrawable().apply {
                    shape = GradientDrawable.RECTANGLE
                    // The corner radius is in pixels, and the GradientDrawable replaces the
                    // default window background.
                    cornerRadius = 30f
                    setColor(Color.WHITE)
                }
            )
        }

        return dialog
    }
    /**
     * Inserts a 1 px divider at the button's current index, so the divider sits directly above the
     * button and the button moves down one position.
     */
    fun addDividerAboveButton(button: Button, parent: LinearLayout) {
        val divider = View(button.context).apply {
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                1
            )
            setBackgroundColor(Color.parseColor("#33000000"))
        }
        val index = parent.indexOfChild(button)
        parent.addView(divider, index)
    }
}
