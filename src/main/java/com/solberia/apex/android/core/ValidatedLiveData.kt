package com.solberia.apex.android.core

import androidx.lifecycle.C_2
import androidx.lifecycle.ViewModel

/**
 *
 * This ViewModel class exposes both the field value and the validation error
 * message (if any) via LiveData objects.
 *
 */

abstract class ValidatedLiveData<InputType>: ViewModel(){

    /**
     * Observe this LiveData to update view with the current input.
     */
    abstract val valueLiveData: C_2<InputType>

    /**
     * Set null if value is valid. Set to the rule's error message if value is invalid.
     */
    abstract val errorLiveData: C_2<String>
}
