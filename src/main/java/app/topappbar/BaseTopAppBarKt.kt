/*
 * Renders one Material3 top app bar, picked by the type in the visual options, inside a full-width
 * box that can also draw a divider. The file-level opt-in covers the experimental Material3 top
 * app bar APIs used here. BaseTopAppBar resolves the title color once. Each branch then builds the
 * same title and actions and differs only in the bar composable, the title style and the default
 * colors handed to applyColors. applyColors lays the caller's colors over those defaults, so one
 * TopAppBarColors value serves every variant.
 */
@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)

package app.topappbar

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.LargeTopAppBar
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.TopAppBarColors as MaterialTopAppBarColors
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import app.ui.text.BaseText
import ui.topappbar.TopAppBarColors
import ui.topappbar.TopAppBarType
import ui.topappbar.TopAppBarVisualOptions
import app.fds.test.FDSTopAppBarTestTag

/**
 * Single composable that drives all [TopAppBarType] variants.
 *
 * Each variant maps onto the matching Material3 top app bar; theme overrides,
 * testTag and the optional divider are applied in one place.
 */
@Composable
internal fun BaseTopAppBar(
    headline: String,
    visualOptions: TopAppBarVisualOptions,
    modifier: Modifier,
    testTag: FDSTopAppBarTestTag,
    leadingIcon: @Composable () -> Unit,
    action1: @Composable () -> Unit,
    action2: @Composable () -> Unit,
    action3: @Composable () -> Unit,
    colors: TopAppBarColors,
) {
    // Title color falls back to the theme color unless an explicit
    // (non-Unspecified) override is set.
    val titleColor =
        if (colors.titleContentColor != Color.Unspecified) colors.titleContentColor else MaterialTheme.colorScheme.onSurface

    // The container test tag goes on this wrapping box, but the caller's modifier goes to the
    // inner bar. Caller sizing or padding therefore changes the bar, not the box that hosts the
    // divider.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .testTag(testTag.containerTag),
        contentAlignment = Alignment.TopStart,
    ) {
        // Every branch passes the same scroll behavior, leading icon and action slots, so changing
        // the type changes layout and typography but not which content appears.
        when (visualOptions.type) {
            // The heading flag lets accessibility services reach the title as a heading. The
            // resolved titleColor is passed to the text directly, so with an Unspecified override
            // the text is given onSurface even though the bar's titleContentColor keeps the
            // Material default.
            TopAppBarType.CenterAligned -> CenterAlignedTopAppBar(
                title = {
                    BaseText(
                        text = headline,
                        testTag = testTag.titleTag,
                        style = MaterialTheme.typography.titleLarge,
                        color = titleColor,
                        modifier = Modifier.semantics { heading() },
                    )
                },
                modifier = modifier,
                navigationIcon = leadingIcon,
                actions = {
                    action1()
                    action2()
                    action3()
                },
                scrollBehavior = visualOptions.scrollBehavior,
                colors = applyColors(TopAppBarDefaults.centerAlignedTopAppBarColors(), colors),
            )

            // The actions run in the order action1, action2, action3 inside the bar's actions row,
            // which sets their left-to-right order in a left-to-right layout. A slot that emits
            // nothing takes no space.
            TopAppBarType.Small -> TopAppBar(
                title = {
                    BaseText(
                        text = headline,
                        testTag = testTag.titleTag,
                        style = MaterialTheme.typography.titleLarge,
                        color = titleColor,
                        modifier = Modifier.semantics { heading() },
                    )
                },
                modifier = modifier,
                navigationIcon = leadingIcon,
                actions = {
                    action1()
                    action2()
                    action3()
                },
                scrollBehavior = visualOptions.scrollBehavior,
                colors = applyColors(TopAppBarDefaults.topAppBarColors(), colors),
            )

            // Unlike the other branches, this title uses headlineSmall; like them, it adds the
            // heading flag to the title node's merged semantics.
            TopAppBarType.Large -> LargeTopAppBar(
                title = {
                    BaseText(
                        text = headline,
                        testTag = testTag.titleTag,
                        style = MaterialTheme.typography.headlineSmall,
                        color = titleColor,
                        modifier = Modifier.semantics { heading() },
                    )
                },
                modifier = modifier,
                navigationIcon = leadingIcon,
                actions = {
                    action1()
                    action2()
                    action3()
                },
                scrollBehavior = visualOptions.scrollBehavior,
                colors = applyColors(TopAppBarDefaults.largeTopAppBarColors(), colors),
            )
        }
        // The divider is placed after the bar in the box and aligned to its bottom, so it lies
        // over the bar's bottom edge instead of adding height.
        if (visualOptions.showDivider) {
            // The divider always takes outlineVariant from the theme, so TopAppBarColors overrides
            // have no effect on it.
            HorizontalDivider(
                modifier = Modifier.align(Alignment.BottomCenter),
                color = MaterialTheme.colorScheme.outlineVariant,
            )
        }
    }
}

/**
 * Translate [TopAppBarColors] into the Material3 [TopAppBarDefaults] -style
 * colors that each composable expects. The matching `*Defaults` colors are
 * the base; unspecified overrides keep the Material3 token defaults.
 */
private fun applyColors(
    materialColors: MaterialTopAppBarColors,
    colors: TopAppBarColors,
): MaterialTopAppBarColors =
    materialColors.copy(
        containerColor = colors.containerColor,
        scrolledContainerColor = colors.scrolledContainerColor,
        navigationIconContentColor = colors.navigationIconContentColor,
        titleContentColor = colors.titleContentColor,
        actionIconContentColor = colors.actionIconContentColor,
    )
