/*
 * Shows one of two empty states, chosen by a boolean stored in the fragment's arguments. The error
 * page's button calls reloadData, and the no-device page's button calls
 * MainActivity.onClickAddDevice. Both talk to the host through onFragmentCallback, which may be
 * null; in that case the title and the reload request are skipped.
 */
package com.velravik.video.mainpage.empty;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.velravik.video.R;
import com.velravik.video.mainpage.main.MainActivity;
import com.velravik.video.mainpage.main.MainBaseFragment;

/**
 * The main screen without devices: either the user has none (with a button that starts adding
 * one) or the list could not be loaded (with a button that loads it again).
 */
public class MainEmptyFragment extends MainBaseFragment {
    private static final String KEY_REFRESH_DEVICES = "MainEmptyFragment.KEY_REFRESH_DEVICES";
    private static final String ARG_SHOW_ERROR = "MainEmptyFragment.ARG_SHOW_ERROR";

    /**
     * The flag goes into the arguments, which the framework restores with the fragment, rather
     * than into a field.
     */
    public static MainEmptyFragment newInstance(boolean showErrorPage) {
        Bundle args = new Bundle();
        args.putBoolean(ARG_SHOW_ERROR, showErrorPage);
        MainEmptyFragment fragment = new MainEmptyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_main_empty, container, false);
        TextView message = (TextView) root.findViewById(R.id.tv_main_empty_message);
        Button action = (Button) root.findViewById(R.id.btn_main_empty_action);
        // Missing arguments or a missing flag give the no-device page.
        boolean showError = getArguments() != null && getArguments().getBoolean(ARG_SHOW_ERROR, false);
        if (showError) {
            message.setText(R.string.main_empty_load_failed);
            action.setText(R.string.main_empty_retry);
            action.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reloadData();
                }
            });
        } else {
            message.setText(R.string.main_empty_no_device);
            action.setText(R.string.main_empty_add_device);
            action.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The button does nothing under any other host activity.
                    if (getActivity() instanceof MainActivity) {
                        ((MainActivity) getActivity()).onClickAddDevice();
                    }
                }
            });
        }
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the host's title is reset to the app name each time this page
        // comes back.
        if (onFragmentCallback != null) {
            onFragmentCallback.communicate(MainActivity.COM_KEY_TITLE, getString(R.string.app_name));
        }
    }

    /**
     * Asks the host to load the device list again.
     */
    @Override
    public void reloadData() {
        if (onFragmentCallback != null) {
            // The key is private to this class and is sent with a null argument.
            onFragmentCallback.communicate(KEY_REFRESH_DEVICES, null);
        }
    }
}
