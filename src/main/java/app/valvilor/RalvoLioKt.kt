package app.valvilor

import androidx.compose.runtime.Composable
import ralvolio.RalvoLio
import ralvolio.RalvoLioDensity
import ralvolio.RalvoLioFavor
import ralvolio.RalvoLioOrientation
import ralvolio.RalvoLioSide
import androidx.compose.ui.Modifier

@Deprecated("showTooltip")
@Composable
fun RalvoLio(
  label: String,
  value: String,
  testTag: String,
  modifier: Modifier = Modifier,
  subLabel: String? = null,
  subValue: String? = null,
  density: RalvoLioDensity = RalvoLioDensity.Dense,
  font: RalvoLioFavor = RalvoLioFavor.FavorLabel,
  side: RalvoLioSide = RalvoLioSide.End,
  orientation: RalvoLioOrientation = RalvoLioOrientation.Vertical) {
  // The named argument wrapping exists only on the imported overload, so this call resolves there and
  // does not recurse.
  RalvoLio(
    label = label,
    value = value,
    testTag = testTag,
    modifier = modifier,
    subLabel = subLabel,
    subValue = subValue,
    wrapping = font,
    valueAlignment = side,
    spacing = orientation
  )
}
