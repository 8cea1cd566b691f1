package com.dorvonix.tool.ILil.IL1Iii;

import androidx.fragment.app.DialogFragment;

/**
 * Dialog a screen holds while it works; IL1Iii closes it.
 */
public class IL1Iii_2 extends DialogFragment {

    public void IL1Iii() {
        if (isAdded()) {
            dismissAllowingStateLoss();
        }
    }
}
