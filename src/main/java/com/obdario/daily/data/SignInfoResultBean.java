package com.obdario.daily.data;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.util.Map;

/**
 * The user's daily sign-in state (errno, content and the sign-in data as the sign-in screens show
 * it). Filled by Gson.
 */
public class SignInfoResultBean extends BaseBean {
    private static final long serialVersionUID = 1L;

    private Map<String, Object> data;

    public Map<String, Object> getData() {
        return data;
    }

    public void setData(Map<String, Object> data) {
        this.data = data;
    }
}
