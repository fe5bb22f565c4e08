package app.navigation.profile

import navigation.RouteDestination

/**
 * Each object maps to one fixed route string. The personal-information pages share the
 * "profile/personalinformation/" prefix.
 */
sealed class ProfileRoute(val route: String): RouteDestination {
    /*Personal Information*/
    data object PersonalInformationPage : ProfileRoute("profile/personalinformation")
    data object ManageInformation : ProfileRoute("profile/personalinformation/manageinformation")
    data object EditAddressPage : ProfileRoute("profile/personalinformation/editaddress")
    data object PreviousEmployers : ProfileRoute("profile/personalinformation/previousemployers")

    /*Edit Page  personal info*/
    data object EditPrimaryEmail : ProfileRoute("profile/personalinformation/editprimaryemail")
    data object EditSecondaryEmail : ProfileRoute("profile/personalinformation/editsecondaryemail")
    data object EditPrimaryPhone : ProfileRoute("profile/personalinformation/editprimaryphone")
    data object EditSecondaryPhone : ProfileRoute("profile/personalinformation/editsecondaryphone")
    data object EditGender : ProfileRoute("profile/personalinformation/editgender")
    data object EditEmploymentStatus : ProfileRoute("profile/personalinformation/editemploymentstatus")
    data object OutOfComplianceChange : ProfileRoute("profile/personalinformation/outofcompliancechange")
    data object InfoYouSharedCommunicationSettings : ProfileRoute("profile/personalinformation/infoyousharedcommunicationsettings")
    data object InfoEmployerSharedCommunicationSettings : ProfileRoute("profile/personalinformation/infoemployersharedcommunicationsettings")

    /**
     * The landing page is the only route outside the personal-information prefix.
     */
    data object ProfileLandingPage :ProfileRoute("profile/landing")
}
