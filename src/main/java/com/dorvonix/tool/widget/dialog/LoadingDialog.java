package com.dorvonix.tool.widget.dialog;

import androidx.fragment.app.DialogFragment;

/**
 * Dialog a screen holds while it works; dismissIfShown closes it.
 */
public class LoadingDialog extends DialogFragment {

    public void dismissIfShown() {
        if (isAdded()) {
            dismissAllowingStateLoss();
        }
    }
}
