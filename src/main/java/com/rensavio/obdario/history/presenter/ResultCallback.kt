package com.rensavio.obdario.history.presenter

/**
 * Single-method callback that hands a result of type T back to the caller.
 */
interface ResultCallback<T> {

    /**
     * onResult
     * @param remoteData T
     */
    fun onResult(remoteData: T)
}
