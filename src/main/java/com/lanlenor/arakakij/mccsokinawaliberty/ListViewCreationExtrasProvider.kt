/*
 * Supplies a view model's CreationExtras: the producer's result when there is a producer and it
 * returns non-null, otherwise the activity's default extras.
 */
package com.lanlenor.arakakij.mccsokinawaliberty

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class ListViewCreationExtrasProvider(
    private val extrasProducer: Function0<CreationExtras?>?,
    private val activity: ComponentActivity
) :
    Function0<CreationExtras> {
    override operator fun invoke(): CreationExtras {
        return extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
    }
}
