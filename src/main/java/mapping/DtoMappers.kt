@file:JvmName("DtoMappers")

package mapping

import app.status2.Address
import app.status2.AddressType
import app.status2.Email
import app.status2.Phone2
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
fun WorkplaceAddress.toAccount(): Address = Address(
    effectiveDate = addressEffectiveDate.orEmpty(),
    type = AddressType.fromApi(addressType),
    isForeign = foreignAddressIndicator ?: false,
    lines = listOf(line1, line2, line3, line4, line5, line6),
    mailIndicator = mailIndicator ?: "",
    locality = locality.orEmpty(),
    cityName = city.orEmpty(),
    distributionChainNumber = "",
    postalCode = postalCode.orEmpty(),
    postalCodeExtension = "",
    regionOfAdministration = region.orEmpty(),
    stateOfAdministration = state.orEmpty(),
    countryName = country.orEmpty(),
    countryCode = countryCode.orEmpty(),
    source = Source.fromCode2(source),
)

// ContactEmail
fun WorkplaceEmail.toCategory(): Email = Email(
    emailAddress = emailAddress.orEmpty(),
    status = status.orEmpty(),
    source = Source.fromCode2(source),
)

// ContactTelephone
fun WorkplacePhone.toItem(): Phone2 = Phone2(
    areaCode = areaCode.orEmpty(),
    completeTelephoneNumber = completeTelephoneNumber.orEmpty(),
    countryCode = countryCode.orEmpty(),
    isInternational = "1" == countryCode.orEmpty(),
    phoneType = phoneType,
    smsCapable = isSmsCapable ?: false,
    extension = extension,
    telephoneNumber = subscriberNumber.orEmpty(),
    ttyTdd = telephoneStatusCode.orEmpty(),
    source = null,
)

// ContactInfo
fun WorkplaceContactInformation.toSection(): ContactInfo = ContactInfo(
    phones = phones?.map { it.toItem() } ?: emptyList(),
    emails = emails?.map { it.toCategory() } ?: emptyList(),
    addresses = addresses?.map { it.toAccount() } ?: emptyList(),
)

// CustomerEmployer
fun WorkplaceCustomerEmployerResponse.toSettings(): WorkplaceCustomerEmployer =
    WorkplaceCustomerEmployer(
        id = id.orEmpty(),
        employerId = employerId.orEmpty(),
        active = active ?: false,
        contactInformation = contactInformation?.toSection(),
        preferences = preferences?.map { it.toLink() } ?: emptyList(),
        personalInformation = personalInformation?.toDetail(),
    )

// PersonalInformation
fun WorkplacePersonalInformation.toDetail(): WorkplacePersonalInfo = WorkplacePersonalInfo(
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
fun WorkplaceCustomerPreference.toLink(): WorkplacePreference = WorkplacePreference(
    name = name.orEmpty(),
    value = value.orEmpty(),
)
