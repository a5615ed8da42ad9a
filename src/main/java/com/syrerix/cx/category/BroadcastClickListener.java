/*
 * Click handler that sends a local MainFragment.ACTION_GOTO_NEXT broadcast through
 * LocalBroadcastManager, using the context of the view it was built with rather than the clicked
 * view.
 */
package com.syrerix.cx.category;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.syrerix.cx.main.MainFragment;

class BroadcastClickListener implements View.OnClickListener {
    final GoodsListAdapter adapter;
    final View view;

    BroadcastClickListener(GoodsListAdapter adapter, View view) {
        this.adapter = adapter;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        LocalBroadcastManager.getInstance(view.getContext())
                .sendBroadcast(new Intent(MainFragment.ACTION_GOTO_NEXT));
    }
}
