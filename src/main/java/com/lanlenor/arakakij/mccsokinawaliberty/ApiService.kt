/*
 * Declares one Retrofit GET against the base URL, returning the response body as a String.
 */
package com.lanlenor.arakakij.mccsokinawaliberty

import retrofit2.Call
import retrofit2.http.GET

interface ApiService {
    @GET(".")
    fun getFeeds(): Call<String>
}
