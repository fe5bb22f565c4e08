/*
 * Defines a closed set of personal-info failures, each a subclass with no parameters whose
 * exception message is a fixed kebab-case code such as personal-info-no-contact-info-returned.
 * Because the class is sealed, a when over it can cover every case.
 */
package app.module

import app.personalinfo.errors.LogLevel

/**
 * Each subclass supplies both arguments, and the message string goes to Exception, so message
 * returns that subclass's code.
 */
sealed class PersonalInfoException(message: String, @Suppress("UNUSED_PARAMETER") logLevel: LogLevel) : Exception(message) {

  class NoContactInfoReturned :
    PersonalInfoException("personal-info-no-contact-info-returned", LogLevel.ERROR)
  class NoContentDataReturned : PersonalInfoException("personal-info-no-content-data-returned", LogLevel.ERROR)
  class NoCustomerPersonalInfoReturned :
    PersonalInfoException("personal-info-no-customer-personal-info-returned", LogLevel.ERROR)
  class NoEmployerInfoReturned : PersonalInfoException("personal-info-no-employer-info-returned", LogLevel.ERROR)
  class NoEmploymentStatusReturned : PersonalInfoException("personal-info-no-employment-status-returned", LogLevel.ERROR)
  class NoWorkplaceEmployerReturned :
    PersonalInfoException("personal-info-no-workplace-employer-returned", LogLevel.ERROR)
  /**
   * The four update failures split by rank and channel: primary or secondary, email or phone.
   */
  class UpdatePrimaryEmailFailed : PersonalInfoException("personal-info-update-primary-email-failed", LogLevel.ERROR)
  class UpdatePrimaryPhoneFailed :
    PersonalInfoException("personal-info-update-primary-phone-failed", LogLevel.ERROR)
  class UpdateSecondaryEmailFailed :
    PersonalInfoException("personal-info-update-secondary-email-failed", LogLevel.ERROR)
  class UpdateSecondaryPhoneFailed :
    PersonalInfoException("personal-info-update-secondary-phone-failed", LogLevel.ERROR)
}
