/*
 * Builds the body parts of multipart upload requests.
 */
package com.telvivo.base.lib.retrofit;

import android.content.Context;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Multipart pieces of the upload requests.
 */
public class OkHttps {

    /** The file at filePath as the part partName. */
    public static MultipartBody.Part prepareFilePart(Context context, String partName, String filePath) {
        File file = new File(filePath);
        RequestBody body = RequestBody.create(MediaType.parse("image/*"), file);
        return MultipartBody.Part.createFormData(partName, file.getName(), body);
    }

    public static RequestBody createPartFromString(String value) {
        // Typed multipart/form-data, so the value travels as a plain form field.
        return RequestBody.create(MultipartBody.FORM, value);
    }
}
