/*
 * Namespace for dialog callback types; CommonDialog calls DialogCallback from its two buttons.
 */
package com.brarefen.common.widget.dialog;

public interface DialogCallbacks {

    interface DialogCallback {
        void confirm();

        void cancel();
    }
}
