// Stand-in for the device-profiling SDK's completion callback (no registry serves it).
package com.tortazo.threatmetrix;

public interface TMXEndNotifier {
    void complete(TMXProfilingHandle.Result result);
}
