package com.obdario.chat.callback;

import com.obdario.chat.effect.FoldingEffect;

/** The chat list's listener, set on the message adapter; it also folds the list's folding rows. */
public interface ChatCallback extends FoldingEffect {
}
