/*
 * Builds the internal dimensions value from three sizes: 4f, 4f and 8f.
 */
package com.solberia.design.compose

import L0.x1_2
import m2.i_2
import x0.g_2

internal val dimensions = x1_2(g_2.c(i_2.h(4f)), g_2.c(i_2.h(4f)), g_2.c(i_2.h(8f)))
