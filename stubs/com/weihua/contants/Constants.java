/*
 * Stand-in for the Weihua SDK's com.weihua.contants.Constants: SDK log settings and the shared SIP helper.
 */
package com.weihua.contants;

import com.weilingkeji.sip.PjSipHelper;

public class Constants {
    /** Whether the SIP stack writes its log to a file. */
    public static boolean openPjFileDebug = false;
    /** SIP stack log level, 0 (off) to 6. */
    public static int PjlogLevel = 0;

    private static final PjSipHelper m_pjSipHelper = new PjSipHelper();

    public static PjSipHelper getM_pjSipHelper() {
        return m_pjSipHelper;
    }
}
