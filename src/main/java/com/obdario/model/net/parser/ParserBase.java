package com.obdario.model.net.parser;

/**
 * What every parsed server answer tells: its errno (0 for success, 619 for "show the common
 * dialog", others with a message).
 */
public interface ParserBase {
    int getErrno();

    /** The server's message (shown when errno is not 0). */
    String getContent();
}
