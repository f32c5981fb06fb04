// Stand-in for the Umeng social SDK (not the real SDK): the configured platforms.
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class PlatformConfig {

    public static Platform getPlatform(SHARE_MEDIA media) {
        // Gives a fresh, unconfigured Platform, unlike Umeng's configured one.
        return new Platform(media);
    }

    public static class Platform {
        public final SHARE_MEDIA media;

        public Platform(SHARE_MEDIA media) {
            this.media = media;
        }
    }
}
