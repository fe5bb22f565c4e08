/*
 * Lists every text item the contact screens read from a content map, each tied to the string key
 * stored in that map. textFor looks entries up by key alone, so a key missing from the map shows
 * as "--" rather than failing. Keys are not derived from the constant names and often differ from
 * them in spelling.
 */
package app.contact.display

/**
 * Editing a key changes which map entry the constant reads; renaming the constant does not change
 * lookups through textFor.
 */
enum class ContentLabel(val key: String) {
    MaxPhonesErrorMessage("MAX_PHONES_ERROR_MSG"),
    MaxEmailsErrorMessage("MAX_EMAILS_ERROR_MSG"),
    MaxContactsErrorMessage("MAX_CONTACTS_ERROR_MSG"),
    InfoYouHaveSharedDesc("INFO_YOUVE_SHARED_DESC"),
    CommSettingsLinkText("COMM_SETTINGS_LINK_TXT"),
    CCLongError("CCODE_ERROR_DIGIT_MESSAGE"),
    CCEmptyError ("CCODE_ERROR_EMPTY_MESSAGE"),
    CCNumberError ("CCODE_ERROR_NMBR_MESSAGE"),
    MobilePhoneLabel ("MOBILE_PHN_LBL"),
    PhoneErrorProvMessage ("PHONE_ERROR_PROV_MESSAGE"),
    PhoneErrorFewMessage ("PHONE_ERROR_FEW_MESSAGE"),
    PhoneErrorInvalidMessage("PHONE_ERROR_INVLD_MESSAGE"),
    PhoneErrorManyMessage("PHONE_ERROR_MANY_MESSAGE"),
    EmailHeaderLabel("EMAIL_HDR_LBL"),
    /**
     * EmailAddressLabel and EmailLabel share the key "EMAIL_LBL", so both always resolve to the
     * same text.
     */
    EmailAddressLabel("EMAIL_LBL"),
    EmailSaveMessage("SAVE_EMAIL_MSG"),
    /**
     * This reads "EMAIL_REQUIRED_ERROR", a different entry from the one EmailErrorRequireMessage
     * reads below.
     */
    EmailErrorValidMessage("EMAIL_REQUIRED_ERROR"),
    EmailErrorManyMessage("EMAIL_ERROR_MANY_MESSAGE"),
    EmailErrorFewMessage("EMAIL_ERROR_FEW_MESSAGE"),
    EmailErrorRequireMessage("EMAIL_ERROR_REQUIRE_MESSAGE"),
    SaveButtonText("SAVE_BTN_TXT"),
    AboutMeHeader("ABT_ME_HDR"),
    /**
     * Shares the "INFO_YOUVE_SHARED" stem with InfoYouHaveSharedDesc; only the suffix tells the
     * label from the description.
     */
    InfoYouSharedLabel("INFO_YOUVE_SHARED_LBL"),
    InfoEmployerSharedLabel("INFO_EMPLYR_SHARED_LBL"),
    InfoEmployerDescription("INFO_EMPLYR_SHARED_DESC"),
    NameLabel("NAME_LBL"),
    PhoneLabel ("PHONE_LBL"),
    MobileLabel ("MOBILE_LBL"),
    UnmaskLinkText("UNMASK_LINK_TXT"),
    EmailLabel ("EMAIL_LBL"),
    CancelButtonText("CANCEL_BTN_TXT"),
    EmailUpdateSuccessMessage ("EMAIL_UPD_SUCCESS_MSG"),
    DuplicateEmailErrorText ("DUPLICATE_EMAIL_ERROR_TEXT"),
    UpdateContactText("UPDATE_CONTACT_TEXT"),
    LegalNameLabel("LEGAL_NAME_LBL"),
    LegalAddressLabel("LEGAL_ADDR_LBL"),
    MailingAddressLabel("MAILING_ADDR_LBL"),
    SameMailingAddressText ("SAME_MAILING_TEXT"),
    GenderLabel ("GENDER_LBL"),
    EmploymentStatusLabel ("EMP_STATUS_LBL"),
    MobilePhoneHeaderLabel("MOBILE_PHN_HDR_LBL"),
    CountryLabel ("COUNTRY_LBL"),
    /**
     * Although the name ends in Text, the key ends in "_LBL".
     */
    EditMobilePhoneHeaderText ("EDIT_MOBILE_HDR_LBL"),
    AddAdditionalPhoneLinkText ("ADD_ADDT_PHN_LINK_TXT"),
    AdditionalPhoneHeaderLabel("ADDT_PHN_HDR_LBL"),
    AdditionalPhoneLabel("ADDT_PHN_LBL"),
    IsMobileText ("IS_MOBILE_TXT"),
    EditEmailHeaderLabel("EDIT_EMAIL_HDR_LBL"),
    AdditionalEmailLabel("ADDT_EMAIL_LBL"),
    AdditionalEmailHeaderLabel ("ADDT_EMAIL_HDR_LBL"),
    AddAdditionalEmailLinkText ("ADD_ADDT_EMAIL_LINK_TXT"),
    PreviousEmployersLabel ("PREV_EMPLOYERS_LBL"),
    DateOfBirthLabel ("DOB_LBL"),
    EditAdditionalPhoneHeaderLabel("EDIT_ADDT_PHONE_HDR_LBL"),
    EditAdditionalEmailHeaderLabel("EDIT_ADDT_EMAIL_HDR_LBL"),
    RemovePhoneMessage ("REMO_PHONE_MSG"),
    SavePhoneMessage("SAVE_PHONE_MSG"),
    RemoveEmailHeaderLabel ("REMO_EMAIL_HDR_LBL"),
    RemoveNumberHeaderLabel ("REMO_NMBR_HDR_LBL"),
    AddEmailHeaderLabel ("ADD_EMAIL_HDR_LBL"),
    CommunicationSettingDescription ("COMM_SETT_DESC"),
    CommunicationSettingHeaderLabel ("COMM_SETT_HDR_LBL"),
    SubmitLink ("SUBMIT_LINK"),
    /**
     * The key shares no wording with the constant name, as with CallActionLabel's key; search by
     * key when tracing either text.
     */
    NoPhoneMessage("NO_PHN_MOBILE_TEXT"),
    CallActionLabel("NO_PHN_MOBILE_ACTION"),
    CurrentEmployerLabel ("CURR_EMPLOYER_LBL"),
    ManageInfoHeaderLabel ("MANAGE_INFO_HDR_LBL"),
    PreviousManageDescription ("PREV_MANAGE_DESC"),
    ContactInfoHeader ("CONTACT_INFO_HDR"),
    DuplicateErrorText ("DUPLICATE_ERROR_TEXT"),
    YesRemoveLink ("YES_REMO_LINK"),
    RemoveEmailMessage ("REMO_EMAIL_MSG"),
    ImportantInfoLabel ("IMPORT_INFO_LBL"),
    ImportantInfoDisclosureText ("FLGSHP_MBL_PHN_DISCLOSURE_TEXT"),
    /**
     * The gender entries here and AddGender and AddStatus below all use keys prefixed "MOBILE_".
     */
    MaleGender ("MOBILE_GENDER_MALE_TEXT"),
    NonBinaryGender("MOBILE_GENDER_NONBINARY_TEXT"),
    FemaleGender("MOBILE_GENDER_FEMALE_TEXT"),
    PreferNotToSay("MOBILE_GENDER_PREFER_TEXT"),
    AddGender ("MOBILE_ADD_GENDER_TEXT"),
    AddStatus ("MOBILE_ADD_STATUS_TEXT"),
    EmployedStatusLabel ("EMPLOYED_STATUS_LBL"),
    NotEmployedStatusLabel ("NOT_EMPLOYED_STATUS_LBL"),
    SelfEmployedStatusLabel ("SELF_EMPLOYED_STATUS_LBL"),
    RetiredStatusLabel ("RETIRED_STATUS_LBL"),
    FidEmployedStatusLabel ("FID_EMPLOYED_STATUS_LBL"),
    RefusedStatusLabel ("REFUSED_STATUS_LBL"),
    InfoEmployerSharedDisclosure ("MOBILE_CONTACT_EMPLR_DISCLOSURE"),
    /**
     * The semicolon closes the entry list, so a new entry added after this one must move it.
     */
    InfoEmployerSharedCommSettingsHeader("MOBILE_COMMUNICATION_SETTINGS_MSG");

}
