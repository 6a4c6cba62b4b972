/*
 * Yields the host activity's ViewModelStore when invoked, valid only while the fragment is
 * attached.
 */
package com.lanlenor.arakakij.mccsokinawaliberty

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class DefaultActivityViewModelStoreLambda(private val fragment: Fragment) : () -> ViewModelStore {
    override fun invoke() = fragment.requireActivity().viewModelStore
}
