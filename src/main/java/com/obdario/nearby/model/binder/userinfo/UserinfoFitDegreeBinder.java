package com.obdario.nearby.model.binder.userinfo;

public class UserinfoFitDegreeBinder {
    public static class UserinfoFitDegreeBean {
    }
}
