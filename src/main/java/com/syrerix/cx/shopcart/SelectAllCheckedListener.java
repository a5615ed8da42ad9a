/*
 * Applies the select-all box to every cart item through the fragment and reports an analytics
 * event for the new state.
 */
package com.syrerix.cx.shopcart;

import android.widget.CompoundButton;

import com.syrerix.cx.analyse.AnalyseActivity;

class SelectAllCheckedListener implements CompoundButton.OnCheckedChangeListener {

    final CartDataCallback owner;

    SelectAllCheckedListener(CartDataCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Selection is applied before the event is reported.
        owner.fragment.selectAll(isChecked);
        // analytics event ids: 57 select all, 56 deselect all
        int eventId = isChecked ? 57 : 56;
        AnalyseActivity.reportEvent(new AnalyseActivity.EventParams(eventId));
    }

}
