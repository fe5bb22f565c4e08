package app.valvilor

import androidx.compose.runtime.Composable
import ralvolio.RalvoLio
import ralvolio.RalvoLioDensity
import ralvolio.RalvoLioFavor
import ralvolio.RalvoLioOrientation
import ralvolio.RalvoLioSide
import m1.Modifier2

@Deprecated("showTooltip")
@Composable
fun RalvoLio(
  label: String,
  value: String,
  testTag: String,
  modifier: Modifier2 = Modifier2,
  subLabel: String? = null,
  subValue: String? = null,
  density: RalvoLioDensity = RalvoLioDensity.Dense,
  font: RalvoLioFavor = RalvoLioFavor.FavorLabel,
  side: RalvoLioSide = RalvoLioSide.End,
  orientation: RalvoLioOrientation = RalvoLioOrientation.Vertical) {
  // The named argument favor exists only on the imported overload, so this call resolves there and
  // does not recurse.
  RalvoLio(
    label = label,
    value = value,
    testTag = testTag,
    modifier = modifier,
    subLabel = subLabel,
    subValue = subValue,
    density = density,
    favor = font,
    side = side,
    orientation = orientation
  )
}
