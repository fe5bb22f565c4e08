/*
 * Helpers for one-shot LiveData observation and for updates made from any thread.
 */
package com.lanlazo.misnap.core

import android.os.Looper
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

object LiveDataUtil {

    /**
     * Observes a live data exactly one time.
     */
    fun <T> observeOnce(liveData: LiveData<T>, lifecycleOwner: LifecycleOwner, observer: Observer<T>) {
        liveData.observe(lifecycleOwner, object : Observer<T> {
            override fun onChanged(value: T) {
                observer.onChanged(value)
                // The observer is removed after its first delivery; if the LiveData already holds
                // a value, that value is the one delivered.
                liveData.removeObserver(this)
            }
        })
    }

    /**
     * Observes a live data exactly one time.
     */
    fun <T> observeOnce(liveData: LiveData<T>, observer: Observer<T>) {
        // With no lifecycle, the observer stays registered until a value arrives.
        liveData.observeForever(object : Observer<T> {
            override fun onChanged(value: T) {
                observer.onChanged(value)
                liveData.removeObserver(this)
            }
        })
    }

    /**
     * Permit updating a live data regardless of Thread.
     */
    fun <T> updateValue(mutableLiveData: MutableLiveData<T>, newValue: T) {
        if (Looper.getMainLooper().isCurrentThread) {
            mutableLiveData.value = newValue
        } else {
            // Off the main thread the value is posted and applied later on the main thread; posts
            // made before dispatch coalesce to the last value.
            mutableLiveData.postValue(newValue)
        }
    }

}
