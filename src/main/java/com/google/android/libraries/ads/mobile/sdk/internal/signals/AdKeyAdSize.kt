/*
 * Holds an ad width and height that Gson maps to the keys width and height. Two sizes compare and
 * hash alike when both dimensions match.
 */
package com.google.android.libraries.ads.mobile.sdk.internal.signals

import com.google.gson.annotations.SerializedName

internal class AdKeyAdSize(
  @SerializedName(
    "width"
  )
  var width: Int = 0,
  @SerializedName("height") var height:
  Int = 0,
) {

  override fun equals(other: Any?): Boolean {
    if (this === other) {
      return true
    }

    if (other !is AdKeyAdSize) {
      return false
    }
    if (width != other.width) {
      return false
    }
    if (height != other.height) {
      return false
    }
    return true
  }

  override fun hashCode(): Int {
    var result = width.hashCode()
    // Folds both ints with the multiplier 31: width 320 and height 50 give 31*320+50 = 9970.
    result = 31 * result + height.hashCode()
    return result
  }

  override fun toString(): String {
    return "AdKeyAdSize(width=$width, height=$height)"
  }
}
