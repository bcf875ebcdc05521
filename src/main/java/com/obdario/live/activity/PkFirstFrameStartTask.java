package com.obdario.live.activity;

import com.obdario.livecore.pk.PkStateManager;

/**
 * Run shortly after the opposing anchor's first frame arrives in a PK started from the live menu:
 * from then on the PK counts as started (and the server as holding a PK task to clean up).
 */
class PkFirstFrameStartTask implements Runnable {
    final LiveAnchorActivity owner;

    PkFirstFrameStartTask(LiveAnchorActivity owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.isFinishing()) {
            return;
        }
        PkStateManager.getInstance().setPkStarted(true);
    }
}
