/*
 * Wraps a controller ErrorResult in an unchecked exception that carries it.
 */
package com.lanlazo.misnap.controller.codec

import com.lanlazo.misnap.controller.MiSnapController

internal class ErrorResultException(val error: MiSnapController.ErrorResult) : RuntimeException()
