/*
 * Wraps one shared OkHttp client so GET, form POST and multipart upload requests all run
 * asynchronously and report back through RequestCallback on the main thread. Each entry point
 * builds a Request carrying the caller's tag and hands it to enqueue. enqueue calls onStart on the
 * main thread and then queues the call. When OkHttp answers, deliver returns to the main thread
 * and calls onCompleted, followed by one of onSuccess or onError. The same tag is what cancelTag
 * passes to the client to drop pending calls.
 */
package com.prirevel.tourist.manager.http;

import com.prirevel.tourist.utils.UIUtil;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.IOException;
import java.util.Map;

/**
 * OkHttp封装：请求按tag入队，回调都在主线程，顺序为 onStart，结束后 onCompleted，再 onSuccess 或 onError
 */
public class HttpClientManager {

    /**
     * Created eagerly when the class loads, so the static helpers can use it without a null check.
     */
    private static final HttpClientManager sInstance = new HttpClientManager();

    private final OkHttpClient mClient = new OkHttpClient();

    /**
     * UploadDelegate is an inner, non-static class, so its postAsyn can reach this instance's
     * enqueue and client.
     */
    private final UploadDelegate mUploadDelegate = new UploadDelegate();

    public static HttpClientManager getInstance() {
        return sInstance;
    }

    public static UploadDelegate getUploadDelegate() {
        return sInstance.mUploadDelegate;
    }

    public static void getAsyn(String url, RequestCallback callback, Object tag) {
        sInstance.enqueue(new Request.Builder().url(url).tag(tag).build(), callback);
    }

    /**
     * Map entries become form fields in the map's iteration order; a null map sends an empty form
     * body.
     */
    public static void postAsyn(String url, Map<String, String> params, RequestCallback callback, Object tag) {
        FormEncodingBuilder builder = new FormEncodingBuilder();
        for (Param param : sInstance.map2Params(params)) {
            builder.add(param.key, param.value);
        }
        sInstance.enqueue(new Request.Builder().url(url).post(builder.build()).tag(tag).build(), callback);
    }

    public static void cancelTag(Object tag) {
        sInstance.mClient.cancel(tag);
    }

    /**
     * Copies the map into an array in iteration order. A null map gives an empty array rather than
     * throwing, which the static postAsyn relies on.
     */
    public Param[] map2Params(Map<String, String> params) {
        if (params == null) {
            return new Param[0];
        }
        Param[] result = new Param[params.size()];
        int i = 0;
        for (Map.Entry<String, String> entry : params.entrySet()) {
            result[i++] = new Param(entry.getKey(), entry.getValue());
        }
        return result;
    }

    private void enqueue(final Request request, final RequestCallback callback) {
        // onStart is posted to the main thread as well, so the callback may touch views even when
        // enqueue is called from another thread.
        UIUtil.runOnMain(new Runnable() {
            @Override
            public void run() {
                callback.onStart(request);
                // OkHttp runs the call on its own thread and invokes these callbacks there, which
                // is why both paths go through deliver.
                mClient.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Request failed, final IOException e) {
                        deliver(callback, null, e);
                    }

                    @Override
                    public void onResponse(Response response) {
                        try {
                            // The body is read in full even for non-2xx statuses, but onError is
                            // then chosen because the error is non-null; for example, a 404 reply
                            // reaches onError with the message "HTTP 404".
                            String body = response.body().string();
                            deliver(callback, body, response.isSuccessful() ? null
                                    : new IOException("HTTP " + response.code()));
                        } catch (IOException e) {
                            // Reading the body can itself fail, and that failure is reported the
                            // same way as a network failure.
                            deliver(callback, null, e);
                        }
                    }
                });
            }
        });
    }

    private static void deliver(final RequestCallback callback, final String body, final Exception error) {
        UIUtil.runOnMain(new Runnable() {
            @Override
            public void run() {
                // onCompleted always comes before the outcome callback, so loading indicators can
                // be hidden here whether the request succeeded or failed.
                callback.onCompleted();
                if (error == null) {
                    callback.onSuccess(body);
                } else {
                    callback.onError(error);
                }
            }
        });
    }

    /**
     * 多文件上传
     */
    public class UploadDelegate {
        /**
         * fileKeys and files are paired by index, so fileKeys must be at least as long as files.
         * params must be non-null here, unlike the map in the static postAsyn. Each file is sent
         * with a generic binary content type and its own file name.
         */
        public void postAsyn(String url, String[] fileKeys, File[] files, Param[] params,
                             RequestCallback callback, Object tag) {
            MultipartBuilder builder = new MultipartBuilder().type(MultipartBuilder.FORM);
            for (Param param : params) {
                builder.addFormDataPart(param.key, param.value);
            }
            for (int i = 0; i < files.length; i++) {
                RequestBody fileBody = RequestBody.create(MediaType.parse("application/octet-stream"), files[i]);
                builder.addFormDataPart(fileKeys[i], files[i].getName(), fileBody);
            }
            enqueue(new Request.Builder().url(url).post(builder.build()).tag(tag).build(), callback);
        }
    }

    public interface RequestCallback {
        void onStart(Request request);

        void onCompleted();

        void onSuccess(String response);

        void onError(Exception e);
    }

    /**
     * Mutable key/value pair used both for form fields and for multipart text parts.
     */
    public static class Param {
        public String key;
        public String value;

        public Param(String key, String value) {
            this.key = key;
            this.value = value;
        }
    }
}
