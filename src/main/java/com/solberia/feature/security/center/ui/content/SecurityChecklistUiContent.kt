/*
 * Exposes security checklist and related screen text as string properties delegated to one
 * ContentMap. Nothing here picks between variants. Callers choose among the numbered meter
 * headlines and the complete or incomplete pairs, and every read goes back through the delegate.
 */
package com.solberia.feature.security.center.ui.content

import content.model.ContentMap

data class SecurityChecklistUiContent(private val content: ContentMap) {

    /**
     * Six separate headline properties, one per number, so a caller must map its own value onto
     * one of them.
     */
    val sscSubHeadlineMeter1: String by content
    val sscSubHeadlineMeter2: String by content
    val sscSubHeadlineMeter3: String by content
    val sscSubHeadlineMeter4: String by content
    val sscSubHeadlineMeter5: String by content
    val sscSubHeadlineMeter6: String by content

    /**
     * Paired texts let the caller show one string or the other from a completion flag it holds.
     */
    val sscBioIncomplete: String by content
    val sscBioComplete: String by content

    val sscViewMore: String by content

    val sscViewLess: String by content

    val sscInfoChkDisclaimerTitle: String by content

    val sscInfoChkDisclaimerText: String by content

    val edTitle: String by content
    val edDescription: String by content

    val edWiSubTitle: String by content
    val edWiBullet1: String by content
    val edWiBullet2: String by content
    val edWiBullet3: String by content

    val edPiSubTitle: String by content
    val edPiBullet1: String by content
    val edPiBullet2: String by content
    val edPiBullet3: String by content
    val edPiBullet4: String by content

    val edConfirm: String by content

    /**
     * The agreement text and its link text are separate strings, so the caller combines them.
     */
    val edAgreePdf: String by content
    val edAgreePdfLink: String by content
    val edNotePdf: String by content

    val errorPlsAddEmailAdd: String by content
    val errorAddEmailMsg: String by content
    val errorAddEmail: String by content

    val securityMeterHeadline: String by content

    /**
     * Username and password has only a complete text, unlike the other items.
     */
    val mobileIncompleteText: String by content
    val mobileCompleteText: String by content
    val emailIncompleteText: String by content
    val emailCompleteText: String by content
    val veldeDorIncompleteText: String by content
    val veldeDorCompleteText: String by content
    val usernamePasswordCompleteText: String by content
}
