package com.wellatra.loanking;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.joymetec.testdm2";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
  public static final String BASE_URL = "http://api.app.example/daikuanmarket";
  public static final String H5_BASE_URL = "http://m.app.example";
  public static final String BBS_BASE_URL = "http://www.baidu.com";
  public static final boolean DEBUG_MODE = false;
  public static final String STATISTIC_BASE_URL = "http://statistics.app.example";
  public static final boolean RN_DEBUG_MODE = false;
  public static final String PEGASUS_URL = "http://api.dev.backend.example";
}
