package com.obdario.live.activity;

/**
 * Run shortly after the first frame of a PK started from the live menu has been laid out: turns
 * the PK stream on (it may have been held off while the PK was being set up).
 */
class PkFirstFrameEndTask implements Runnable {
    final LiveAnchorActivity owner;

    PkFirstFrameEndTask(LiveAnchorActivity owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.isFinishing()) {
            return;
        }
        owner.setPkStreamEnabled(true);
    }
}
