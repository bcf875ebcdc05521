package com.obdario.model.net.entry;

import java.io.Serializable;

/** A picture on the server: its small (icon) and large urls. Album pictures are of this kind. */
public class NetWorkImageInfoBase implements Serializable {
    private static final long serialVersionUID = 1L;

    /** Small picture url. */
    public String m_icoNetWorkUrl;
    /** Large picture url. */
    public String m_imageNetWorkUrl;
}
