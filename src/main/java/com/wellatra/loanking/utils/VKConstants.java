/*
 * Holds app-wide constants: URL scheme prefixes, timeout values, cache folder paths and web page
 * addresses built from the application's configured base URLs. The package name and base URLs are
 * read from the application instance when this class is first loaded, so they capture that state
 * once and do not change afterwards.
 */
package com.wellatra.loanking.utils;

import com.wellatra.loanking.application.VkerApplication;

public final class VKConstants {

    public static final String FILE_PROTOCOL_PREFIX = "file:///";
    public static final String HTTPS_PROTOCOL_PREFIX = "https://";
    public static final String HTTP_PROTOCOL_PREFIX = "http://";

    public static final int VER_CODE_SECONDS = 60;

    public static final long CACHE_EXPIRED_SECONDS = 60 * 1000;
    public static final long UPDATE_IM_USER_EXPIRED_SECONDS = 30 * 1000;

    public static final String PACKAGE_NAME = VkerApplication
            .getInstance().getPackageName();

    public static final String CACHE_ROOT = FileUtil.getDataPath();
    public static final String CACHE_IMG = CACHE_ROOT + "images/";
    public static final String VKER_CACHE_IMG = FileUtil.SDCard + "/wellatra/images/";
    public static final String SYSTEM_CAMERA_IMG = FileUtil.SDCard + "/DCIM/Camera";

    /**
     * The product is computed in int arithmetic: 2 * 24 * 60 * 60 * 1000 = 172,800,000, which is
     * below Integer.MAX_VALUE, so it widens to long without overflow.
     */
    public static final long IMG_CACHE_EXPIRED_SECONDS = 2 * 24 * 60 * 60 * 1000;


    public static final String h5_base_url = VkerApplication.getInstance().getConfig().getH5_base_url();
    public static final String bbs_base_url = VkerApplication.getApplication().getConfig().getBbs_base_url();

    /**
     * Static fields initialize in textual order, so these URLs must stay below h5_base_url and
     * bbs_base_url; if moved above them, they would be built from null and start with the text
     * "null".
     */
    public static final String MDL_USER_AGREEMENT_URL = h5_base_url
            + "/agreement";

    public static final String MDL_EARN_URL = h5_base_url
            + "/credit";

    public static final int PAGE_SIZE = 20;

    public static final String MDL_FORUN_URL = bbs_base_url + "/portal.php?mod=index&mobile=2";
    public static final String MDL_FORUN_LOGOUT_URL = bbs_base_url + "/member.php?mod=logging&action=logout";
}
