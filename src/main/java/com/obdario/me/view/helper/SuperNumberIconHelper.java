package com.obdario.me.view.helper;

/** The badge image of a super number level; "" for no level. */
public final class SuperNumberIconHelper {
    private static final SuperNumberIconHelper INSTANCE = new SuperNumberIconHelper();

    private SuperNumberIconHelper() {
    }

    public static SuperNumberIconHelper getInstance() {
        return INSTANCE;
    }

    public String getLevelIcon(String level) {
        return SuperNumIcons.getInstance().getIconUrl(level);
    }
}
