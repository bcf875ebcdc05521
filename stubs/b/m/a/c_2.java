/*
 * Stands in for an outside library class that the code names only by this name (b.m.a.c_2, with its nested type
 * c_3). Its users hold it as a voice recorder: they set its listener (a media.audio.player.AudioPlayer listener)
 * and call startRecord, stopRecord and stop, so it records and reports as that player does.
 */
package b.m.a;

import media.audio.player.AudioPlayer;

public class c_2 extends AudioPlayer {

    public c_2() {
    }

    /** The nested type the code names as b.m.a.c_2.c_3; the code holds one but calls nothing on it. */
    public static class c_3 {
    }
}
