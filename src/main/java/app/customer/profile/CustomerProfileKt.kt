package app.customer.profile

import app.address.CustomerPersonalInfo
import app.address.EmployerInfo
import app.address.EmploymentInfo
import app.address.Profile
import app.address.ProductLine
import app.workplace3.WorkplaceCustomerEmployer
import contact.ContactInquiry
import mapping2.CustomerMapper
import mapping2.EntryMapper
import mapping2.PersonMapper
import mapping2.RecordMapper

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

    // Gender falls back to an empty string when personalInfo or its gender is null. Every other
    // personal field stays null instead.
    val gender = personalInfo?.gender?.let { genderEnum ->
        PersonMapper.toCode(genderEnum)
    } ?: ""

    val dob = personalInfo?.dateOfBirth

    // Every contact-derived field below is null when customerContact is null.
    val primaryPhone = customerContact?.let { CustomerMapper.getPrimaryPhone(it) }

    val secondaryPhone = customerContact?.let { CustomerMapper.getSecondaryPhone(it) }

    val phoneList = (customerContact?.let { CustomerMapper.getPhoneNumbers(it) })

    val primaryEmail = customerContact?.let { CustomerMapper.getPrimaryEmployer(it) }

    val secondaryEmail = customerContact?.let { CustomerMapper.getSecondaryEmployer(it) }

    val emailList = (customerContact?.let { CustomerMapper.getEmployers(it) })

    val legalAddress = customerContact?.let { CustomerMapper.getLegalAddress(it) }

    val mailingAddress = customerContact?.let { CustomerMapper.getMailingAddress(it) }

    // The employment status is null when employmentInfo is null.
    val employmentStatus = employmentInfo?.let { RecordMapper.getEmploymentDisplayName(it) }

    // Active and inactive employer lists are both null when workplaceCustomerEmployers is null.
    // employerInfos is passed on as given, even when null.
    val activeWorkplaceCustomerEmployers = workplaceCustomerEmployers?.let { workplaceCustomerEmployers ->
        EntryMapper.buildEntries(
            workplaceCustomerEmployers = workplaceCustomerEmployers,
            employerInfos = employerInfos,
        )
    }

    val inactiveWorkplaceCustomerEmployers = workplaceCustomerEmployers?.let { workplaceCustomerEmployers ->
        EntryMapper.buildInactiveEntries(
            workplaceCustomerEmployers = workplaceCustomerEmployers,
            employerInfos = employerInfos,
        )
    }

    return Profile(
        productLine = customerType,
        customerName = customerName,
        primaryPhone = primaryPhone,
        secondaryPhone = secondaryPhone,
        phoneList = phoneList,
        primaryEmail = primaryEmail,
        secondaryEmail = secondaryEmail,
        emailList = emailList,
        legalAddress = legalAddress,
        mailingAddress = mailingAddress,
        gender = gender,
        dob = dob,
        employmentStatus = employmentStatus,
        employers = activeWorkplaceCustomerEmployers,
        inactiveEmployers = inactiveWorkplaceCustomerEmployers,
    )
}
