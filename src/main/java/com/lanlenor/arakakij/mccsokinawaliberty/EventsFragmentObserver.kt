/*
 * Adapts a Kotlin function to a LiveData Observer that passes each changed value to it.
 */
package com.lanlenor.arakakij.mccsokinawaliberty

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class EventsFragmentObserver(private val function: (Any?) -> Unit) : Observer<Any?>, FunctionAdapter {
    /**
     * Equality and hashCode follow the wrapped function, so wrappers of one function count as one
     * observer.
     */
    override fun equals(other: Any?): Boolean {
        if (other is Observer<*> && other is FunctionAdapter) {
            return functionDelegate == other.functionDelegate
        }
        return false
    }

    override fun getFunctionDelegate(): Function<*> = function

    override fun hashCode() = functionDelegate.hashCode()

    override fun onChanged(t: Any?) {
        function(t)
    }
}
