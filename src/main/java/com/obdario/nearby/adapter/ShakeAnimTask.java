/*
 * Runs the delayed shake for one row: unless scheduleShakeAnim has cancelled it, it starts the
 * shake and installs a ShakeAttachListener, so the view's next attach schedules a fresh shake
 * through the adapter.
 */
package com.obdario.nearby.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.common.view.AccostAnimViewNew;

class ShakeAnimTask extends NearByNewListAdapter.DelayedShakeTask {
    final NearByNewListAdapter adapter;
    final int adapterPosition;
    final AccostAnimViewNew animView;
    final BaseViewHolder holder;

    ShakeAnimTask(NearByNewListAdapter adapter, int position, AccostAnimViewNew animView, BaseViewHolder holder, int adapterPosition) {
        super(position);
        this.adapter = adapter;
        this.animView = animView;
        this.holder = holder;
        this.adapterPosition = adapterPosition;
    }

    @Override
    public void run() {
        super.run();
        // Checked because a cancelled task may already have left the handler queue.
        if (isCancelled()) {
            return;
        }
        this.animView.startShake(getPosition(), this.holder);
        this.animView.setOnWindowListener(new ShakeAttachListener(this));
    }
}
