/*
 * Shows a connection-error dialog built from string resources; its single button finishes this
 * activity.
 */
package com.lanlenor.arakakij.mccsokinawaliberty

import android.app.AlertDialog

import androidx.appcompat.app.AppCompatActivity

class MOLAlertDialogu: AppCompatActivity() {
    fun sayOhSnap(errorMsg:String) {
        val builder = AlertDialog.Builder(this)
        // Because the dialog is not cancelable, back presses and outside taps cannot close it, so
        // the button is the only way out.
        builder.setMessage(R.string.sorry_no_liberty_app_for_you).setCancelable(false)
            .setPositiveButton(R.string.okay_btn) { dialog, id ->
                finish()
            }
        val alert = builder.create()
        alert.setTitle(R.string.could_not_connect_title )
        alert.show()
    }
}
