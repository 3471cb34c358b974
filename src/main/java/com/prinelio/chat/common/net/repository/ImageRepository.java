/*
 * Uploads a picture in two steps. upload posts the file name to the app server and gets back a map
 * holding an upload address and a final url. It then builds a repository bound to the upload host,
 * PUTs the file there through putImage, and reports the final url or a network error to the
 * caller's callback.
 */
package com.prinelio.chat.common.net.repository;

import com.prinelio.chat.R;
import com.prinelio.chat.app.Config;
import com.prinelio.chat.common.net.RetrofitManager;
import com.prinelio.chat.common.net.api.ImageApi;
import com.prinelio.chat.tool.AppUtil;
import com.prinelio.chat.ui.moments.utils.Utils;
import com.prinelio.chat.ui.net.OKHttpHelper;
import com.prinelio.chat.ui.net.SimpleCallback;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

public class ImageRepository {
    private ImageApi imageApi;
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static volatile ImageRepository mInstance;

    private ImageRepository(String baseUrl) {
        imageApi = RetrofitManager.create(baseUrl, ImageApi.class);
    }

    /**
     * Each call builds a new instance for the given base URL and overwrites mInstance, so the
     * returned object is bound to that host.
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
        String mimeType = Utils.getImageMimeType(filePath);
        MediaType mediaType = MediaType.parse(mimeType + "; charset=utf-8");
        RequestBody fileRequestBody = RequestBody.create(mediaType, file);
        HashMap<String, RequestBody> requestMap = new HashMap<>();
        requestMap.put("face; filename=" + file.getName(), fileRequestBody);

        // The MIME type from the file path is sent both as the body's media type and as a separate
        // argument. The service's raw ResponseBody is returned without a ZchatResponse envelope.
        return getImageApi().putImage("BlockBlob", mimeType, url, fileRequestBody).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Uploads a picture: the app server gives an address for it, the file is PUT there, and the
     * callback gets the picture's URL.
     */
    public static void upload(File file, SimpleCallback<String> callback) {
        OKHttpHelper.post(Config.APP_SERVER_HOST + "/get_upload_url", Collections.singletonMap("fileName", file.getName()),
                new SimpleCallback<Map<String, String>>() {
                    @Override
                    public void onUiSuccess(Map<String, String> address) {
                        String uploadUrl = address.get("uploadUrl");
                        // resolve("/") drops the path and query from the upload address, leaving
                        // only its root as the Retrofit base URL. The full upload address is still
                        // passed as the PUT target.
                        getInstance(HttpUrl.get(uploadUrl).resolve("/").toString()).putImage(uploadUrl, file)
                                .subscribe(body -> callback.onUiSuccess(address.get("url")),
                                        e -> callback.onUiFailure(OKHttpHelper.CODE_NETWORK_ERROR, AppUtil.getString(R.string.network_error)));
                    }

                    @Override
                    public void onUiFailure(int code, String msg) {
                        // Failures of the address request pass through with the server's code and
                        // message unchanged. Only the PUT step maps its errors to
                        // CODE_NETWORK_ERROR.
                        callback.onUiFailure(code, msg);
                    }
                });
    }


}
