/*
 * Defines a closed set of profile navigation destinations, each a singleton object carrying a
 * fixed path string and usable wherever a RouteDestination is expected.
 */
package app.navigation.profile

import navigation.RouteDestination

/**
 * Being sealed, a when over ProfileRoute can cover every object without an else branch; nothing
 * checks that route strings are unique, so each new object needs its own distinct path.
 */
sealed class ProfileRoute(val route: String): RouteDestination {
    /*Personal Information*/
    data object PersonalInformationPage : ProfileRoute("profile/personalinformation")
    data object ManageInformationPage : ProfileRoute("profile/personalinformation/manageinformation")
    data object EditAddressPage : ProfileRoute("profile/personalinformation/editaddress")
    data object PreviousEmployersPage : ProfileRoute("profile/personalinformation/previousemployers")

    /*Edit Page  personal info*/
    data object EditPrimaryEmailPage : ProfileRoute("profile/personalinformation/editprimaryemail")
    data object EditSecondaryEmailPage : ProfileRoute("profile/personalinformation/editsecondaryemail")
    data object EditPrimaryPhonePage : ProfileRoute("profile/personalinformation/editprimaryphone")
    data object EditSecondaryPhonePage : ProfileRoute("profile/personalinformation/editsecondaryphone")
    data object EditGenderPage : ProfileRoute("profile/personalinformation/editgender")
    data object EditEmploymentStatusPage : ProfileRoute("profile/personalinformation/editemploymentstatus")
    data object OutOfComplianceChangePage : ProfileRoute("profile/personalinformation/outofcompliancechange")
    data object InfoYouSharedCommunicationSettingsPage : ProfileRoute("profile/personalinformation/infoyousharedcommunicationsettings")
    data object InfoEmployerSharedCommunicationSettingsPage : ProfileRoute("profile/personalinformation/infoemployersharedcommunicationsettings")

    /**
     * Unlike the others, this path sits directly under profile rather than under
     * profile/personalinformation.
     */
    data object ProfileLandingPage :ProfileRoute("profile/landing")
}
