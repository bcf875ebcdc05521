/*
 * Links an accost view's attach event back to the adapter: each attach reschedules the shake with
 * the task's holder, view and position, which cancels any pending one.
 */
package com.obdario.nearby.adapter;

import com.obdario.common.view.AccostAnimViewNew;

class ShakeAttachListener implements AccostAnimViewNew.OnWindowListener {
    final ShakeAnimTask task;

    ShakeAttachListener(ShakeAnimTask shakeAnimTask) {
        this.task = shakeAnimTask;
    }

    @Override
    public void onAttachedToWindow() {
        // reschedule the shake once the view is attached again
        this.task.adapter.scheduleShakeAnim(this.task.holder, this.task.animView, this.task.adapterPosition);
    }

    @Override
    public void onDetachedFromWindow() {
    }
}
