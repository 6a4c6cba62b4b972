/*
 * Shows a full-screen promotional splash built from intent extras: a remote wall image, a slanted
 * coloured band, a title, a description and a button that returns to the main screen. onCreate
 * copies the extras into the activity's string fields, has Glide load the image into the wall
 * view, and starts a background download of the same URL. When the download ends, onPostExecute
 * sets the bitmap, draws the band sized to the display, splits optional "#colour" suffixes off the
 * title and description, applies colours with resource fallbacks, and raises the labels and button
 * above the images. The fields must be set before that step runs, since it reads all of them.
 */
package com.lanlenor.arakakij.mccsokinawaliberty

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.os.AsyncTask
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.Log
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide

class splashScreenPromo : AppCompatActivity() {

    /**init vars*/

    var description:String = ""
    var btnCaption: String = ""

    /**
     * Filled from the extras, then cut in onPostExecute to the text before its first '#' if it has
     * one.
     */
    var title: String = ""
    var imgURL: String = ""
    /**
     * An empty value means the slanted band is not drawn.
     */
    var wallColor: String = ""

    /**
     * Applied to the button only when btnFaceColor is also non-empty.
     */
    var btnCaptionColor: String = ""

    var btnFaceColor: String = ""


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash_screen_promo)
        /**HIDE TOP STATUS BAR*/
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN)

        //When close button is pressed the main screen is displayed
               findViewById<Button>(R.id.btnModalClose).setOnClickListener{
                   // Passes "0" under ShowSplashScreenPromo, and finish removes this screen so
                   // Back does not return to it.
                   val intent = Intent(this, MainActivity::class.java)
                   intent.putExtra("ShowSplashScreenPromo","0")
                   startActivity(intent)
                   // Uses no enter animation and fades this screen out; it must follow
                   // startActivity.
                   overridePendingTransition(0, R.anim.splash_fade_out)
                   finish()
        }//button

        /**Pickup parameters from the intent extras*/

        var bundle :Bundle ?=intent.extras
        if(bundle!=null){
            // The main screen sends every one of these extras. The wall colour may be left out: it
            // then stays empty, and no wall is drawn.
            title=bundle.getString("title").toString()
            // toString turns a missing extra into the text "null" rather than an empty string.
            description=bundle.getString("description").toString()
            btnCaption=bundle.getString("btnCaption").toString()
            imgURL = bundle.getString("imgURL").toString()
            // The default argument gives "" for a missing extra, which is what the band check
            // below tests for.
            wallColor = bundle.getString("wallColor", "")


            // A missing extra becomes "null", which passes the non-empty check later and fails
            // parseColor, so the mint_cream fallback applies.
            btnCaptionColor = bundle.getString("btnCaptionColor").toString()
            btnFaceColor = bundle.getString("btnFaceColor").toString()

            /**Load the wall image */

            var mImageView: ImageView = findViewById<ImageView>(R.id.imgvwBigWall)

            Glide.with(this)
                .load(imgURL)
                .centerCrop()
                .into(mImageView)

            // The task's onPostExecute also draws the band and sets every label, so all text stays
            // unset until the download ends, whether it succeeds or fails.
            DownloadImageFromInternet(mImageView).execute(imgURL)

        }
    }//onCreate

    /**Task to pickup the image from the internet */

    private inner class DownloadImageFromInternet(var imageView: ImageView) :
        AsyncTask<String, Void, Bitmap?>() {

        override fun doInBackground(vararg urls: String?): Bitmap? {
            // Only the first URL passed to execute is used.
            val imageURL = urls[0]
            var image: Bitmap? = null


            // Any failure here, such as a malformed URL or a network error, is logged and leaves
            // image null.
            try {
                val `in` = java.net.URL(imageURL).openStream()
                // decodeStream yields null for data it cannot decode.
                image = BitmapFactory.decodeStream(`in`)


            } catch (e: Exception) {
                Log.e("err msg",e.message.toString())
                e.printStackTrace()
            }
            return image
        }


        override fun onPostExecute(result: Bitmap?) {
            // A null result clears whatever image the view held.
            imageView.setImageBitmap(result)

            /** Draw slanted wall*/

            val wallOverlayView = findViewById<ImageView>(R.id.imgvwRectWall)

            // The overlay bitmap matches the display's pixel size, so the band spans the full
            // screen width.
            val displayMetrics = DisplayMetrics()
            (this@splashScreenPromo).windowManager.defaultDisplay.getMetrics(displayMetrics)
            val width = displayMetrics.widthPixels
            val height = displayMetrics.heightPixels


            // A new ARGB_8888 bitmap starts fully transparent, so only the filled path shows over
            // the image.
            val bitmapResult = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            val canvasResult = Canvas(bitmapResult)

             // An empty wall colour skips the slanted wall entirely, leaving the wall image view
             // unset; a value that parseColor rejects, such as "null" for a missing extra, draws it
             // transparent, so no wall shows either.
             if(wallColor!="") {

                 val paintMask = Paint()
                 paintMask.color = try { Color.parseColor(wallColor) } catch (e: IllegalArgumentException) { Color.TRANSPARENT }
                 paintMask.style = Paint.Style.FILL


                 // Integer division first: a height of 2200 gives 2200 / 55 = 40, so half_slope is
                 // 40f.
                 val half_slope = (height / 55).toFloat()
                 val path = Path()
                 path.reset()

                 // With height 2200 the left top edge is 1100 * 0.95 + 2.5 * 40 = 1145 pixels
                 // down.
                 path.moveTo(
                     0f, (((height / 2) * 0.95) + (2.5 * half_slope)).toFloat()//left

                 )


                 path.lineTo(
                     0f,
                     height.toFloat()

                 )

                 path.lineTo(
                     width.toFloat(),
                     height.toFloat()
                 )

                 // With height 2200 the right top edge is 1045 - 0.55 * 40 = 1023, higher than the
                 // left, so the band's top rises from left to right.
                 path.lineTo(
                     width.toFloat(),
                     ((height / 2) * 0.95 - (0.55 * half_slope)).toFloat()
                 ) //right

                 // Starts a new empty contour, so nothing more is drawn.
                 path.moveTo(
                     0f, (((height / 2) * 0.95) + (2.5 * half_slope)).toFloat()//left
                 )

                 // The FILL style closes the open contour from the right top point back to the
                 // left start.
                 canvasResult.drawPath(path, paintMask)

                 wallOverlayView.setImageBitmap(bitmapResult)

                 wallOverlayView.bringToFront()

             }


              /**Text labels*/
             val tvTitle = findViewById<TextView>(R.id.tvTitle)
             val tvDescription = findViewById<TextView>(R.id.tvDescription)
             val tvbtn = findViewById<Button>(R.id.btnModalClose)

             var titleColor =""
             var descriptionColor =""

             //If Title contains extended markup for color
             if(title.contains("#")){
                 // Splits on every '#': "Sale#FF0000" gives "Sale" and "#FF0000". Text after a
                 // second '#' is dropped, and "Sale#" gives "#", which parseColor rejects.
                 var tmp: List<String> = title.split("#")
                 title = tmp[0]
                 titleColor ="#"+tmp[1].trim()
             }

             //If Description contains extended markup for color
             if(description.contains("#")){
                 var tmp: List<String> = description.split("#")
                 description = tmp[0]
                 descriptionColor ="#"+tmp[1].trim()
             }

             tvTitle.text = title
             tvDescription.text = description

             tvTitle.isEnabled = false
             tvDescription.isEnabled = false

             // Clearing the transformation stops a button's all-caps transform, so the caption
             // shows exactly as sent.
             tvbtn.transformationMethod = null
             tvbtn.setText(btnCaption)


             if (titleColor!="") {
                 // A rejected colour falls back to expmgr_defaultText, the same as no colour.
                 try {
                     tvTitle.setTextColor(Color.parseColor(titleColor))
                 }catch (e:IllegalArgumentException){
                     e.printStackTrace()
                     tvTitle.setTextColor(
                         ContextCompat.getColor(
                             applicationContext,
                             R.color.expmgr_defaultText
                         )
                     )
                 }
             }
             else
                 tvTitle.setTextColor(
                     ContextCompat.getColor(
                         applicationContext,
                         R.color.expmgr_defaultText
                     )
                 )

             if (descriptionColor!="") {
                 try {
                     tvDescription.setTextColor(Color.parseColor(descriptionColor))
                 }catch (e:IllegalArgumentException){
                     e.printStackTrace()
                     tvDescription.setTextColor(
                         ContextCompat.getColor(
                             applicationContext,
                             R.color.expmgr_defaultText
                         )
                     )
                 }
             }
             else
                 tvDescription.setTextColor(
                     ContextCompat.getColor(
                         applicationContext,
                         R.color.expmgr_defaultText
                     )
                 )

            // If the caption colour parses but the face colour does not, the caption is reset to
            // mint_cream and the face keeps its existing background.
            if(btnCaptionColor!=""&&btnFaceColor!="") {

                try {

                    tvbtn.setTextColor(Color.parseColor(btnCaptionColor))
                    // Tints the button's background drawable rather than replacing it.
                    tvbtn.background.setTint(Color.parseColor(btnFaceColor))

                }catch(e:IllegalArgumentException){
                    tvbtn.setTextColor(
                        ContextCompat.getColor(
                            applicationContext,
                            R.color.mint_cream
                        )
                    )
                }

            }else{
                tvbtn.setTextColor(
                    ContextCompat.getColor(
                        applicationContext,
                        R.color.mint_cream))

            }

             // Run last so the labels and button sit above the wall overlay raised earlier.
             tvTitle.bringToFront()
             tvDescription.bringToFront()
             tvbtn.bringToFront()

    }//onPost Execute

 }//Download Image

}
