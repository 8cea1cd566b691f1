/*
 * Holds the media description passed to casting. CastAudio is an immutable URL, id and name triple
 * made through newInstance. DLNACastManager sends the URL as the transport URI and uses all three
 * in its DIDL-Lite metadata.
 */
package com.norletec.projectionscreen.utils;

/**
 * 投屏的媒体
 */
public class CastObject {

    public static class CastAudio {
        private final String url;
        private final String id;
        private final String name;

        private CastAudio(String url, String id, String name) {
            this.url = url;
            this.id = id;
            this.name = name;
        }

        public static CastAudio newInstance(String url, String id, String name) {
            return new CastAudio(url, id, name);
        }

        public String getUrl() {
            return url;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
