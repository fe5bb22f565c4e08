/*
 * Response with optional base info and a phone list that may be null.
 */
package com.solberia.pridania.domain.model

data class PhoneNumbersResponse(val responseBaseInfo: ResponseBaseInfo? = null,val phoneNumbers:List<Phone>? = null)
