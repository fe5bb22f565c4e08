/*
 * Joins BackCallbackOwner and ComponentHolder into one interface that adds no members.
 */
package com.solberia.design.compose

interface BottomSheetScaffoldContainer : BackCallbackOwner, ComponentHolder
