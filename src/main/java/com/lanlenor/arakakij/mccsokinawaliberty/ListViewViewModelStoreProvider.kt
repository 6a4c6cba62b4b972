/*
 * Returns the activity's ViewModelStore on each invoke, so view models are scoped to that
 * activity.
 */
package com.lanlenor.arakakij.mccsokinawaliberty

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ListViewViewModelStoreProvider(private val activity: ComponentActivity) :
    Function0<ViewModelStore> {
    override operator fun invoke(): ViewModelStore = activity.viewModelStore
}
