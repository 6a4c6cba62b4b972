/*
 * Carries three optional content fingerprint strings that Gson maps to the keys fingerprint, v_fp
 * and v_fp_vertical. Equality, hashing and toString are all driven by these three fields.
 */
package com.google.android.libraries.ads.mobile.sdk.internal.signals

import com.google.gson.annotations.SerializedName

internal class ContentInfo(
  /**
   * Fingerprint of the app content.
   */
  @SerializedName("fingerprint")
  var appContentFingerprint: String? = null,
  /**
   * Fingerprint of the viewable app content.
   */
  @SerializedName("v_fp")
  var appContentViewableFingerprint: String? = null,
  /**
   * Vertical fingerprint of the app content.
   */
  @SerializedName(
    "v_fp_vertical"
  )
  var appContentVerticalFingerprint:
  String? = null,
) {

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is ContentInfo) return false

    // Each nullable field is compared with ==, so two nulls match, but a null never equals a set
    // string.
    if (appContentFingerprint != other.appContentFingerprint) return false
    if (appContentViewableFingerprint != other.appContentViewableFingerprint) return false
    if (appContentVerticalFingerprint != other.appContentVerticalFingerprint) return false

    return true
  }

  override fun hashCode(): Int {
    // A null field adds 0 at its step, so an instance with all three fields null hashes to 0.
    var result = appContentFingerprint?.hashCode() ?: 0
    result = 31 * result + (appContentViewableFingerprint?.hashCode() ?: 0)
    result = 31 * result + (appContentVerticalFingerprint?.hashCode() ?: 0)
    return result
  }

  override fun toString(): String {
    return "ContentInfo(" +
      "appContentFingerprint=$appContentFingerprint, " +
      "appContentViewableFingerprint=$appContentViewableFingerprint, " +
      "appContentVerticalFingerprint=$appContentVerticalFingerprint" +
      ")"
  }
}
