/*
 * Wraps a one-argument function as a LiveData Observer that passes each value to it. Equality and
 * hash follow the wrapped function, so two adapters around the same lambda match as one observer.
 */
package com.lanlenor.arakakij.mccsokinawaliberty

import androidx.lifecycle.Observer

import kotlin.jvm.internal.FunctionAdapter

class ListViewObserverAdapter(private val function: Function1<Any?, Unit>) : Observer<Any?>, FunctionAdapter {

    override fun getFunctionDelegate(): Function<*> = function

    override fun equals(other: Any?): Boolean {
        return if (other is Observer<*> && other is FunctionAdapter) {
            functionDelegate == other.functionDelegate
        } else {
            false
        }
    }

    override fun hashCode(): Int = functionDelegate.hashCode()

    override fun onChanged(value: Any?) {
        function(value)
    }
}
