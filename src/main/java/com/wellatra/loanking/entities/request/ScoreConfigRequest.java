/*
 * A BaseRequest bean naming a score config by module and code: two strings that the getters and
 * setters pass through without checks or defaults.
 */
package com.wellatra.loanking.entities.request;

public class ScoreConfigRequest extends BaseRequest {
    private String score_cfg_module;
    private String score_cfg_code;
    public String getScore_cfg_module() {
        return score_cfg_module;
    }

    public void setScore_cfg_module(String score_cfg_module) {
        this.score_cfg_module = score_cfg_module;
    }

    public String getScore_cfg_code() {
        return score_cfg_code;
    }

    public void setScore_cfg_code(String score_cfg_code) {
        this.score_cfg_code = score_cfg_code;
    }

}
