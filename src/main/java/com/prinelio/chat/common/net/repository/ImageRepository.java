package com.prinelio.chat.common.net.repository;

import com.prinelio.chat.common.net.RetrofitManager;
import com.prinelio.chat.common.net.api.ImageApi;
import com.prinelio.chat.ui.moments.utils.Utils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

/**
 * Wraps ImageApi for a base URL chosen by the caller.
 */
public class ImageRepository {
    private ImageApi imageApi;
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static volatile ImageRepository mInstance;

    private ImageRepository(String baseUrl) {
        imageApi = RetrofitManager.create(baseUrl, ImageApi.class);
    }

    /**
     * Each call builds a new instance for the given baseUrl and replaces the stored one. Callers
     * should use the returned object.
     */
    public static ImageRepository getInstance(String baseUrl) {
        mInstance = new ImageRepository(baseUrl);
        return mInstance;
    }

    public ImageApi getImageApi() {
        return imageApi;
    }

    public Observable<ResponseBody> putImage(String url, File file) {
        String filePath = file.getAbsolutePath();
        String mineType = Utils.getImageMimeType(filePath);
        // The MIME type comes from the file path and is also passed as its own argument to
        // putImage.
        MediaType mediaType = MediaType.parse(mineType + "; charset=utf-8");
        RequestBody fileRequestBody = RequestBody.create(mediaType, file);
        HashMap<String, RequestBody> requestMap = new HashMap<>();
        requestMap.put("face; filename=" + file.getName(), fileRequestBody);

        return getImageApi().putImage("BlockBlob", mineType, url, fileRequestBody).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }


}
