package com.dalrodex.advengedsing.fragments;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.dalrodex.advengedsing.activity.BaseActivity;

/**
 * Gives the list fragments the same connectivity check and message dialog as BaseActivity.
 */
public class BaseFragment extends Fragment {

    public boolean isNetworkAvailable(Context context) {
        return BaseActivity.isNetworkAvailable(context);
    }

    public void showAlertDialog(String message) {
        BaseActivity.showAlertDialog(getActivity(), message);
    }
}
