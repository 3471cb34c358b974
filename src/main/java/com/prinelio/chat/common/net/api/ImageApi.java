/*
 * Uploads raw bytes with an HTTP PUT to a full URL chosen per call.
 */
package com.prinelio.chat.common.net.api;

import io.reactivex.Observable;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.PUT;
import retrofit2.http.Url;

public interface ImageApi {

    @PUT
    Observable<ResponseBody> putImage(@Header("x-ms-blob-type") String x_ms_blob_type, @Header("Content-Type") String contentType, @Url String mediaUrl, @Body RequestBody body);

}
