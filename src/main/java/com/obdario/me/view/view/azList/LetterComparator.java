package com.obdario.me.view.view.azList;

import com.obdario.nearby.entity.UserBaseInfo;

import java.util.Comparator;

/** Orders users by their first letter (A-Z, then "#" and other signs last), then by nickname. */
public class LetterComparator implements Comparator<UserBaseInfo> {

    /** The user's group: the first letter upper-cased when it is A-Z, else "#". */
    public static String letter(UserBaseInfo user) {
        String l = user == null ? null : user.getFirstLetter();
        if (l == null || l.isEmpty()) {
            return "#";
        }
        char c = Character.toUpperCase(l.charAt(0));
        return c >= 'A' && c <= 'Z' ? String.valueOf(c) : "#";
    }

    @Override
    public int compare(UserBaseInfo a, UserBaseInfo b) {
        String la = letter(a);
        String lb = letter(b);
        if (!la.equals(lb)) {
            if ("#".equals(la)) {
                return 1;
            }
            if ("#".equals(lb)) {
                return -1;
            }
            return la.compareTo(lb);
        }
        String na = a == null || a.getNickname() == null ? "" : a.getNickname();
        String nb = b == null || b.getNickname() == null ? "" : b.getNickname();
        return na.compareTo(nb);
    }
}
