/*
 * Builds a loading indicator from LoadingIndicatorTokens. An arc with fixed progress is turned by
 * a rotation value that runs from 0 to 360 over the tokens' rotation time, and a title follows it
 * inside the column node nested in the box node. BaseLoadingIndicator first folds changed and
 * defaults into a dirty mask that can skip the whole body. It then fetches tokens from
 * defaultBaseLoadingIndicatorTokens and, last, hands scope.a a lambda that calls the function
 * again with the same title and the resolved modifier.
 */
package app.ui.loadingindicator

import K1.g_2
import R1.J_2
import R1.w_2
import T0.V4_2
import T0.y3_2
import androidx.compose.runtime.E_2
import androidx.compose.runtime.K2_2
import androidx.compose.runtime.n
import androidx.compose.runtime.r1_2
import androidx.compose.runtime.s
import com.solberia.apex.cl.R
import f2.j_2
import i0.G
import i0.O_2
import i0.Q_2
import i0.W_2
import i0.l_2
import k0.V0_2
import m1.e_2
import m1.k_2
import m1.m_2
import q0.K0_2
import q0.c1_2
import q0.f1_2
import q0.i_2
import q0.m0_2
import q0.o0_2
import q0.r_2
import app.graphics.layer.Y_2
import app.graphics.layer.Z_2
import app.theme.ThemeAccessor
import ui.text.BaseTextKt

/**
 * Bit 1 of defaults stands for title and bit 2 for modifier; changed carries caller bits in the
 * 0x6 slot for title and the 0x30 slot for modifier.
 */
public fun BaseLoadingIndicator(title: String, modifier: m_2?, composer: s, changed: Int, defaults: Int) {
   var dirty: Int = changed
   val restartComposer: s = composer.h(-104641150)
   if ((defaults and 1) != 0) {
      dirty = changed or 6
   } else if ((changed and 6) == 0) {
      // Example: U(title) false gives 2, true gives 4, and either is merged with the caller's
      // bits.
      dirty = (if (restartComposer.U(title)) 4 else 2) or changed
   }

   val modifierDefaulted: Int = defaults and 2
   var currentModifier: m_2? = modifier
   if (modifierDefaulted != 0) {
      dirty = dirty or 0x30
   } else if ((changed and 0x30) == 0) {
      // The modifier follows the same pattern one slot higher: 16 when U(modifier) is false, 32
      // when true, 0x30 when defaulted.
      dirty = dirty or (if (restartComposer.U(modifier)) 32 else 16)
   }

   // 0x13 keeps the title's 2 bit, the modifier's 16 bit and the lowest bit, so L() runs instead
   // of the body only when title bits are 2 or 6, modifier bits are 16 or 0x30, the lowest bit is
   // clear, and i() is true. Example: 2|16 gives 18 and may skip, while 4|16 gives 20 and always
   // runs the body.
   if ((dirty and 0x13) == 18 && restartComposer.i()) {
      restartComposer.L()
   } else {
      // On the skip path currentModifier stays as passed, possibly null, but the self call passes
      // defaults on, so the next run defaults it again.
      if (modifierDefaulted != 0) {
         currentModifier = m_2.a_5
      }

      if (E_2.m()) {
         E_2.q(
            -104641150, dirty, -1, "com.example.apex.base.loadingindicator.BaseLoadingIndicator (LoadingIndicator.kt:61)"
         )
      }

      // Tokens are fetched anew on each run of the body; nothing here caches them.
      val tokens: LoadingIndicatorTokens = defaultBaseLoadingIndicatorTokens(restartComposer, 0)
      // The value goes from 0.0f to 360.0f, with tokens.timeToCompleteRotation, 1000 in the
      // defaults, passed in for its timing.
      val rotation = W_2.c(
         W_2.g(null, restartComposer, 0, 1),
         0.0f,
         360.0f,
         l_2.e(l_2.l(tokens.timeToCompleteRotation, 0, G.e(), 2, null), null, 0L, 6, null),
         null,
         restartComposer,
         Q_2.f or 0x1b0 or (O_2.d shl 9),
         8
      )
      val companion = m_2.a_5
      val intrinsicMin = o0_2.Min
      // The built-in chain uses tokens.minHeight and tokens.padding, and the caller's modifier is
      // joined through k() after it. modifier may be null only when bit 2 of defaults is set,
      // because the !! below throws a NullPointerException otherwise.
      val boxModifier = V0_2.i(
         K0_2.n(c1_2.h(c1_2.k(m0_2.a(companion, intrinsicMin), tokens.minHeight, 0.0f, 2, null), 0.0f, 1, null), tokens.padding),
         V0_2.d(0, restartComposer, 0, 1),
         false,
         null,
         false,
         14,
         null
      )
         .k(currentModifier!!)
      val alignment = e_2.a
      val boxPolicy = r_2.i(alignment.e(), false)
      val boxKeyHash: Int = n.b(restartComposer, 0).hashCode()
      val boxLocalMap = restartComposer.r()
      val boxMaterialized = k_2.e(restartComposer, boxModifier)
      // node supplies the factory and the setters for both the box and the column, so the two
      // blocks below pass the same five setters to K2_2 in the same order.
      val node = g_2.J
      val boxFactory = node.b()
      if (restartComposer.j() == null) {
         n.d()
      }

      // When f() is true the node comes from boxFactory through K(), otherwise s() is called; the
      // updater calls after this run in either case.
      restartComposer.H()
      if (restartComposer.f()) {
         restartComposer.K(boxFactory)
      } else {
         restartComposer.s()
      }

      val boxUpdater: s = K2_2.c(restartComposer)
      K2_2.i(boxUpdater, boxPolicy, node.d())
      K2_2.i(boxUpdater, boxLocalMap, node.f())
      K2_2.d(boxUpdater, boxKeyHash, node.c())
      K2_2.g(boxUpdater, node.a())
      K2_2.i(boxUpdater, boxMaterialized, node.e())

      // The column repeats the box sequence with its own policy from q0.E_2.a and a modifier that
      // uses intrinsicMin but neither minHeight nor padding.
      val columnModifier = V0_2.i(m0_2.a(companion, intrinsicMin), V0_2.d(0, restartComposer, 0, 1), false, null, false, 14, null)
      val horizontal = alignment.g()
      val columnPolicy = q0.E_2.a(i_2.a.k(), horizontal, restartComposer, 48)
      val columnKeyHash: Int = n.b(restartComposer, 0).hashCode()
      val columnLocalMap = restartComposer.r()
      val columnMaterialized = k_2.e(restartComposer, columnModifier)
      val columnFactory = node.b()
      if (restartComposer.j() == null) {
         n.d()
      }

      restartComposer.H()
      if (restartComposer.f()) {
         restartComposer.K(columnFactory)
      } else {
         restartComposer.s()
      }

      val columnUpdater: s = K2_2.c(restartComposer)
      K2_2.i(columnUpdater, columnPolicy, node.d())
      K2_2.i(columnUpdater, columnLocalMap, node.f())
      K2_2.d(columnUpdater, columnKeyHash, node.c())
      K2_2.g(columnUpdater, node.a())
      K2_2.i(columnUpdater, columnMaterialized, node.e())

      // The arc stays at three quarters; the spinning comes from the rotation layer below.
      restartComposer.V(1849434622)
      // A new lambda is built and handed to t() only when C() returns the value of empty.a();
      // otherwise the value C() returned is used as is.
      var progress: Any? = restartComposer.C()
      val empty = s.a
      if (progress == empty.a()) {
         progress = { 0.75f }
         restartComposer.t(progress)
      }

      restartComposer.P()
      val indicatorModifier = K0_2.n(c1_2.t(companion, tokens.indicatorSize), tokens.indicatorPadding)
      restartComposer.V(5004770)
      // Unlike progress and semanticsBlock, layerBlock is also rebuilt whenever U(rotation) is
      // true, since it captures rotation and reads rotation.value each time it is invoked.
      val rotationChanged: Boolean = restartComposer.U(rotation)
      var layerBlock: Any? = restartComposer.C()
      if (rotationChanged || layerBlock == empty.a()) {
         layerBlock = { layer: Z_2 -> layer.z((rotation.value as Number).toFloat()) }
         restartComposer.t(layerBlock)
      }

      restartComposer.P()
      val rotatedModifier = Y_2.c(indicatorModifier, layerBlock as (Z_2) -> Unit)
      restartComposer.V(1849434622)
      var semanticsBlock: Any? = restartComposer.C()
      if (semanticsBlock == empty.a()) {
         // Hides the indicator's own semantics; the title is announced instead.
         semanticsBlock = { _: J_2 -> }
         restartComposer.t(semanticsBlock)
      }

      restartComposer.P()
      // The arc gets the progress lambda, the rotated modifier wrapped by w_2.a with
      // semanticsBlock, tokens.indicatorColor and tokens.indicatorStrokeWidth.
      V4_2.j(
         progress as () -> Float,
         w_2.a(rotatedModifier, semanticsBlock as (J_2) -> Unit),
         tokens.indicatorColor,
         tokens.indicatorStrokeWidth,
         0L,
         0,
         0.0f,
         restartComposer,
         6,
         112
      )
      // tokens.titleSpacing is placed between the arc and the title through f1_2.a, following the
      // call order in the column.
      f1_2.a(c1_2.i(companion, tokens.titleSpacing), restartComposer, 0)
      restartComposer.V(-1348517327)
      // isBlank treats whitespace-only titles such as "  " like empty ones, so both get
      // R.string.loading_default_label as label.
      val label: String = if (title.isBlank()) P1.g_2.a(R.string.loading_default_label, restartComposer, 0) else title
      restartComposer.P()
      val textStyle = tokens.textStyle
      // The concatenation yields "loadingIndicator.title" as the tag passed to baseText.
      val testTag: String = "loadingIndicator" + ".title"
      val textColor: Long = tokens.textColor
      BaseTextKt.baseText(
         label,
         textStyle,
         testTag,
         c1_2.h(companion, 0.0f, 1, null),
         textColor,
         null,
         j_2.b.a(),
         0,
         false,
         0,
         0,
         null,
         restartComposer,
         3072,
         0,
         4000
      )
      // These two v() calls match the two H() calls above in count, box first and column second.
      restartComposer.v()
      restartComposer.v()
      if (E_2.m()) {
         E_2.p()
      }
   }

   // When k() returns null no lambda is passed on. Otherwise the lambda calls BaseLoadingIndicator
   // again with the same title and defaults, the modifier as resolved here, and changed or 1
   // passed through r1_2.a.
   val scope = restartComposer.k()
   if (scope != null) {
      val finalModifier: m_2? = currentModifier
      scope.a { nextComposer: s, _: Int ->
         BaseLoadingIndicator(title, finalModifier, nextComposer, r1_2.a(changed or 1), defaults)
      }
   }
}

/**
 * Builds a fresh LoadingIndicatorTokens on each call from ThemeAccessor tokens, I_2.b.g() and
 * values read from y3_2.a. Only the rotation time of 1000 and the height from m2.i_2.h(160) are
 * fixed here.
 */
public fun defaultBaseLoadingIndicatorTokens(composer: s, changed: Int): LoadingIndicatorTokens {
   composer.V(1112038787)
   if (E_2.m()) {
      E_2.q(
         1112038787, changed, -1, "com.example.apex.base.loadingindicator.defaultBaseLoadingIndicatorTokens (LoadingIndicator.kt:190)"
      )
   }

   val themeTokens = ThemeAccessor.INSTANCE.getTokens(composer, ThemeAccessor.stable)
   val background: Long = app.graphics.layer.I_2.b.g()
   val theme = y3_2.a
   val themeFlags: Int = y3_2.b
   // Arguments are positional: textColor comes from K() and indicatorColor from S() of the same
   // theme value, indicatorPadding is spacing.inset.inner, padding is spacing.inset.outer and
   // titleSpacing is gap.title. Swapping two arguments of the same type would still compile.
   val tokens = LoadingIndicatorTokens(
      1000,
      background,
      theme.a(composer, themeFlags).K(),
      theme.a(composer, themeFlags).S(),
      m2.i_2.h(160),
      themeTokens.sizing.indicator,
      themeTokens.spacing.inset.inner,
      themeTokens.strokeWidth.regular,
      themeTokens.gap.title,
      themeTokens.spacing.inset.outer,
      theme.e(composer, themeFlags).d()
   )
   if (E_2.m()) {
      E_2.p()
   }

   // This P() pairs with the V() at the top, so an early return placed between them would leave
   // the pair unbalanced.
   composer.P()
   return tokens
}
