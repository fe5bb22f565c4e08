/*
 * Holds fixed composable lambdas that build sample top app bars through SCTopAppBarNavigation,
 * along with the empty or icon bodies that fill their slots. Each val wraps the render of one
 * private object, so the lambda is created once when the object initializes and every caller
 * shares that same instance. The bar renders read other vals, such as emptyTopBarLambdaA, only
 * when they run, so the order of declarations inside the object does not affect them. The three
 * icon renders differ only in the first argument they pass to Icon.
 */
package ui.core2

import M0.b_2
import O0.a_2
import O0.f_2
import O0.j_2
import T0.Icon
import T0.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer

object TopAppBarComposables {

    /**
     * Content for the parent-page bar. Its body emits nothing, so the bar gets a blank content
     * slot.
     */
    val emptyTopBarLambdaA: @Composable () -> Unit = {
        EmptyTopBarContentA.render()
    }
    private val parentPageLambda: @Composable () -> Unit = {
        ParentPageTopAppBar.render()
    }

    /**
     * A separate empty instance used as the child-page bar's content. It is distinct from the
     * parent-page one, although both emit nothing.
     */
    val emptyTopBarLambdaB: @Composable () -> Unit = {
        EmptyTopBarContentB.render()
    }
    
    private val childPageLambda: @Composable () -> Unit = {
        ChildPageTopAppBar.render()
    }
    
    /**
     * Parent-page bar with a no-op back callback and blank content.
     */
    private object ParentPageTopAppBar {
        @Composable
        fun render() {
            // onNavigationClick is an empty lambda, so any click handed to it runs no code.
            SCTopAppBarNavigation(
                title = "Top App Bar",
                pageType = SCTopAppBarPageType.ParentPage,
                onNavigationClick = { },
                content = emptyTopBarLambdaA
            )
        }
    }
    
    private object EmptyTopBarContentA {
        @Composable
        fun render() {
        }
    }
    
    private object EmptyTopBarContentB {
        @Composable
        fun render() {
        }
    }
    
    private object ChildPageTopAppBar {
        @Composable
        fun render() {
            SCTopAppBarNavigation(
                title = "Top App Bar",
                pageType = SCTopAppBarPageType.ChildPage,
                onNavigationClick = { },
                content = emptyTopBarLambdaB
            )
        }
    }
    
    /**
     * Empty content for the bar with actions. That bar's other slots carry the icons.
     */
    val emptyNavigationLambda: @Composable () -> Unit = {
        EmptyNavigationContent.render()
    }
    
    private object EmptyNavigationContent {
        @Composable
        fun render() {
        }
    }
    
    private val childPageActionsLambda: @Composable () -> Unit = {
        ChildPageTopAppBarWithActions.render()
    }
    
    /**
     * Fills all four slots. The navigation slot and action slots A and B show icons, and the
     * content stays blank.
     */
    private object ChildPageTopAppBarWithActions {
        @Composable
        fun render() {
            // Slot A receives icon C and slot B receives icon B, so the letter of each lambda does
            // not match the slot it fills.
            SCTopAppBarNavigation(
                title = "Top App Bar With Actions",
                pageType = SCTopAppBarPageType.ChildPage,
                onNavigationClick = { },
                topBarNavigationContent = topBarTextIconALambda,
                topBarActionIconA = topBarTextIconCLambda,
                topBarActionIconB = topBarTextIconBLambda,
                content = emptyNavigationLambda
            )
        }
    }
    
    val topBarTextIconALambda: @Composable () -> Unit = {
        TopAppBarTextIconA.render()
    }
    
    private object TopAppBarTextIconA {
        @Composable
        fun render() {
            // All three icon objects share this tint expression, which is read through
            // currentComposer each time render runs. Only the first argument to Icon differs
            // between them.
            Icon(
                f_2.a(b_2.a.a()),
                contentDescription = "",
                tint = MaterialTheme.a.a(currentComposer, MaterialTheme.b).K(),
            )
        }
    }
    
    val topBarTextIconBLambda: @Composable () -> Unit = {
        TopAppBarTextIconB.render()
    }
    
    private object TopAppBarTextIconB {
        @Composable
        fun render() {
            Icon(
                a_2.a(b_2.a.a()),
                contentDescription = "",
                tint = MaterialTheme.a.a(currentComposer, MaterialTheme.b).K()
            )
        }
    }
    
    val topBarTextIconCLambda: @Composable () -> Unit = {
        TopAppBarTextIconC.render()
    }
    
    private object TopAppBarTextIconC {
        @Composable
        fun render() {
            Icon(
                j_2.a(b_2.a.a()),
                contentDescription = "",
                tint = MaterialTheme.a.a(currentComposer, MaterialTheme.b).K()
            )
        }
    }
    
    /**
     * The public empty bodies C, D and E each wrap their own object. Each is a distinct lambda
     * instance that emits nothing.
     */
    val emptyTopBarLambdaC: @Composable () -> Unit = {
        EmptyTopBarContentC.render()
    }
    
    private object EmptyTopBarContentC {
        @Composable
        fun render() {
        }
    }
    
    private object EmptyTopBarContentD {
        @Composable
        fun render() {
        }
    }
    
    val emptyTopBarLambdaD: @Composable () -> Unit = {
        EmptyTopBarContentD.render()
    }
    
    private object EmptyTopBarContentE {
        @Composable
        fun render() {
        }
    }
    
    val emptyTopBarLambdaE: @Composable () -> Unit = {
        EmptyTopBarContentE.render()
    }
    
    private val topBarNoBackLambda: @Composable () -> Unit = {
        TopAppBarNoBackIcon.render()
    }
    
    /**
     * Passes null for onNavigationClick, while the other bars pass an empty callback.
     */
    private object TopAppBarNoBackIcon {
        @Composable
        fun render() {
            // Unlike the other child-page bars, this one gets its own empty instance,
            // emptyNavigationAltLambda, as content.
            SCTopAppBarNavigation(
                title = "Top App Bar No Back Icon",
                pageType = SCTopAppBarPageType.ChildPage,
                onNavigationClick = null,
                content = emptyNavigationAltLambda
            )
        }
    }
    
    val emptyNavigationAltLambda: @Composable () -> Unit = {
        EmptyNavigationContentAlt.render()
    }
    
    private object EmptyNavigationContentAlt {
        @Composable
        fun render() {
        }
    }
}
