/*
 * Records a parent view's type string and this child's index within it, which Gson maps to type
 * and index_of_child. Equality is based on the values of both fields.
 */
package com.google.android.libraries.ads.mobile.sdk.internal.signals

import com.google.gson.annotations.SerializedName

/**
 * Parent View of the current view
 */
internal class Parent(
  /** View type of the parent.
   */
  @SerializedName("type") var viewClass: String = "",
  /** Index of child in parent.
   */
  @SerializedName("index_of_child") var indexOfChild: Int = 0,
) {

  override fun equals(other: Any?): Boolean {
    if (this === other) {
      return true
    }

    if (other !is Parent) {
      return false
    }
    if (indexOfChild != other.indexOfChild) {
      return false
    }
    if (viewClass != other.viewClass) {
      return false
    }
    return true
  }

  override fun hashCode(): Int {
    // Hashing starts from indexOfChild and then folds in viewClass, which is the reverse of the
    // declaration order. Equal objects still hash equally, because both fields feed equals.
    var result = indexOfChild.hashCode()
    result = 31 * result + viewClass.hashCode()
    return result
  }

  override fun toString(): String {
    return "Parent(indexOfChild=$indexOfChild, viewClass=$viewClass)"
  }
}
