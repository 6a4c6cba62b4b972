/*
 * Yields the host activity's ViewModelStore on each call, so ViewModels are shared at activity
 * scope.
 */
package com.lanlenor.arakakij.mccsokinawaliberty

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ActivityViewModelStoreLambda(private val fragment: Fragment) : () -> ViewModelStore {
    override fun invoke() = fragment.requireActivity().viewModelStore
}
