/*
 * Stand-in for ShareSDK's Platform (ShareSDK is not served).
 * One share target (a built-in social platform or an app-defined custom platform). The app reads getName(),
 * overrides getName/getSortId/checkAuthorize/share in its custom platforms, and hands content as ShareParams.
 * Whoever starts a share may set a PlatformActionListener to hear how it ended.
 */
package cn.sharesdk.framework;

import android.content.Context;

import java.util.HashMap;

public abstract class Platform {

    /** Action code passed to PlatformActionListener for a share. */
    public static final int ACTION_SHARE = 9;

    private final Context context;
    private PlatformActionListener platformActionListener;

    public Platform(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public abstract String getName();

    /** Position of the platform in platform lists (smaller first). */
    public abstract int getSortId();

    /** Whether the platform can run the given action now (custom platforms decide themselves). */
    protected abstract boolean checkAuthorize(int action, Object extra);

    public abstract void share(ShareParams params);

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.platformActionListener = listener;
    }

    public PlatformActionListener getPlatformActionListener() {
        return platformActionListener;
    }

    @Override
    public String toString() {
        return getName();
    }

    /**
     * Content of one share: title, text, links, image (url or local path) and any extra key the app adds
     * (unknown keys are kept and come back in toMap()).
     */
    public static class ShareParams {
        public static final String TITLE = "title";
        public static final String TEXT = "text";
        public static final String URL = "url";
        public static final String TITLE_URL = "titleUrl";
        public static final String IMAGE_URL = "imageUrl";
        public static final String IMAGE_PATH = "imagePath";

        private final HashMap<String, Object> params = new HashMap<String, Object>();

        public ShareParams() {
        }

        public ShareParams(HashMap<String, Object> map) {
            if (map != null) {
                params.putAll(map);
            }
        }

        public void set(String key, Object value) {
            if (value == null) {
                params.remove(key);
            } else {
                params.put(key, value);
            }
        }

        public Object get(String key) {
            return params.get(key);
        }

        private String getString(String key) {
            Object value = params.get(key);
            return value == null ? null : String.valueOf(value);
        }

        public String getTitle() {
            return getString(TITLE);
        }

        public void setTitle(String title) {
            set(TITLE, title);
        }

        public String getText() {
            return getString(TEXT);
        }

        public void setText(String text) {
            set(TEXT, text);
        }

        public String getUrl() {
            return getString(URL);
        }

        public void setUrl(String url) {
            set(URL, url);
        }

        public String getTitleUrl() {
            return getString(TITLE_URL);
        }

        public void setTitleUrl(String titleUrl) {
            set(TITLE_URL, titleUrl);
        }

        public String getImageUrl() {
            return getString(IMAGE_URL);
        }

        public void setImageUrl(String imageUrl) {
            set(IMAGE_URL, imageUrl);
        }

        public String getImagePath() {
            return getString(IMAGE_PATH);
        }

        public void setImagePath(String imagePath) {
            set(IMAGE_PATH, imagePath);
        }

        /** A copy of every parameter, extra keys included. */
        public HashMap<String, Object> toMap() {
            return new HashMap<String, Object>(params);
        }
    }
}
