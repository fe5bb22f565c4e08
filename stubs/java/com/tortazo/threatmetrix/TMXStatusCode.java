// Stand-in for the device-profiling SDK's status codes (no registry serves it).
package com.tortazo.threatmetrix;

public enum TMXStatusCode {
    TMX_OK,
    TMX_NotYet,
    TMX_ConnectionError,
    TMX_InternalError
}
