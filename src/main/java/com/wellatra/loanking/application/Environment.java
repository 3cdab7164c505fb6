/*
 * String identifiers for runtime environments, compared with equals in globalConfig.
 * ENVIRONMENT_DEBUG holds the same value as ENVIRONMENT_DEVELOPMENT, so the two cannot be told
 * apart.
 */
package com.wellatra.loanking.application;

/**
 * @Description: 定义运行环境
 */

public class Environment {

    public static final String ENVIRONMENT_RELEASE = "";

    public static final String ENVIRONMENT_PRE_RELEASE = "pl";

    public static final String ENVIRONMENT_DEVELOPMENT = "dev";

    public static final String QA_DEVELOPMENT = "qa";

    public static final String ENVIRONMENT_DEBUG = "dev";
}
