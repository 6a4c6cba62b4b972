/*
 * Yields the host activity's default ViewModel factory when invoked; requireActivity fails if the
 * fragment is detached.
 */
package com.lanlenor.arakakij.mccsokinawaliberty

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class DefaultActivityViewModelFactoryLambda(private val fragment: Fragment) : () -> ViewModelProvider.Factory {
    override fun invoke() = fragment.requireActivity().defaultViewModelProviderFactory
}
