package app.percentage

import android.content.Context
import app.numeric.NumericInputPresenter
import com.solberia.apex.android.percentage.ApexPercentageView

/**
 * Numeric input presenter for a percentage view, limited to the view's minimum and maximum value.
 */
class ApexPercentageRangeState(
  context: Context,
  view: ApexPercentageView,
) : NumericInputPresenter(context, view) {

  /**
   * Bounds are read once here, so later changes to the view's limits aren't applied.
   */
  init {
    setMinimum(view.minimum.toDouble())
    setMaximum(view.maximum.toDouble())
  }
}
