/*
 * Builds one font family from five font resources and one typography set of thirteen text styles
 * on top of it. Both are created once, when this file's top-level values are first used, and
 * getTypography hands out the result. The styles are passed to Typography by position, so their
 * order decides which slot each one fills.
 */
package com.solberia.design.compose

import L0.Typography
import U1.TextStyle
import Y1.Font
import Y1.FontFamily
import Y1.FontWeight
import m2.sp

/**
 * The regular font passes no weight, so it takes the Font constructor's default weight; each of
 * the other four names its own.
 */
private val fontFamily: FontFamily = FontFamily(
    Font(
        R.font.fidelitysans_ultralight, weight = FontWeight.c()
    ),
    Font(
        R.font.fidelitysans_light, weight = FontWeight.d()
    ),
    Font(
        R.font.fidelitysans_regular
    ),
    Font(
        R.font.fidelitysans_demibold, weight = FontWeight.g()
    ),
    Font(
        R.font.fidelitysans_bold, weight = FontWeight.a()
    ),
)

/**
 * Each style sets only size, weight and line height, with the line height 4 to 8 sp above the
 * size. For example, 12 sp text gets 16 sp, and 16 sp text gets 24 sp in the ninth style.
 */
private val typography =
    Typography(
        fontFamily,
        TextStyle(
            fontSize = 26.sp, fontWeight = FontWeight.a(), lineHeight = 32.sp
        ), // (26px/32px)
        TextStyle(
            fontSize = 22.sp, fontWeight = FontWeight.a(), lineHeight = 28.sp
        ), // (22px/28px)
        TextStyle(
            fontSize = 18.sp, fontWeight = FontWeight.a(), lineHeight = 24.sp
        ), // (18px/24px)
        TextStyle(
            fontSize = 16.sp, fontWeight = FontWeight.a(), lineHeight = 20.sp
        ), // (16px/20px)
        TextStyle(
            fontSize = 14.sp, fontWeight = FontWeight.a(), lineHeight = 20.sp
        ), // (14px/20px)
        TextStyle(
            fontSize = 12.sp, fontWeight = FontWeight.a(), lineHeight = 16.sp
        ), // (12px/16px)

        TextStyle(
            fontSize = 16.sp, fontWeight = FontWeight.f(), lineHeight = 20.sp
        ), // (16px/20px)
        TextStyle(
            fontSize = 14.sp, fontWeight = FontWeight.f(), lineHeight = 18.sp
        ), // (14px/18px)
        TextStyle(
            fontSize = 16.sp, fontWeight = FontWeight.f(), lineHeight = 24.sp
        ), // (16px/24px)
        TextStyle(
            fontSize = 14.sp, fontWeight = FontWeight.f(), lineHeight = 20.sp
        ), // (14px/20px)
        TextStyle(
            fontSize = 16.sp, fontWeight = FontWeight.a(), lineHeight = 20.sp
        ), // (16px/20px)
        TextStyle(
            fontSize = 14.sp, fontWeight = FontWeight.f(), lineHeight = 20.sp
        ), // (14px/20px)
        TextStyle(
            fontSize = 12.sp, fontWeight = FontWeight.f(), lineHeight = 16.sp
        ), // (12px/16px)

    )

/**
 * Returns the same instance on every call, so all callers share one Typography.
 */
fun getTypography() = typography
