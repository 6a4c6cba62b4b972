/*
 * Yields the host activity's default ViewModel factory on each call; the fragment must be attached
 * then.
 */
package com.lanlenor.arakakij.mccsokinawaliberty

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class ActivityViewModelFactoryLambda(private val fragment: Fragment) : () -> ViewModelProvider.Factory {
    override fun invoke() = fragment.requireActivity().defaultViewModelProviderFactory
}
