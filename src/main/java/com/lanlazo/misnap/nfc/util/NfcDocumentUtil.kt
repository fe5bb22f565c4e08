/*
 * Decides whether an identity document has an NFC chip, and on which side, from its MRZ and a JSON
 * table of countries and document types. The table is stored encrypted in the app asset "nfc". It
 * is decrypted with AesGcmDecryptor and decoded into Geo entries, whose docTypes carry document
 * codes, a release date, validity periods by age and a chip side. Single-line MRZs return UNKNOWN
 * without reading the table, and any exception while loading or matching yields UNAVAILABLE. Two
 * document series match by code alone. Others are chosen by comparing release dates with dates
 * derived from the MRZ.
 */
package com.lanlazo.misnap.nfc.util

import android.content.Context
import com.lanlazo.misnap.core.DateUtil
import com.lanlazo.misnap.core.Mrz
import com.lanlazo.misnap.core.Mrz1Line
import com.lanlazo.misnap.core.MrzData
import java.util.Calendar
import java.util.Date
import kotlin.jvm.JvmStatic
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

object NfcDocumentUtil {
    private const val NFC_FILE_NAME = "nfc"

    /**
     * FRONT, BACK and UNKNOWN come from the table's lowercase side strings. UNAVAILABLE means no
     * matching entry and is also the result of every error.
     */
    enum class ChipLocation {
        FRONT,
        BACK,
        UNKNOWN,
        UNAVAILABLE
    }

    @JvmStatic
    fun isDocumentNfcEnabled(context: Context, mrz: Mrz): Boolean {
        // UNKNOWN counts as enabled, so every single-line MRZ passes this check.
        return ChipLocation.UNAVAILABLE != getNfcDocumentChipLocation(context, mrz)
    }

    @JvmStatic
    fun getNfcDocumentChipLocation(context: Context, mrz: Mrz): ChipLocation {
        return when (mrz) {
            is Mrz1Line -> ChipLocation.UNKNOWN
            else -> try {
                // Reading or decrypting the asset can throw, and any exception is treated as no
                // chip.
                val nfcDocDataString = loadDecryptedAsset(context)
                getNfcDocumentChipLocation(nfcDocDataString, mrz)
            } catch (e: Exception) {
                ChipLocation.UNAVAILABLE
            }
        }
    }

    internal fun getNfcDocumentChipLocation(
        json: String,
        mrz: Mrz
    ): ChipLocation {
        return try {
            // For any other Mrz type the cast throws, and the outer catch turns that into
            // UNAVAILABLE.
            mrz as MrzData
            val nfcDocData: List<Geo> =
                Json.decodeFromString(ListSerializer(Geo.serializer()), json)

            // Country codes are compared ignoring case.
            val currMrzCountry = nfcDocData.find { mrz.country.equals(it.name, true) }
                ?: return ChipLocation.UNAVAILABLE

            // These two series skip the date logic. The first doc type that lists the document
            // code wins, and first throws when none does, which ends in UNAVAILABLE.
            if (isMex2021Passport(mrz)) {
                with(currMrzCountry) {
                    return currMrzCountry
                        .docTypes
                        .first { it.type.any { docCode -> docCode.equals(mrz.documentCode, true) } }
                        .chipLocation
                        .parseSide()
                }
            } else if (isHun2016IdWithNfc(mrz)) {
                with(currMrzCountry) {
                    return currMrzCountry
                        .docTypes
                        .first { it.type.any { docCode -> docCode.equals(mrz.documentCode, true) } }
                        .chipLocation
                        .parseSide()
                }
            }

            // An unknown day or month written as "<<" becomes 01, so "85<<10" is parsed as
            // "850110".
            val dob = DateUtil.getCalendarWithTime(
                DateUtil.parseDate(
                    mrz
                        .dateOfBirth
                        .replace("<<", "01"),
                    "yyMMdd",
                    isDateOfBirth = true
                )
            )

            val doe = DateUtil.getCalendarWithTime(
                DateUtil.parseDate(
                    mrz
                        .dateOfExpiry,
                    "yyMMdd"
                )
            )

            val currentDoc = currMrzCountry.docTypes
                .filter { doc ->
                    doc.type.any { docCode -> docCode.equals(mrz.documentCode, true) }
                }

            if (currentDoc.isEmpty()) {
                return ChipLocation.UNAVAILABLE
            }

            // First document whose release date plus its longest validity period is not after the expiry date
            val selected =
                currentDoc.find {
                    // The longest period is picked by numeric value, so "10" beats "5.6". An entry
                    // with no periods falls back to "0", which compares the release date itself.
                    val validityPeriod = parseValidityPeriod(
                        (
                            it.validityPeriods
                                .maxByOrNull { (_, v) -> v.toFloatOrNull() ?: 0f }
                                ?.value
                                ?: "0"
                            )
                    )
                    // Release 2015-03-01 with period "10" gives 2025-03-01, so the entry is chosen
                    // when the document expires on or after that day.
                    DateUtil.getCalendarWithTime(
                        DateUtil.parseDate(it.date, "yyyy-MM-dd")
                    )
                        .apply {
                            add(Calendar.YEAR, validityPeriod.first)
                            add(Calendar.MONTH, validityPeriod.second)
                        }
                        .compareTo(doe) <= 0
                }

            if (selected != null) {
                return selected.chipLocation.parseSide()
            }

            // Fallback: estimate the issue date from age bands and accept the first doc type
            // released on or before that estimate.
            currentDoc.forEach {
                val issueDate = findIssueDate(
                    dob,
                    doe,
                    it.validityPeriods
                )
                if (Date(DateUtil.parseDate(it.date, "yyyy-MM-dd"))
                        .compareTo(issueDate) <= 0
                ) {
                    return it.chipLocation.parseSide()
                }
            }
            ChipLocation.UNAVAILABLE
        } catch (e: Exception) {
            ChipLocation.UNAVAILABLE
        }
    }

    /**
     * Keys of [validityPeriods] are age ranges such as "a-b" or "a+", values are
     * validity periods written as "years" or "years.months".
     */
    private fun findIssueDate(
        dateOfBirth: Calendar,
        dateOfExpiry: Calendar,
        validityPeriods: Map<String, String>
    ): Date {
        // The limits carry over between keys, so a key with neither "-" nor "+" reuses the
        // previous range. Unparsable bounds become -1.
        var ageLowerLimit = 0
        var ageUpperLimit = 0
        // Returned when no key fits. A date 1000 years back makes the caller's release-date
        // comparison fail.
        val validDate: Date = DateUtil.getUtcCalendar().apply {
            add(Calendar.YEAR, -1000)
        }.time

        validityPeriods.keys.forEach {
            when {
                it.contains("-") -> {
                    it
                        .split("-")
                        .let {
                            ageLowerLimit = it[0].toIntOrNull() ?: -1
                            ageUpperLimit = it[1].toIntOrNull() ?: -1
                        }
                }
                it.contains("+") -> {
                    ageLowerLimit = it
                        .split("+")[0]
                        .toIntOrNull() ?: -1

                    ageUpperLimit = when (ageLowerLimit >= 0) {
                        true -> 10000
                        else -> -1
                    }
                }
            }

            // getValue cannot throw here because the key comes from the same map.
            val validityPeriod = parseValidityPeriod(validityPeriods.getValue(it))
            // Expiry 2030-06-01 with period "5.6" gives a candidate issue date of 2024-12-01.
            val calendar =
                DateUtil.getCalendarWithTime(
                    dateOfExpiry.timeInMillis
                )
                    .apply {
                        add(Calendar.YEAR, -validityPeriod.first)
                        add(Calendar.MONTH, -validityPeriod.second)
                    }
            // Candidates later than the current time are skipped.
            if (calendar.time.compareTo(DateUtil.getUtcCalendar().time) > 0) {
                return@forEach
            }
            // Subtracts a year when the candidate's day of year comes before the birthday's. For
            // example, birth on day 200 of 1990 and a candidate on day 100 of 2024 gives age 33.
            val dobCalBump =
                if (calendar.get(Calendar.DAY_OF_YEAR) < dateOfBirth.get(Calendar.DAY_OF_YEAR)) {
                    1
                } else {
                    0
                }
            val age =
                calendar.get(Calendar.YEAR) - dateOfBirth.get(Calendar.YEAR) - dobCalBump

            // Ranges are inclusive: "0-17" covers age 17, and "18+" becomes 18..10000.
            if (age !in ageLowerLimit..ageUpperLimit) {
                return@forEach
            }
            // The first key in map iteration order whose range fits decides the result.
            return calendar.time
        }
        return validDate
    }

    /**
     * All three checks are exact and case-sensitive.
     */
    internal fun isMex2021Passport(mrz: MrzData): Boolean =
        mrz.documentCode == "P<" &&
            mrz.country == "MEX" &&
            mrz.documentNumber.endsWith("N")

    internal fun isHun2016IdWithNfc(mrz: MrzData): Boolean =
        mrz.documentCode == "I<" &&
            mrz.country == "HUN" &&
            mrz.documentNumber.startsWith("E")

    /**
     * "5.6" gives (5, 6) and "10" gives (10, 0). Unparsable parts become 0, and "1.2.3" keeps only
     * its first two parts.
     */
    private fun parseValidityPeriod(
        validityPeriod: String
    ): Pair<Int, Int> {
        return if (validityPeriod
            .contains(".")
        ) {
            validityPeriod
                .split(".")
                .let {
                    Pair(
                        it[0].toIntOrNull() ?: 0,
                        it[1].toIntOrNull() ?: 0
                    )
                }
        } else {
            Pair(
                validityPeriod
                    .toIntOrNull() ?: 0,
                0
            )
        }
    }

    /**
     * Reads the whole asset as text. Exceptions from reading or decrypting propagate to the
     * caller's catch.
     */
    private fun loadDecryptedAsset(context: Context): String {

        val encryptedString = context
            .assets
            .open(NFC_FILE_NAME)
            .bufferedReader()
            .use {
                return@use it.readText()
            }

        return AesGcmDecryptor.decrypt(
            encodedKey,
            encryptedString
        )
    }

    /**
     * Matching is case-sensitive, so "FRONT" maps to UNAVAILABLE.
     */
    private fun String.parseSide(): ChipLocation =
        when (this) {
            "front" -> ChipLocation.FRONT
            "back" -> ChipLocation.BACK
            "unknown" -> ChipLocation.UNKNOWN
            else -> ChipLocation.UNAVAILABLE
        }

    // Base64-encoded AES key
    private val encodedKey = "BASE64_AES_KEY_PLACEHOLDER".toByteArray()
}
