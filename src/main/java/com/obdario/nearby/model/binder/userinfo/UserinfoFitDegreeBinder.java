package com.obdario.nearby.model.binder.userinfo;

/** TODO(hchat): skeleton only (name and nested types); members not written yet. */
public class UserinfoFitDegreeBinder {
    public static class UserinfoFitDegreeBean {
    }
}
