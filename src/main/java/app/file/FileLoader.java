/*
 * Loader that accepts every File and builds its load data by wrapping the file in a FileFetcher,
 * ignoring width, height and options.
 */
package app.file;

import N5.AnalyticsLogger2;
import N5.ModelLoader;

import Q5.LoadData;

import java.io.File;

public class FileLoader implements ModelLoader<File, File> {

    @Override
    public boolean handles(File model,
            AnalyticsLogger2 options) {
        return true;
    }

    @Override
    public LoadData<File> buildLoadData(File data,
            int width, int height, AnalyticsLogger2 options) {
        return new FileFetcher(data);
    }

}
