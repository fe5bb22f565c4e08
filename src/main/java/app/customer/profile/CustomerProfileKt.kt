/*
 * Builds one Profile from up to five nullable sources: personal info, employment info, a contact
 * inquiry, and the workplace employer and employer-info lists. A null source only nulls the fields
 * taken from it. Gender is the exception and becomes an empty string instead. Contact fields come
 * from getter extensions on ContactInquiry. The employer lists go through buildEntries and
 * buildInactiveEntries, which split the same input into current and previous employers.
 */
package app.customer.profile

import app.address.CustomerPersonalInfo
import app.address.EmployerInfo
import app.address.EmploymentInfo
import app.address.Profile
import app.address.ProductLine
import app.workplace3.WorkplaceCustomerEmployer
import contact.ContactInquiry
import mapping2.buildEntries
import mapping2.buildInactiveEntries
import mapping2.employmentDisplayName
import mapping2.getEmails
import mapping2.getLegalAddress
import mapping2.getMailingAddress
import mapping2.getPhoneNumbers
import mapping2.getPrimaryEmail
import mapping2.getPrimaryPhone
import mapping2.getSecondaryEmail
import mapping2.getSecondaryPhone
import mapping2.toGenderLabel

/**
 * Maps a ContactInquiry response and related domain models into the assistant
 * Profile model.
 */
internal fun createProfile(
    customerType: ProductLine,
    personalInfo: CustomerPersonalInfo?,
    employmentInfo: EmploymentInfo?,
    customerContact: ContactInquiry?,
    workplaceCustomerEmployers: List<WorkplaceCustomerEmployer>?,
    employerInfos: List<EmployerInfo>?,
): Profile {
    val customerName = personalInfo?.name

    // Gender is the only field here with a non-null fallback, so a missing personalInfo or gender
    // gives "" and never null.
    val gender = personalInfo?.gender?.let { genderEnum ->
        genderEnum.toGenderLabel()
    } ?: ""

    val dob = personalInfo?.dateOfBirth

    // Each contact value is null when customerContact is null; for a present contact, the getter
    // alone decides the result.
    val primaryPhone = customerContact?.let { it.getPrimaryPhone() }

    val secondaryPhone = customerContact?.let { it.getSecondaryPhone() }

    // The full phone list ends up in outOfCompliancePhones; the email list below does the same for
    // outOfComplianceEmails.
    val phoneList = (customerContact?.let { it.getPhoneNumbers() })

    val primaryEmail = customerContact?.let { it.getPrimaryEmail() }

    val secondaryEmail = customerContact?.let { it.getSecondaryEmail() }

    val emailList = (customerContact?.let { it.getEmails() })

    val legalAddress = customerContact?.let { it.getLegalAddress() }

    val mailingAddress = customerContact?.let { it.getMailingAddress() }

    val employmentStatus = employmentInfo?.let { it.employmentDisplayName }

    // Both employer lists are built from the same workplaceCustomerEmployers and employerInfos.
    // When workplaceCustomerEmployers is null, employers and previousEmployers are both null. A
    // null employerInfos is passed on unchanged.
    val activeWorkplaceCustomerEmployers = workplaceCustomerEmployers?.let { workplaceCustomerEmployers ->
        workplaceCustomerEmployers.buildEntries(
            infos = employerInfos,
        )
    }

    val inactiveWorkplaceCustomerEmployers = workplaceCustomerEmployers?.let { workplaceCustomerEmployers ->
        workplaceCustomerEmployers.buildInactiveEntries(
            infos = employerInfos,
        )
    }

    // Several names change here: customerType becomes productLine, primaryPhone becomes
    // mobilePhone and secondaryPhone becomes additionalPhone.
    return Profile(
        productLine = customerType,
        legalName = customerName,
        mobilePhone = primaryPhone,
        additionalPhone = secondaryPhone,
        outOfCompliancePhones = phoneList,
        primaryEmail = primaryEmail,
        additionalEmail = secondaryEmail,
        outOfComplianceEmails = emailList,
        legalAddress = legalAddress,
        mailingAddress = mailingAddress,
        gender = gender,
        dateOfBirth = dob,
        employmentStatus = employmentStatus,
        employers = activeWorkplaceCustomerEmployers,
        previousEmployers = inactiveWorkplaceCustomerEmployers,
    )
}
