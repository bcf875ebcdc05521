package com.obdario.chat.effect;

/** Told how far a folding view is unfolded (0 folded, 1 open). */
public interface FoldingListener {
    void onScaleChanged(float scale);
}
