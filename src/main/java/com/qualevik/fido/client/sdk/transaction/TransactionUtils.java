/*
 * Turns a UAF transaction into displayable content by mapping its MIME type, then decoding its
 * base64url content into a bitmap for PNG or a string for plain text. Unsupported types, missing
 * content and decode failures are logged and returned as a TransactionContent holding the error
 * message rather than thrown.
 */
package com.qualevik.fido.client.sdk.transaction;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.qualevik.fido.client.sdk.model.Transaction;
import com.qualevik.fido.client.sdk.uaf.UafMessageUtils;
import com.qualevik.fidosdklib.R;
import com.qualevik.sdk.crypto.log.LogUtils;

public class TransactionUtils {

    public static TransactionContent getTransactionContent(Context context, Transaction transaction) {
        if (transaction == null) {
            throw new NullPointerException("transaction is null.");
        }
        TransactionContent.Type type = TransactionContent.Type.Unknown;
        Resources resources = context.getResources();
        // A null content type makes this string switch throw NullPointerException; any type other
        // than the two handled ones returns Unknown with the formatted message.
        switch (transaction.contentType) {
            case "image/png":
                type = TransactionContent.Type.PngImage;
                break;
            case "text/plain":
                type = TransactionContent.Type.Text;
                break;
            default:
                String message = String.format(resources.getString(R.string.unhandled_transaction_content_type), transaction.contentType);
                LogUtils.INSTANCE.logError(context, message);
                return new TransactionContent(TransactionContent.Type.Unknown, message);
        }
        // Missing content still reports the resolved type, for example PngImage, alongside the
        // error message.
        if (transaction.content == null) {
            String message = resources.getString(R.string.null_transaction_content);
            LogUtils.INSTANCE.logError(context, message);
            return new TransactionContent(type, message);
        } else {
            try {
                switch (transaction.contentType) {
                    case "image/png":
                        Bitmap bitmap;
                        byte[] imageData = UafMessageUtils.decodeBase64URL(transaction.content);
                        // The inner catch gives decoder exceptions the specific invalid-image
                        // message; base64 failures fall to the outer catch with the exception's
                        // own message.
                        try {
                            bitmap = BitmapFactory.decodeByteArray(imageData, 0, imageData.length);
                        } catch (Exception e) {
                            String message = resources.getString(R.string.invalid_png_image_transaction_content);
                            LogUtils.INSTANCE.logError(context, message);
                            LogUtils.INSTANCE.logError(context, LogUtils.INSTANCE.getStackTrace(e));
                            return new TransactionContent(type, message);
                        }
                        // BitmapFactory returns null rather than throwing when the bytes are not a
                        // decodable image.
                        if (bitmap == null) {
                            String message = resources.getString(R.string.invalid_png_image_transaction_content);
                            LogUtils.INSTANCE.logError(context, message);
                            return new TransactionContent(type, message);
                        }
                        return new TransactionContent(type, bitmap);
                    case "text/plain":
                        byte[] textData = UafMessageUtils.decodeBase64URL(transaction.content);
                        // Uses the platform default charset to turn the decoded bytes into text.
                        String strText = new String(textData);
                        return new TransactionContent(strText);
                }
            } catch (Exception e) {
                String message = "Failed to decode transaction content: " + e.getMessage();
                LogUtils.INSTANCE.logError(context, message);
                LogUtils.INSTANCE.logError(context, LogUtils.INSTANCE.getStackTrace(e));
                return new TransactionContent(type, message);
            }
            // Reached only if the second switch matches neither case, which the first switch
            // already rules out.
            return new TransactionContent(TransactionContent.Type.Unknown, "Programming error. This line should never be reached");
        }
    }
}
