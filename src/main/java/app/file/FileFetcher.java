/*
 * Hands a File unchanged to the base file fetcher through the superclass.
 */
package app.file;

import java.io.File;

import W5.BaseFileFetcher;

/**
 * DataFetcher for file objects.
 */
public class FileFetcher extends BaseFileFetcher<File> {

    public FileFetcher(File file) {
        super(file);
    }

}
