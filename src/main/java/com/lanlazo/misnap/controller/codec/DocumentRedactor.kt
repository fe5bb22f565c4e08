/*
 * Decides whether the optional data of an NLD passport or ID card must be hidden, masks that text
 * with asterisks in DocumentData and Mrz values, and works out image rectangles that cover it.
 * shouldRedactResult and getRedactionRects rely on the same three tests: hasNumericOptionalData,
 * isNonNumericIdCard and isNldIdCard. A result that passes any of them gets rectangles from each
 * matching branch. Every test parses inside runCatching, so a missing MrzData or optional data
 * with fewer than nine non-whitespace characters counts as false rather than throwing. The
 * geometry reads each region's corner points from optionalData1Corners together with the document
 * corners, and picks its axes from the layout of the regions.
 */
package com.lanlazo.misnap.controller.codec

import android.graphics.Rect
import com.lanlazo.misnap.core.DocumentData
import com.lanlazo.misnap.core.MiSnapSettings
import com.lanlazo.misnap.core.Mrz
import com.lanlazo.misnap.core.MrzData
import com.lanlazo.misnap.core.ValidationUtil
import com.lanlazo.misnap.document.DocumentAnalysisSettings
import kotlin.math.abs
import kotlin.math.pow
import kotlin.math.sqrt

internal object DocumentRedactor {

    /**
     * Checks whether the optional data of a Dutch passport or ID card should be redacted:
     * redaction has to be enabled and the first nine non-whitespace characters of the
     * optional data have to be numeric.
     * */
    @JvmStatic
    fun shouldRedactDocumentData(
        documentData: DocumentData,
        settings: MiSnapSettings,
    ): Boolean {
        // A null docType makes both contains checks false, so the document is not treated as NLD.
        val isNldPassportOrId = with(documentData) {
            country == "NLD" &&
                    (docType?.contains("P") == true || docType?.contains("I") == true)
        }
        val shouldRedactNldPassportOrId =
            DocumentAnalysisSettings.shouldRedactOptionalData(settings.analysis.document)
                    && isNldPassportOrId
        if (shouldRedactNldPassportOrId) {
            // Whitespace is dropped before the first nine characters are taken, so "12 345 678 9"
            // is tested as "123456789" and gives true. Fewer than nine characters make substring
            // throw, and that is turned into false.
            return kotlin.runCatching {
                ValidationUtil.isNumeric(
                    documentData.optionalData1?.filter { !it.isWhitespace() }
                        ?.substring(0..8)
                        .toString()
                )
            }.getOrDefault(false)
        }
        return false
    }

    /**
     * Checks whether the optional data of the result has to be redacted.
     * Only Dutch passports and ID cards are considered.
     * */
    @JvmStatic
    fun shouldRedactResult(
        result: AnalysisResult, settings: MiSnapSettings,
    ): Boolean {
        // Any result that is not an ExtractionResult is never redacted. For NLD documents: a
        // passport with numeric optional data passes, an ID card always passes through
        // isNldIdCard, and a passport with non-numeric data fails all three tests.
        if (result is ExtractionResult) {
            return DocumentAnalysisSettings.shouldRedactOptionalData(settings.analysis.document)
                    && isNldPassportOrId(result.extraction?.mrz)
                    && (
                    // check if numeric
                    hasNumericOptionalData(result)
                            // if non-numeric
                            || isNonNumericIdCard(result) || isNldIdCard(result)
                    )
        }
        return false
    }

    /**
     * Extracts the rectangles that need to be redacted.
     */
    @JvmStatic
    fun getRedactionRects(result: AnalysisResult): List<Rect> {
        val redactionRects = mutableListOf<Rect>()

        // Without optionalData1Corners the list comes back empty, even when shouldRedactResult is
        // true.
        if (result is ExtractionResult && result.extraction?.extractedDataCorners?.optionalData1Corners != null) {
            val optionalData1Corners = result.extraction?.extractedDataCorners?.optionalData1Corners!!
            //region Bounding Rectangles
            if (hasNumericOptionalData(result)) {
                // The branches are not exclusive. A numeric ID card gets both the bounding boxes
                // and the isNldIdCard region, and a non-numeric ID card gets both region
                // rectangles.
                redactionRects.addAll(computeBoundingRects(optionalData1Corners))
            }
            //endregion

            //region Redaction Region (non-numeric ID Card)
            if (isNonNumericIdCard(result)) {
                val rect = computeRegionRect(result.documentCorners, optionalData1Corners)
                // A null rectangle means the geometry threw somewhere, so nothing is added for
                // that branch.
                if (rect != null) {
                    redactionRects.add(rect)
                }
            }
            //endregion

            //region Redaction Region (ID Card)
            if (isNldIdCard(result)) {
                val rect = computeAltRegionRect(result.documentCorners, optionalData1Corners)
                if (rect != null) {
                    redactionRects.add(rect)
                }
            }
            //endregion
        }

        return redactionRects
    }

    /**
     * Overwrites the existing document data with asterisks
     */
    @JvmStatic
    fun redactDocumentData(extractedDocumentData: DocumentData): DocumentData {
        // The mask keeps the original length, so "AB12" becomes "****". Every occurrence of that
        // text in rawData is replaced, and a null rawData stays null.
        extractedDocumentData.optionalData1?.let { optionalData1 ->
            return extractedDocumentData.copy(
                optionalData1 = "*".repeat(optionalData1.length),
                rawData = extractedDocumentData.rawData?.replace(
                    optionalData1,
                    "*".repeat(optionalData1.length)
                ) ?: extractedDocumentData.rawData
            )
        }
        return extractedDocumentData
    }

    /**
     * Overwrites the existing MRZ data with asterisks
     */
    @JvmStatic
    fun redactMrz(mrz: Mrz): Mrz {
        // Mrz values that are not MrzData are returned unchanged.
        return if (mrz is MrzData) {
            mrz.copy(
                optionalData1 = "*".repeat(mrz.optionalData1.length),
            )
        } else mrz
    }

    @JvmStatic
    fun hasNumericOptionalData(result: ExtractionResult): Boolean {
        // isNldPassportOrId has already confirmed the MrzData type, so the runCatching here mainly
        // absorbs the substring failure on short optional data.
        return (isNldPassportOrId(result.extraction?.mrz) &&
                runCatching {
                    val optionalData1 =
                        (result.extraction?.mrz as MrzData).optionalData1
                            .filter { !it.isWhitespace() }
                            .substring(0..8)
                    ValidationUtil.isNumeric(optionalData1)
                }.getOrDefault(false))
    }

    private fun isNonNumericIdCard(result: ExtractionResult): Boolean {
        return (isNldPassportOrId(result.extraction?.mrz) &&
                kotlin.runCatching {
                    val mrzData = result.extraction?.mrz as MrzData
                    val optionalData1 = mrzData.optionalData1
                        .filter { !it.isWhitespace() }
                    // This is true for a non-ID document or for numeric data, so the method
                    // returns true only for an ID card whose first nine non-whitespace characters
                    // are not numeric. An ID card with fewer than nine such characters throws in
                    // substring and yields false.
                    val isNumericOrNoIdCard = !mrzData.documentCode.contains("I") ||
                            ValidationUtil.isNumeric(optionalData1.substring(0..8))
                    !isNumericOrNoIdCard
                }.getOrDefault(false))
    }

    private fun isNldPassportOrId(mrz: Mrz?): Boolean {
        // A successful "is MrzData" check smart-casts mrz, which lets the country and documentCode
        // reads go through without a cast.
        return mrz is MrzData && mrz.country == "NLD" && (
                mrz.documentCode.contains("P")
                        || mrz.documentCode.contains("I")
                )
    }

    private fun isNldIdCard(result: ExtractionResult): Boolean {
        return (isNldPassportOrId(result.extraction?.mrz) &&
                kotlin.runCatching {
                    // Any NLD document whose code contains "I" counts, whatever its optional data
                    // holds.
                    val isIdCard = (result.extraction!!.mrz as MrzData).documentCode.contains("I")
                    isIdCard
                }.getOrDefault(false))
    }

    /**
     * Computes the rectangles using the bounding box shapes of each optional region.
     */
    private fun computeBoundingRects(
        optionalData1Corners: Array<Array<IntArray>>
    ): List<Rect> {
        if (optionalData1Corners.isEmpty()) {
            return emptyList()
        }

        // Calculate the bounding box for each region, no rectangles if any region is invalid
        return runCatching {
            val regions = mutableListOf<Rect>()
            for (regionCorners in optionalData1Corners) {
                // Each region is read as a list of points where index 0 is x and index 1 is y. A
                // point with fewer than two entries throws, and that empties the whole result.
                val left = regionCorners.minOf { it[0] }
                val top = regionCorners.maxOf { it[1] }
                val right = regionCorners.maxOf { it[0] }
                val bottom = regionCorners.minOf { it[1] }
                regions.add(Rect(left, top, right, bottom))
            }
            regions
        }.getOrDefault(emptyList())
    }

    /**
     * Computes the redaction rectangle next to the optional data region of a non-numeric ID card.
     */
    private fun computeRegionRect(
        documentCorners: Array<IntArray>,
        optionalData1Corners: Array<Array<IntArray>>
    ): Rect? {
        return try {
            // Determine the orientation of the document
            val first = optionalData1Corners.first()
            val last = optionalData1Corners.last()
            // Orientation comes from corner 1 of the first and last regions. For example, (100,50)
            // and (110,400) differ by 10 on x and 350 on y, so the layout is portrait: cAxis is y
            // and lAxis is x.
            val isPortrait = abs(first[1][0] - last[1][0]) <= abs(first[1][1] - last[1][1])
            // Determine the corner axes to use
            val (cAxis, lAxis) = if (isPortrait) arrayOf(1, 0) else arrayOf(0, 1)

            // The following steps use the closest/furthest regions and corners from the document
            // Closest Upper Document Corner
            val docTopRight = findExtremeCorner(documentCorners[1], first, true, cAxis, lAxis)
            // Lower Left Region
            val regionLeftMain = findExtremeCorner(first[docTopRight], first, false, cAxis, lAxis)
            // Inverted Axes
            val invertH = (first[docTopRight][lAxis] - first[regionLeftMain][lAxis]) < 0
            // The signs compare the nearest corner of the first region with its diagonally
            // farthest corner, so the offsets below extend away from the region on the correct
            // side.
            val invertV = (first[docTopRight][cAxis] - first[regionLeftMain][cAxis]) < 0
            // Region Width
            val regionScale = abs(
                first[docTopRight][lAxis] - first[regionLeftMain][lAxis]
            )
            // Stationary Value
            val regionLine = first[docTopRight][lAxis]
            // Variable Values
            val regionBase = if (invertV) last[docTopRight][cAxis] else first[regionLeftMain][cAxis]
            // Twice the span along cAxis. With regionBase 100 and an opposite value of 400,
            // regionOffset is 600 and regionMargin is 20 (integer division). regionStart is then
            // 100-300+20 = -180 and regionEnd is -80.
            val regionOffset = abs(
                (if (invertV) first[regionLeftMain][cAxis] else last[docTopRight][cAxis]) - regionBase
            ) * 2
            val regionMargin = regionOffset / 30
            val regionStart =
                if (invertV) (regionBase + regionOffset - regionMargin)
                else (regionBase - (regionOffset / 2) + regionMargin)
            val regionEnd =
                if (invertV) regionStart - (regionMargin * 5)
                else regionStart + (regionMargin * 5)
            // With regionLine 200 and regionScale 40 (not inverted), lineStart is 300 after
            // truncation by toInt and lineEnd is 500.
            val lineStart =
                (if (invertH) regionLine - (regionScale * 2.5) else regionLine + (regionScale * 2.5)).toInt()
            val lineEnd =
                if (invertH) lineStart - (regionScale * 5)
                else lineStart + (regionScale * 5)

            // In landscape the region span moves to x and the line span to y, with lineEnd as top
            // and lineStart as bottom.
            if (isPortrait) Rect(lineStart, regionStart, lineEnd, regionEnd)
            else Rect(regionStart, lineEnd, regionEnd, lineStart)
        } catch (e: Exception) {
            // Any exception gives null, including first() on an empty array or a corner index that
            // is out of range.
            null
        }
    }

    /**
     * Computes the redaction rectangle for Dutch ID cards.
     */
    private fun computeAltRegionRect(
        documentCorners: Array<IntArray>,
        optionalData1Corners: Array<Array<IntArray>>
    ): Rect? {
        return try {
            // Determine the orientation of the document
            val first = optionalData1Corners.first()
            val last = optionalData1Corners.last()
            val isPortrait = abs(first[1][0] - last[1][0]) <= abs(first[1][1] - last[1][1])
            // Determine the corner axes to use
            val (cAxis, lAxis) = if (isPortrait) arrayOf(1, 0) else arrayOf(0, 1)

            // The following steps use the closest/furthest regions and corners from the document
            // Closest Upper Document Corner
            val docTopRight = findExtremeCorner(documentCorners[1], first, true, cAxis, lAxis)
            // Lower Left Region
            val regionLeftMain = findExtremeCorner(first[docTopRight], first, false, cAxis, lAxis)
            // Inverted Axes
            val invertH = (first[docTopRight][lAxis] - first[regionLeftMain][lAxis]) < 0
            val invertV = (first[docTopRight][cAxis] - first[regionLeftMain][cAxis]) < 0
            // Region Width
            val regionScale = abs(
                first[docTopRight][lAxis] - first[regionLeftMain][lAxis]
            )
            // Stationary Value
            val regionLine = first[docTopRight][lAxis]
            // Variable Values
            val regionStart0 = if (invertV) last[docTopRight][cAxis]
            else optionalData1Corners[7][regionLeftMain][cAxis]
            // Region index 7 is needed here, so fewer than eight regions throw and the method
            // returns null. The span runs between region 7's far corner and the last region's near
            // corner along cAxis.
            val regionStart1 = if (invertV) optionalData1Corners[7][regionLeftMain][cAxis]
            else last[docTopRight][cAxis]
            // The line span sits 8 to 13 region widths away from the region, compared with 2.5 to
            // 7.5 widths in computeRegionRect.
            val lineStart =
                if (invertH) regionLine - (regionScale * 8)
                else regionLine + (regionScale * 8)
            val lineEnd =
                if (invertH) lineStart - (regionScale * 5)
                else lineStart + (regionScale * 5)

            if (isPortrait) Rect(lineStart, regionStart0, lineEnd, regionStart1)
            else Rect(regionStart0, lineEnd, regionStart1, lineStart)
        } catch (e: Exception) {
            null
        }
    }

    private fun findExtremeCorner(
        targetCoordinate: IntArray,
        corners: Array<IntArray>,
        closest: Boolean,
        cAxis: Int,
        lAxis: Int
    ): Int {
        // The search starts at the largest float when looking for the nearest corner. For the
        // farthest corner any positive distance replaces the start value.
        var minDist: Float = if (closest) Float.MAX_VALUE else Float.MIN_VALUE
        var iCorner = 0
        corners.forEachIndexed { index, corner ->
            val dCNorm = (abs(targetCoordinate[cAxis] - corner[cAxis])).toFloat()
            val dLNorm = (abs(targetCoordinate[lAxis] - corner[lAxis])).toFloat()
            // This is the Euclidean distance over both axes, so swapping cAxis and lAxis does not
            // change the result.
            val distance = sqrt((dCNorm.pow(2)) + (dLNorm.pow(2)))
            // The strict comparisons keep the earliest index on ties. If no corner ever beats the
            // start value, index 0 is returned.
            if ((closest && distance < minDist) || (!closest && distance > minDist)) {
                minDist = distance
                iCorner = index
            }
        }
        return iCorner
    }
}
