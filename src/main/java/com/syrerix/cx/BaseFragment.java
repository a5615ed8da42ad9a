/*
 * Keeps the attached Context and, once the host activity is created, either shows a status view or
 * calls the subclass's loadData. The status view appears only when the network is unavailable and
 * a subclass overrides getStatusView to return a view. Clicking that view calls reload, which runs
 * loadData again.
 */
package com.syrerix.cx;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

import com.syrerix.cx.utils.NetworkUtils;

public abstract class BaseFragment extends Fragment {
    /**
     * Assigned in onAttach, which runs before onActivityCreated uses it for the network check.
     */
    public Context context;

    @Override
    public void onAttach(Context context) {
        this.context = context;
        super.onAttach(context);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // With no status view the load goes ahead even when offline, so loadData has to cope with
        // a missing network.
        if (!NetworkUtils.isNetworkAvailable(context) && getStatusView() != null) {
            showStatusView();
        } else {
            loadData();
        }
    }

    public abstract void loadData();


    public void reload() {
        loadData();
    }

    /**
     * Returning null turns the offline status view off; subclasses override this to supply one.
     */
    protected View getStatusView() {
        return null;
    }

    public void hideStatusView() {
        if (getStatusView() != null && getStatusView().getVisibility() == View.VISIBLE) {
            getStatusView().setVisibility(View.GONE);
        }
    }

    public void showStatusView() {
        if (getStatusView() != null) {
            getStatusView().setVisibility(View.VISIBLE);
            getStatusView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reload();
                }
            });
        }
    }


}
