// Stands in for the Qualtrics digital SDK, which no registry serves: keeps the project the app initialized and the
// properties it set, evaluates the project for an initialized app (no intercept targets this stand-in, so each result
// map is empty) and records the intercepts the app asks to display, which needs an initialized project.
package com.qualtrics.digital;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Qualtrics {
    private static final Qualtrics INSTANCE = new Qualtrics();

    public final Properties properties = new Properties();
    private String brandId;
    private String projectId;
    private String extRefId;
    private final List<String> displayed = Collections.synchronizedList(new ArrayList<>());

    private Qualtrics() {
    }

    public static Qualtrics instance() {
        return INSTANCE;
    }

    public void initializeProject(String brandId, String projectId, String extRefId, Context context) {
        this.brandId = brandId;
        this.projectId = projectId;
        this.extRefId = extRefId;
    }

    public void evaluateProject(IQualtricsProjectEvaluationCallback callback) {
        if (projectId == null) return;
        new Handler(Looper.getMainLooper()).post(() -> callback.run(Collections.emptyMap()));
    }

    public boolean displayIntercept(Context context, String interceptId) {
        if (projectId == null || interceptId == null || interceptId.isEmpty()) return false;
        displayed.add(interceptId);
        return true;
    }

    public String brandId() { return brandId; }

    public String projectId() { return projectId; }

    public String extRefId() { return extRefId; }

    public List<String> displayedIntercepts() {
        synchronized (displayed) {
            return new ArrayList<>(displayed);
        }
    }
}
