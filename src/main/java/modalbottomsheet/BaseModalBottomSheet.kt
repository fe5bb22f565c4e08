/*
 * Builds a themed modal bottom sheet in three overloads. The untitled overload wraps Material3
 * ModalBottomSheet, taking its shape, colours, elevation and scrim from defaultTokens(). The two
 * titled overloads delegate to it and add a header row: a title followed by either a text "Done"
 * button or a close icon button. The header button, swipe-down and scrim taps all call the same
 * onDismissRequest. Every test tag in the sheet is built from the one testTag prefix the caller
 * passes.
 */
package modalbottomsheet

import android.app.Activity
import android.os.Build
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.windowInsetsBottomHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.ModalBottomSheetDefaults
import androidx.compose.material3.ModalBottomSheetProperties
import androidx.compose.material3.SheetState
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.core.view.WindowCompat
import iconbutton.BaseIconButton
import base.iconbutton.IconButtonVariant
import ui.text.BaseText

/**
 * Titled sheet with a text button at the end of the header. Passing doneText selects this
 * overload, while passing closeIcon or closeText selects the icon overload.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun BaseModalBottomSheet(
    onDismissRequest: () -> Unit,
    title: String,
    testTag: String,
    modifier: Modifier = Modifier,
    doneText: String = "Done",
    sheetState: SheetState = rememberModalBottomSheetState(),
    dragHandle: @Composable () -> Unit = { BottomSheetDefaults.DragHandle() },
    properties: ModalBottomSheetProperties = ModalBottomSheetDefaults.properties(),
    content: @Composable ColumnScope.() -> Unit
){
        val tokens = defaultTokens()

        // Delegating to the untitled overload gives this header the same sheet shape, status-bar
        // handling and navigation-bar spacer as every other sheet.
        BaseModalBottomSheet(
            onDismissRequest = onDismissRequest,
            modifier = modifier,
            sheetState = sheetState,
            dragHandle = dragHandle,
            properties = properties
        ){
            Column ( verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start){

                // Uses topTitleSpacing, whereas the icon variant uses closeTopTitleSpacing, so the
                // two headers can sit at different heights.
                Spacer(modifier = Modifier.height(tokens.topTitleSpacing))

                // Only the title side gets start padding. Because the title has weight(1f), a long
                // title takes the remaining width instead of pushing the button off the row.
                Row(
                    modifier = Modifier.padding(start = tokens.titleStartPadding).fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    SheetTitle(
                        title = title,
                        testTag = testTag,
                        modifier = Modifier.weight(1f),
                        tokens = tokens
                    )

                    // The tag matches the icon variant's close button, so one test lookup works
                    // for both. For example, a testTag of "filters" yields "filters.closeButton",
                    // "filters.doneText" and "filters.title".
                    TextButton(
                        onClick = onDismissRequest,
                        modifier = Modifier.testTag("$testTag.closeButton")
                    ) {
                        BaseText(
                            text = doneText,
                            styles = tokens.buttonTextStyle,
                            testTag = "$testTag.doneText",
                            color = tokens.buttonTextColor
                        )
                    }
                }

                // Caller content sits in the same Column below the header, so it is laid out
                // top-aligned and start-aligned.
                content()

            }

        }

}



/**
 * Titled sheet with an icon button at the end of the header. closeText becomes the icon's
 * accessibility description rather than visible text.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun BaseModalBottomSheet(
    onDismissRequest: () -> Unit,
    title: String,
    testTag: String,
    modifier: Modifier = Modifier,
    closeIcon: ImageVector = Icons.Default.Close,
    closeText: String = "Close",
    sheetState: SheetState = rememberModalBottomSheetState(),
    dragHandle: @Composable () -> Unit = { BottomSheetDefaults.DragHandle() },
    properties: ModalBottomSheetProperties = ModalBottomSheetDefaults.properties(),
    content: @Composable ColumnScope.() -> Unit
){

    val tokens = defaultTokens()

    BaseModalBottomSheet(
        onDismissRequest = onDismissRequest,
        modifier = modifier,
        sheetState = sheetState,
        dragHandle = dragHandle,
        properties = properties
    ){
        Column ( verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start){

            Spacer(modifier = Modifier.height(tokens.closeTopTitleSpacing))

            Row(
                modifier = Modifier.padding(start = tokens.titleStartPadding).fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                SheetTitle(
                    title = title,
                    testTag = testTag,
                    modifier = Modifier.weight(1f),
                    tokens = tokens)
                // The button gets the tag "$testTag.closeButton" and the ACTION variant of the
                // shared icon button.
                BaseIconButton(
                    icon = closeIcon,
                    onClick = onDismissRequest,
                    iconDescription = closeText,
                    testTag = "$testTag.closeButton",
                    variant = IconButtonVariant.ACTION
                )
            }

            content()

        }

    }
}


/**
 * Base sheet used by both titled overloads. It applies the tokens, keeps the sheet below the
 * status bar and pads the bottom for the navigation bar.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun BaseModalBottomSheet(
    onDismissRequest: () -> Unit,
    modifier: Modifier = Modifier,
    sheetState: SheetState = rememberModalBottomSheetState(),
    dragHandle: @Composable () -> Unit = { BottomSheetDefaults.DragHandle() },
    properties: ModalBottomSheetProperties = ModalBottomSheetDefaults.properties(),
    content: @Composable ColumnScope.() -> Unit
) {


    val tokens = defaultTokens()

    val androidVersion = Build.VERSION.RELEASE
    // Parses the major version from the release string: "14" gives 14, and "13.0" gives 13.
    val majorVersion = androidVersion.substringBefore(".").toInt()

    // Dark status bar icons on Android versions before 15
    if(majorVersion<15){
        val view = LocalView.current
        // If the view's context is not an Activity, the cast yields null, so the window is null
        // and the status-bar appearance is left untouched.
        val activity = view.context as? Activity
        val window = activity?.window
        if (window != null) {
            val insetsController = WindowCompat.getInsetsController(window, view)
            // This flag belongs to the whole activity window, not just the sheet. It is set again
            // on each recomposition of the sheet.
            insetsController.isAppearanceLightStatusBars = true
        }
    }



    ModalBottomSheet(
        onDismissRequest = onDismissRequest,
        modifier = modifier.statusBarsPadding(),
        sheetState = sheetState,
        shape = RoundedCornerShape(
            topStart = tokens.topStartCornerRadius,
            topEnd = tokens.topEndCornerRadius
        ),
        containerColor = tokens.containerColor,
        tonalElevation = tokens.tonalElevation,
        scrimColor = tokens.scrimColor,
        dragHandle = dragHandle,
        properties = properties
    ){
        content()
        // The spacer is as tall as the navigation-bar inset, so the last content row is not drawn
        // under that bar. Its height is zero when the window reports no such inset.
        Spacer(modifier = Modifier.windowInsetsBottomHeight(WindowInsets.navigationBars))
    }

}



@Composable
private fun SheetTitle(
    title: String,
    testTag: String,
    modifier : Modifier = Modifier,
    tokens: ModalBottomSheetTokens
){
    // The heading semantics are applied first and the caller's modifier is chained after them.
    // This lets the weight from the header row still take effect, and screen readers can jump to
    // the title as a heading.
    BaseText(
        text = title,
        styles = tokens.sheetTitleStyle,
        testTag = "$testTag.title",
        modifier = Modifier.semantics { heading() }.then(modifier),
        color = tokens.titleTextColor
    )
}
