/*
 * Returns the activity's default ViewModelProvider.Factory, read anew at each invoke rather than
 * captured at construction.
 */
package com.lanlenor.arakakij.mccsokinawaliberty

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class ListViewDefaultViewModelProviderFactory(private val activity: ComponentActivity) :
    Function0<ViewModelProvider.Factory> {
    override operator fun invoke(): ViewModelProvider.Factory =
        activity.defaultViewModelProviderFactory
}
