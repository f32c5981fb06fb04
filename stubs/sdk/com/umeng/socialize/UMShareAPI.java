// Stand-in for the Umeng social SDK (not the real SDK). As a sign-in service it knows no account
// until a caller gives it one with addAccount: without one an authorization fails; with one it
// answers that account's uid, name and avatar url.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.handler.SinaSsoHandler;
import com.umeng.socialize.handler.UMSSOHandler;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {

    public static final int ACTION_AUTHORIZE = 0;
    public static final int ACTION_GET_PROFILE = 2;

    private static UMShareAPI sInstance;

    private final Map<SHARE_MEDIA, Map<String, String>> mAccounts = new EnumMap<>(SHARE_MEDIA.class);
    private final Map<SHARE_MEDIA, UMSSOHandler> mHandlers = new EnumMap<>(SHARE_MEDIA.class);

    public static synchronized UMShareAPI get(Context context) {
        if (sInstance == null) {
            sInstance = new UMShareAPI();
        }
        return sInstance;
    }

    /** Gives the stand-in the account that a sign-in on this platform answers with; null forgets it. */
    public void addAccount(SHARE_MEDIA platform, String uid, String name, String iconUrl) {
        if (uid == null) {
            mAccounts.remove(platform);
            return;
        }
        Map<String, String> account = new HashMap<>();
        account.put("uid", uid);
        account.put("name", name);
        account.put("iconurl", iconUrl);
        mAccounts.put(platform, account);
    }

    public UMSSOHandler getHandler(SHARE_MEDIA platform) {
        UMSSOHandler handler = mHandlers.get(platform);
        if (handler == null) {
            handler = platform == SHARE_MEDIA.SINA ? new SinaSsoHandler() : new UMSSOHandler();
            mHandlers.put(platform, handler);
        }
        return handler;
    }

    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        // Answers only from the accounts given to addAccount and never opens the platform, unlike
        // Umeng, which starts that platform's authorization.
        answer(platform, ACTION_AUTHORIZE, listener);
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        answer(platform, ACTION_GET_PROFILE, listener);
    }

    /**
     * Does nothing in this stub, unlike Umeng's, which passes the result to the handler that
     * started the sign-in.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private void answer(final SHARE_MEDIA platform, final int action, final UMAuthListener listener) {
        final Map<String, String> account = mAccounts.get(platform);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (account == null) {
                    listener.onError(platform, action, new IllegalStateException("no " + platform + " account"));
                } else {
                    listener.onComplete(platform, action, new HashMap<>(account));
                }
            }
        });
    }
}
