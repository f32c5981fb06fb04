/*
 * Wraps HttpClientManager so screens can send GET, POST and multipart upload requests under a
 * string tag, with a caller callback stored per tag in a shared map. Each public request method
 * checks the tag, the network and the url, and only then starts the async call with a
 * NetResponseCallBack for that tag. That inner callback updates the shared request state and
 * counter, relays events to whichever caller callback is registered for its tag, and removes that
 * entry once a success or error has been delivered. The silent variants skip all of this and hand
 * HttpClientManager's events straight to the caller.
 */
package com.prirevel.tourist.manager.http;

import android.content.Intent;

import com.prirevel.tourist.R;
import com.prirevel.tourist.ui.activity.LoginActivity;
import com.prirevel.tourist.utils.LogUtil;
import com.prirevel.tourist.utils.NetworkUtils;
import com.prirevel.tourist.utils.StringUtil;
import com.prirevel.tourist.utils.UIUtil;
import com.squareup.okhttp.Request;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * http请求封装
 */
public class StateHttpRequest {

    private static final String TAG = StateHttpRequest.class.getSimpleName();

    // 请求状态
    private RequestState mRequestState;

    /**
     * Caller callbacks keyed by request tag; only the first callback registered for a tag is kept
     * until that entry is removed.
     */
    private Map<String, IRequestCallBack> mCallBackMap = new ConcurrentHashMap<>();

    /**
     * Tags of requests started through the non-silent GET and POST paths, read by cancleRequest to
     * find which tags to cancel.
     */
    private List<String> mTagList = new ArrayList<>();

    // 进行中的请求数
    private AtomicInteger mRequestCount = new AtomicInteger(0);

    /**
     * INIT when a NetResponseCallBack is built, ING after onStart, END after onCompleted; one
     * value is shared by every request, so it reflects whichever event happened last.
     */
    public enum RequestState {
        INIT, ING, END
    }

    /**
     * volatile together with the second null check in getInstance keeps two threads from each
     * building an instance.
     */
    private static volatile StateHttpRequest instance;

    public static StateHttpRequest getInstance() {
        if (instance == null) {
            synchronized (StateHttpRequest.class) {
                if (instance == null) {
                    instance = new StateHttpRequest();
                }
            }
        }
        return instance;
    }


    public void requestGet(String tag, String url, IRequestCallBack iRequestCallBack) {
        if (StringUtil.isEmptyOrNull(tag)) {
            String hint = UIUtil.getString(R.string.http_request_hint_wrong_tag);
            UIUtil.showToastShort(hint);
        } else {
            // Registering before the checks below lets every failure path remove the entry, so a
            // failed attempt does not keep the tag's callback stored.
            if (mCallBackMap.get(tag) == null) {
                mCallBackMap.put(tag, iRequestCallBack);
            }
            // Nothing is sent when offline or when the url is null or empty; the user gets a toast
            // and the caller callback receives no event.
            if (!NetworkUtils.isNetworkConnected(UIUtil.getContext())) {
                String hint = UIUtil.getString(R.string.hint_net_problem);
                UIUtil.showToastShort(hint);
                removeRequestCallBack(tag);
            } else if (StringUtil.isEmptyOrNull(url)) {
                String hint = UIUtil.getString(R.string.http_request_hint_wrong_url);
                UIUtil.showToastShort(hint);
                removeRequestCallBack(tag);
            } else {
                requestGetAsync(tag, url);
            }
        }
    }

    private void requestGetAsync(String tag, String url) {
        LogUtil.e(TAG, "requestGetAsync--> " + tag + " url : " + url);
        // Recording the tag makes this request cancellable through cancleRequest.
        mTagList.add(tag);

        NetResponseCallBack callBack = new NetResponseCallBack(tag);
        HttpClientManager.getAsyn(url, callBack, tag);
    }

    /**
     * Bypasses the tag, network and url checks and the callback map, so the request is not counted
     * in getRequestCount and its events go straight to callBack.
     */
    public void requestSilentGet(String tag, String url, HttpClientManager.RequestCallback
            callBack) {
        LogUtil.e(TAG, "requestSilentGet : url = " + url);
        HttpClientManager.getAsyn(url, callBack, tag);
    }


    /**
     * Same validation and registration order as requestGet, but the body is built from map.
     */
    public void requestPost(String tag, String url, Map<String, String> map, IRequestCallBack iRequestCallBack) {
        if (StringUtil.isEmptyOrNull(tag)) {
            String hint = UIUtil.getString(R.string.http_request_hint_wrong_tag);
            UIUtil.showToastShort(hint);
        } else {
            if (mCallBackMap.get(tag) == null) {
                mCallBackMap.put(tag, iRequestCallBack);
            }
            if (!NetworkUtils.isNetworkConnected(UIUtil.getContext())) {
                String hint = UIUtil.getString(R.string.hint_net_problem);
                UIUtil.showToastShort(hint);
                removeRequestCallBack(tag);
            } else if (StringUtil.isEmptyOrNull(url)) {
                String hint = UIUtil.getString(R.string.http_request_hint_wrong_url);
                UIUtil.showToastShort(hint);
                removeRequestCallBack(tag);
            } else {
                requestPostAsync(tag, url, map);
            }
        }
    }

    private void requestPostAsync(String tag, String url, Map<String, String> map) {
        LogUtil.e(TAG, "requestPostAsync--> " + tag + " url : " + url);
        mTagList.add(tag);

        NetResponseCallBack callBack = new NetResponseCallBack(tag);
        HttpClientManager.postAsyn(url, map, callBack, tag);
    }

    /**
     * Silent POST counterpart of requestSilentGet with the same bypassing of checks and counters.
     */
    public void requestSilentPost(String tag, String url, Map<String, String> map, HttpClientManager.RequestCallback callBack) {
        LogUtil.e(TAG, "requestSilentPost : url = " + url);
        HttpClientManager.postAsyn(url, map, callBack, tag);
    }


    /**
     * post 多文件上传
     *
     * @param params 除文件外的其他参数
     */
    public void requestPostWithFiles(String tag, String url, Map<String, String> params, Map<String,
            File> fileMap, IRequestCallBack iRequestCallBack) {
        // Checks run in order: tag, network, url empty, url starting with the text "null", then an
        // empty or null fileMap; the first failure shows a toast and drops the tag's callback.
        if (StringUtil.isEmptyOrNull(tag)) {
            UIUtil.showToastShort("网络请求标记不能为空");
        } else {
            if (mCallBackMap.get(tag) == null) {
                mCallBackMap.put(tag, iRequestCallBack);
            }
            if (!NetworkUtils.isNetworkConnected(UIUtil.getContext())) {
                UIUtil.showToastShort("网络似乎有问题");
                removeRequestCallBack(tag);
            } else if (StringUtil.isEmptyOrNull(url)) {
                UIUtil.showToastShort("请求地址不能为空");
                removeRequestCallBack(tag);
            } else if (url.startsWith("null")) {
                UIUtil.showToastShort("未获取到动态域名");
                removeRequestCallBack(tag);
            } else if (fileMap == null || fileMap.size() == 0) {
                UIUtil.showToastShort("未选择上传的文件");
                removeRequestCallBack(tag);
            } else {
                LogUtil.e(TAG, "requestPostWithFiles--> " + tag + ", url : " + url);
                List<String> fileKeyList = new ArrayList<>();
                List<File> files = new ArrayList<>();
                Set<Map.Entry<String, File>> entrySet = fileMap.entrySet();
                // Keys and files are filled from the same entry in each pass, so fileKeys[i] is
                // the form key for fileArr[i]; for example a single entry "avatar" maps to index 0
                // in both arrays.
                for (Map.Entry<String, File> entry : entrySet) {
                    fileKeyList.add(entry.getKey());
                    files.add(entry.getValue());
                }
                String[] fileKeys = fileKeyList.toArray(new String[fileKeyList.size()]);// file对应的key值
                File[] fileArr = files.toArray(new File[files.size()]);
                // The non-file fields go along as parameters; this upload tag is not added to
                // mTagList.
                HttpClientManager.Param[] paramArr = HttpClientManager.getInstance().map2Params(params);

                HttpClientManager.getUploadDelegate().postAsyn(url, fileKeys, fileArr, paramArr,
                        new NetResponseCallBack(tag), tag);
            }
        }
    }


    /**
     * Bridges HttpClientManager events to the caller callback for one tag, looking it up in
     * mCallBackMap on each event so a removed callback simply stops receiving events.
     */
    private class NetResponseCallBack implements HttpClientManager.RequestCallback {
        private String tag;

        public NetResponseCallBack(String tag) {
            this.tag = tag;
            // Creating the callback resets the shared state to INIT even while other requests are
            // still running.
            mRequestState = RequestState.INIT;
        }

        @Override
        public void onStart(Request request) {
            LogUtil.e(TAG, "request----> onStart");
            mRequestState = RequestState.ING;
            // Paired with the decrement in onCompleted; getRequestCount is only right if
            // HttpClientManager calls both for each request.
            mRequestCount.incrementAndGet();
            if (mCallBackMap.get(tag) != null) {
                mCallBackMap.get(tag).onStart();
            }
        }

        @Override
        public void onCompleted() {
            LogUtil.e(TAG, "request----> onCompleted");
            mRequestState = RequestState.END;
            mRequestCount.decrementAndGet();
            if (mCallBackMap.get(tag) != null) {
                mCallBackMap.get(tag).onCompleted();
            }
        }

        @Override
        public void onSuccess(String response) {
            LogUtil.e(TAG, "request----> onSuccess : " + response);
            // A null body is reported to the caller as an error with a null exception.
            if (response == null) {
                onError(null);
            } else {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // A missing status reads as -1 and a body that is not a JSON object goes to
                    // onError, so the caller's onSuccess only ever sees parseable JSON objects.
                    int status = jsonObject.optInt("status", -1);
                    // A status of 1202 opens LoginActivity in a new task, since the application
                    // context is not an Activity; the callback is removed without calling
                    // onSuccess or onError.
                    if (status == 1202) {
                        UIUtil.showToastShort("请重新登录");
                        Intent intent = new Intent(UIUtil.getContext(), LoginActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        UIUtil.getContext().startActivity(intent);
                        removeRequestCallBack(tag);
                        return;
                    }
                } catch (JSONException e) {
                    onError(e);
                    return;
                }

                // After success is delivered the entry is removed, so later events for this tag no
                // longer reach the caller.
                if (mCallBackMap.get(tag) != null) {
                    mCallBackMap.get(tag).onSuccess(response);
                    removeRequestCallBack(tag);
                }
            }
        }

        @Override
        public void onError(Exception e) {
            LogUtil.e(TAG, "request----> onError " + (e == null ? null : e.getMessage()));

            // The error goes to the caller once; the entry is then removed, so a repeat error for
            // the same tag is only logged.
            if (mCallBackMap.get(tag) != null) {
                mCallBackMap.get(tag).onError(e);
                removeRequestCallBack(tag);
            }
        }
    }

    /**
     * 移除指定tag的回调
     *
     * @param tag
     */
    public void removeRequestCallBack(String tag) {
        // Removing only when an entry exists makes calls for unknown tags do nothing.
        IRequestCallBack iRequestCallBack = mCallBackMap.get(tag);
        if (iRequestCallBack != null) {
            mCallBackMap.remove(tag);
        }
    }

    /**
     * 移除全部回调
     */
    public void removeRequestCallBackAll() {
        // Drops every registered caller callback; requests still running keep going but their
        // events are only logged.
        mCallBackMap.clear();
    }

    /**
     * 中断请求
     *
     * @param tag
     */
    private void cancleRequest(String tag) {
        // "cancleAll" cancels every tag recorded in mTagList, and any other tag cancels only
        // matching entries; an empty or null tag does nothing.
        if (!StringUtil.isEmptyOrNull(tag)) {
            for (String key : mTagList) {
                if ("cancleAll".equals(tag)) {
                    HttpClientManager.cancelTag(key);
                } else {
                    if (tag.equals(key)) {
                        HttpClientManager.cancelTag(key);
                    }
                }
            }
        }
    }


    /**
     * Caller-side callback; onSuccess receives the raw response text after the status check in
     * NetResponseCallBack.
     */
    public interface IRequestCallBack {
        void onStart();

        void onCompleted();

        void onError(Exception e);

        void onSuccess(String response);
    }


    /**
     * Returns the state of the most recent request event, or null before any NetResponseCallBack
     * has been created.
     */
    public RequestState getCurrentRequestState() {
        return mRequestState;
    }

    //进行中的请求数
    public int getRequestCount() {
        // Counts requests started but not yet completed through NetResponseCallBack; silent
        // requests are not included.
        return mRequestCount.get();
    }

    /**
     * Private so that getInstance is the only way to obtain the shared instance.
     */
    private StateHttpRequest() {
    }

}
