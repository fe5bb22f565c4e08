/*
 * Helpers that read optional typed values from a Bundle and load animation or drawable resources
 * by id. Each Bundle getter returns null when the Bundle is null or lacks the key, so callers can
 * tell an unset argument from a stored default value.
 */
package com.lanlazo.misnap.workflow.nfcresources

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.annotation.AnimRes
import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources
import java.io.Serializable

internal fun loadAnimation(context: Context, @AnimRes animationId: Int): Animation? =
    when (animationId) {
        // An id of 0 is Android's null resource id, so nothing is loaded and null comes back;
        // loadDrawable below handles 0 the same way.
        0 -> null
        else -> AnimationUtils.loadAnimation(context, animationId)
    }

// Boolean
internal fun getBooleanArg(key: String, args: Bundle?): Boolean? =
    when {
        args == null -> null
        // Checking containsKey first means a stored false comes back as false while a missing key
        // gives null; the default false only applies if the stored value has another type.
        args.containsKey(key) -> args.getBoolean(key, false)
        else -> null
    }

// Serializable
internal fun getSerializableArg(key: String, args: Bundle?): Serializable? =
    when {
        args == null -> null
        args.containsKey(key) -> args.getSerializable(key)
        else -> null
    }

// Drawable
internal fun loadDrawable(context: Context, @DrawableRes drawableId: Int): Drawable? =
    when (drawableId) {
        0 -> null
        else -> AppCompatResources.getDrawable(context, drawableId)
    }

// Float
internal fun getFloatArg(key: String, args: Bundle?): Float? =
    when {
        args == null -> null
        args.containsKey(key) -> args.getFloat(key, 0f)
        else -> null
    }

// Int
internal fun getIntArg(key: String, args: Bundle?): Int? =
    when {
        args == null -> null
        args.containsKey(key) -> args.getInt(key, 0)
        else -> null
    }

// String
internal fun getStringArg(key: String, args: Bundle?): String? =
    when {
        args == null -> null
        // A key mapped to null still passes containsKey, and getString then returns the given
        // default instead of null.
        args.containsKey(key) -> args.getString(key, "")
        else -> null
    }
