package com.solberia.document.upload.data

import android.content.Context

import com.solberia.document.upload.util.UserPreferences

import app.document.upload.DocumentUploadViewModel

/**
 *  This data class is to make sure that we hold all information for doing upload process
 *  for each of the view models
 *  1. documentTypeViewModel - holds document meta info and configuration if applicable
 *  2. userPrefs - user preferences
 *  3. context - context object
 */
data class ViewModelConfig(val documentTypeViewModel: DocumentUploadViewModel, val userPrefs: UserPreferences, val context: Context)
