@file:JvmName("DtoMappers")

package mapping

import app.status2.Address
import app.status2.AddressType
import app.status2.Email
import app.status2.Phone
import app.status2.Source
import app.workplace.WorkplaceAddress
import app.workplace.WorkplaceContactInformation
import app.workplace.WorkplaceCustomerEmployerResponse
import app.workplace.WorkplaceCustomerPreference
import app.workplace.WorkplaceEmail
import app.workplace.WorkplacePersonalInformation
import app.workplace.WorkplacePhone
import app.workplace3.ContactInfo
import app.workplace3.WorkplaceCustomerEmployer
import app.workplace3.WorkplacePersonalInfo
import app.workplace3.WorkplacePreference

// Mappers from workplace DTOs to domain models.

// Address
fun WorkplaceAddress.toAddress(): Address = Address(
    addressEffectiveDate = addressEffectiveDate.orEmpty(),
    addressType = AddressType.fromLabel(addressType),
    isForeign = foreignAddressIndicator ?: false,
    addressLines = listOfNotNull(line1, line2, line3, line4, line5, line6),
    mailIndicator = mailIndicator ?: "",
    locality = locality.orEmpty(),
    city = city.orEmpty(),
    province = "",
    postalCode = postalCode.orEmpty(),
    postalCodeExt = "",
    region = region.orEmpty(),
    state = state.orEmpty(),
    countryName = country.orEmpty(),
    countryCode = countryCode.orEmpty(),
    src = Source.fromName(source),
)

// ContactEmail
fun WorkplaceEmail.toEmail(): Email = Email(
    email = emailAddress.orEmpty(),
    status = status.orEmpty(),
    src = Source.fromName(source),
)

// ContactTelephone
fun WorkplacePhone.toPhone(): Phone = Phone(
    areaCode = areaCode.orEmpty(),
    number = completeTelephoneNumber.orEmpty(),
    countryCode = countryCode.orEmpty(),
    isForeign = "1" != countryCode.orEmpty(),
    type = phoneType,
    isMobile = isSmsCapable ?: false,
    extension = extension,
    subscriberNumber = subscriberNumber.orEmpty(),
    telephoneStatusCode = telephoneStatusCode.orEmpty(),
    custRel = null,
)

// ContactInfo
fun WorkplaceContactInformation.toContactInfo(): ContactInfo = ContactInfo(
    phones = phones?.map { it.toPhone() } ?: emptyList(),
    emails = emails?.map { it.toEmail() } ?: emptyList(),
    addresses = addresses?.map { it.toAddress() } ?: emptyList(),
)

// CustomerEmployer
fun WorkplaceCustomerEmployerResponse.toCustomerEmployer(): WorkplaceCustomerEmployer =
    WorkplaceCustomerEmployer(
        id = id.orEmpty(),
        employerId = employerId.orEmpty(),
        active = active ?: false,
        contactInfo = contactInformation?.toContactInfo(),
        preferences = preferences?.map { it.toPreference() } ?: emptyList(),
        personalInfo = personalInformation?.toPersonalInfo(),
    )

// PersonalInformation
fun WorkplacePersonalInformation.toPersonalInfo(): WorkplacePersonalInfo = WorkplacePersonalInfo(
    birthDate = birthDate.orEmpty(),
    deathDate = deathDate.orEmpty(),
    fullName = fullName.orEmpty(),
    gender = gender.orEmpty(),
    generationalQualifier = generationalQualifier.orEmpty(),
    givenNames = givenNames ?: emptyList(),
    isMarried = isMarried ?: false,
    professionalQualifier = professionalQualifier.orEmpty(),
    maskedSsn = maskedSsn.orEmpty(),
    surnames = surnames ?: emptyList(),
)

// Preference
fun WorkplaceCustomerPreference.toPreference(): WorkplacePreference = WorkplacePreference(
    name = name.orEmpty(),
    value = value.orEmpty(),
)
