package com.syrerix.cx.main;

class AdvertTimeoutTask implements Runnable {

    final AdvertActivity activity;

    AdvertTimeoutTask(AdvertActivity outer) {
        activity = outer;
    }

    @Override
    public void run() {
        // Does nothing if a click has already left the screen.
        if (!activity.jumping) {
            activity.goToMain(false);
        }
    }
}
