/*
 * Runs on the manager's handler thread, so listeners are called there; after its one notification
 * it stops re-posting, so listeners added later are not called.
 */
package com.braletia.app.activity.base;

/**
 * 轮询检查数据是否加载完成，如果没有加载完成，则继续轮询，完成后通知监听器
 */
class PollDataRunnable implements Runnable{
    final AddressDataManager owner;
    PollDataRunnable(AddressDataManager owner) {
        this.owner = owner;
    }
    @Override
    public void run() {
        if(!owner.isLoaded()) {
            owner.handler.postDelayed(owner.pollTask, 1000); // 数据未加载完成时一直轮询
            return;
        }
        for(AddressDataManager.OnDataLoadedListener listener: owner.listeners) {
            listener.onDataLoaded();
        }
    }
}
