/*
 * Shows "[文件] " plus the file's name: the local file path when one is set, else the body, cut
 * after its last slash.
 */
package com.obdario.chat.adapter.message;

import com.obdario.chat.entity.ChatMessage;
import com.obdario.common.interfaces.ChatEventListener;

/** A file message: the file's name. */
public class FileMessageHolder extends ContentMessageHolder {
    public FileMessageHolder(ChatEventListener callback) {
        super(callback);
    }

    @Override
    protected CharSequence textOf(ChatMessage m) {
        String name = m.getLocalFileName() != null && !m.getLocalFileName().isEmpty() ? m.getLocalFileName() : body(m);
        // For example "/sdcard/a/doc.pdf" gives "doc.pdf"; a name with no slash is kept whole.
        int slash = name.lastIndexOf('/');
        return "[文件] " + (slash >= 0 ? name.substring(slash + 1) : name);
    }
}
