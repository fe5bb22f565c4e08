/*
 * Composable entry point that fills in defaults and forwards every argument, unchanged and in the
 * declared order, to f_2.e.
 */
package fds.components.text

import O4.h_2
import T0.y3_2
import U1.D1_2
import X9.f_2
import f2.j_2
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.TextUnit
import app.graphics.layer.I_2

import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer

/**
 * Defaults are evaluated per call; style reads currentComposer, so it resolves during composition,
 * and maxLines of Int.MAX_VALUE sets no practical cap.
 */
@Composable
fun FDSMarkdownText(
    text: String,
    modifier: Modifier = Modifier,
    color: I_2 = I_2.b.g(),
    fontSize: TextUnit = TextUnit.Unspecified,
    textSpacing: j_2? = j_2.b.d(),
    maxLines: Int = Int.MAX_VALUE,
    minLines: Int? = null,
    style: D1_2 = y3_2.a.e(currentComposer, y3_2.b).d(),
    lineLimit: Int? = null,
    analyticsLogger: h_2? = null,
    onLineCount: ((Int) -> Unit)? = null,
) {
    // The arguments are positional, so their order must match f_2.e's parameter list exactly.
    f_2.e(
        text,
        modifier,
        color,
        fontSize,
        textSpacing,
        maxLines,
        minLines,
        style,
        lineLimit,
        analyticsLogger,
        onLineCount,
    )
}
