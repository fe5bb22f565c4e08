/*
 * Hosts a main content area and a stack-driven bottom sheet in one Material 3 scaffold. The sheet
 * renders the last entry of bottomSheetContainer's stack, and that entry's bottom sheet settings
 * choose between partial and full expansion and set the peek height. Dragging the sheet to hidden,
 * tapping the dimmed page, the accessibility click action or Escape each pop one entry from that
 * stack. While the peek height is nonzero the page is covered by a scrim and made unreachable for
 * focus and semantics.
 */
package com.solberia.design.compose

import android.view.MotionEvent
import androidx.compose.foundation.focusable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.LocalContentColor
import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.BottomSheetScaffold
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SheetValue
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.rememberBottomSheetScaffoldState
import androidx.compose.material3.rememberStandardBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.pointer.pointerInteropFilter
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.onClick
import androidx.compose.ui.semantics.role
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch

/**
 * All ContentContainer members not overridden here are delegated to contentContainer; the sheet
 * stack is reached only through bottomSheetContainer() and callbackState.
 */
@OptIn(ExperimentalMaterial3Api::class, ExperimentalComposeUiApi::class)
internal class BottomSheetScaffoldContainerImpl(
    private val containerConfig: BottomSheetScaffoldConfig,
    private val contentContainer: ContentContainer, // BottomSheet Scaffold - showing contents in main area
    private val bottomSheetContainer: ContentContainer, // BottomSheet Scaffold - showing contents in bottom sheet
) : ContentContainer by contentContainer,
    BottomSheetScaffoldContainer {

    /**
     * Created once per container instance and handed to the scaffold state, so snackbars shown
     * through it outlive recompositions.
     */
    private val snackbarHostState = SnackbarHostState()

    fun bottomSheetContainer(): ContentContainer = bottomSheetContainer

    /**
     * Callbacks are routed to the sheet stack, not to the main content.
     */
    override val callbackState: ContentStack
        get() = bottomSheetContainer

    override val content: ContentContainer
        get() = contentContainer

    /**
     * The configured component for this [ContentContainer]
     */
    override val component: Component =
        Component.delegate(contentContainer.component) { pageContent ->
            val components by bottomSheetContainer().stack.collectAsState()
            // Null when no sheet is open, which leads to the Hidden case below.
            val topComponent = components.lastOrNull()
            // Example: a top component whose bottomSheetState() has expandWhenShow = false starts
            // PartiallyExpanded; no settings or expandWhenShow = true starts Expanded.
            val initialValue = if (topComponent == null) {
                SheetValue.Hidden
            } else {
                val sheetConfiguration = topComponent.bottomSheetState()
                if (sheetConfiguration != null && !sheetConfiguration.expandWhenShow) {
                    SheetValue.PartiallyExpanded
                } else {
                    SheetValue.Expanded
                }
            }
            // initialValue only seeds the remembered state; later stack changes reach the sheet
            // through the LaunchedEffect below.
            val sheetState = rememberStandardBottomSheetState(
                initialValue = initialValue,
                confirmValueChange = {
                    // dismissing the sheet removes its top component
                    if (it == SheetValue.Hidden) {
                        // Hiding is refused while components remain, so the sheet shows the next one.
                        bottomSheetContainer().popLast()
                        // Allows the hide only if the pop emptied the stack; with stack [A, B],
                        // dragging down pops B, returns false, and the sheet stays open showing A.
                        bottomSheetContainer().isEmpty()
                    } else {
                        true
                    }
                },
                skipHiddenState = false,
            )
            val scaffoldState = rememberBottomSheetScaffoldState(
                bottomSheetState = sheetState,
                snackbarHostState = remember { snackbarHostState },
            )
            // Recomputed whenever the stack changes; 0.dp when the stack is empty or the top entry
            // has no sheet settings.
            val sheetPeekHeight = remember(components) {
                components.lastOrNull()?.bottomSheetState()?.peekHeight ?: 0.dp
            }
            // Keyed on emptiness, so this reruns only when the stack switches between empty and
            // non-empty, not when another entry is pushed onto an open sheet.
            LaunchedEffect(components.isNotEmpty()) {
                if (components.isEmpty()) {
                    sheetState.hide()
                } else if (topComponent?.bottomSheetState()?.expandWhenShow == false) {
                    sheetState.partialExpand()
                } else {
                    sheetState.expand()
                }
            }
            CompositionLocalProvider(LocalContentColor provides MaterialTheme.colorScheme.onSurface) {
                BottomSheetScaffold(
                    sheetContent = {
                        val scope = rememberCoroutineScope()
                        val focusRequester = remember { FocusRequester() }
                        LaunchedEffect(components) {
                            // Moves focus into the sheet each time the stack changes while it
                            // still has entries, so keyboard input such as Escape reaches the
                            // sheet content.
                            scope.launch {
                                if (components.isNotEmpty()) {
                                    focusRequester.requestFocus()
                                }
                            }
                        }
                        Box(modifier = Modifier.focusRequester(focusRequester).focusable()) {
                            // Only the top entry is composed; entries beneath it are not rendered
                            // until it is popped.
                            components.lastOrNull()?.render()
                        }
                    },
                    scaffoldState = scaffoldState,
                    sheetPeekHeight = sheetPeekHeight,
                    sheetShape = RoundedCornerShape(topStart = 28.dp, topEnd = 28.dp),
                    containerColor = if (hasTransparentBackground(content)) {
                        // An empty main content stack leaves the scaffold background see-through.
                        Color.Transparent
                    } else {
                        MaterialTheme.colorScheme.surface
                    },
                    contentColor = MaterialTheme.colorScheme.onSurface,
                    sheetContainerColor = MaterialTheme.colorScheme.surface,
                    sheetShadowElevation = 0.dp,
                    sheetTonalElevation = 0.dp,
                    sheetDragHandle = { BottomSheetDefaults.DragHandle() },
                    topBar = null,
                ) {
                    // A nonzero peek height is the only trigger for dimming the page.
                    PageContainer(isDimmed = sheetPeekHeight != 0.dp) {
                        pageContent()
                    }
                }
            }
        }

    /**
     * Called with the content property, so it tests the main content stack, not the sheet stack.
     */
    private fun hasTransparentBackground(content: ContentStack) = content.isEmpty()

    @Composable
    private fun PageContainer(
        isDimmed: Boolean,
        pageContent: @Composable () -> Unit,
    ) {
        // The configured lambda receives the color scheme and true in light theme.
        val scrimColor = containerConfig.contentForegroundColorWhileBottomSheetOpen
            .invoke(
                MaterialTheme.colorScheme,
                !isSystemInDarkTheme()
            )
        Box(
            modifier = when {
                isDimmed -> {
                    // Time of the latest ACTION_DOWN, compared against the matching ACTION_UP.
                    var clicked = System.currentTimeMillis()
                    Modifier
                        .fillMaxWidth()
                        .pointerInteropFilter {
                            when (it.action) {
                                MotionEvent.ACTION_DOWN -> {
                                    clicked = System.currentTimeMillis()
                                }

                                MotionEvent.ACTION_UP -> {
                                    // Only a short tap closes the sheet: down at 1000 ms and up at
                                    // 1300 ms gives 300 < 500 and pops; a 700 ms press is
                                    // swallowed without popping.
                                    if (System.currentTimeMillis() - clicked < 500) {
                                        bottomSheetContainer().popLast()
                                    }
                                }
                            }
                            // Every pointer event is consumed, so the dimmed page never receives
                            // touches.
                            true
                        }
                        .clearAndSetSemantics {
                            // The whole dimmed page is exposed to accessibility services as a
                            // single close button.
                            contentDescription = "close sheet"
                            role = Role.Button
                            onClick { bottomSheetContainer().popLast(); true }
                        }
                        .onKeyEvent {
                            // Escape pops one entry; other keys are left unhandled for other
                            // handlers.
                            if (it.key == Key.Escape) {
                                bottomSheetContainer().popLast()
                                true
                            } else {
                                false
                            }
                        }
                        .drawWithContent {
                            drawContent()
                            // The scrim is drawn over the page at 20% alpha of the configured
                            // color.
                            drawRect(
                                color = scrimColor,
                                alpha = 0.2f,
                            )
                        }
                }

                else -> {
                    Modifier
                }
            },
            contentAlignment = Alignment.TopStart,
        ) {

            Box(
                modifier = when {
                    isDimmed -> {
                        // The page itself is removed from focus traversal and semantics while
                        // dimmed, leaving only the outer close button reachable.
                        Modifier.focusable(enabled = false)
                            .clearAndSetSemantics { }
                    }

                    else -> Modifier
                },
                contentAlignment = Alignment.TopStart,
            ) {
                // Without dimming both boxes use a plain Modifier and the page behaves normally.
                pageContent()
            }
        }
    }
}
