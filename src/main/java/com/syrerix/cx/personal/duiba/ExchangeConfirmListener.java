package com.syrerix.cx.personal.duiba;

import android.app.Activity;
import android.content.DialogInterface;
import android.webkit.WebView;

import com.syrerix.cx.personal.ExchangeActivity;

class ExchangeConfirmListener implements DialogInterface.OnClickListener {

    final CreditWebCallback parent;
    final WebView view;

    ExchangeConfirmListener(CreditWebCallback parent, WebView view) {
        this.parent = parent;
        this.view = view;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The cast requires the WebView to have an Activity context, or it throws
        // ClassCastException. The exchange screen gets an empty string.
        ExchangeActivity.start((Activity) view.getContext(),"");
        dialog.dismiss();
    }
}
