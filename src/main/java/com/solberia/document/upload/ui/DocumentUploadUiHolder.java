/*
 * Declares an empty final class with no fields or methods.
 */
package com.solberia.document.upload.ui;

public final class DocumentUploadUiHolder {
}
