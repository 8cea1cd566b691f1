/*
 * Non-cancelable dialog whose body has the privacy policy and user agreement titles turned into
 * tappable links, with agree and disagree buttons that close it before calling the listener. It
 * inflates dialog_permissions and expects tv_content, tv_disagree and tv_agree in it.
 */
package com.brarefen.common.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.brarefen.common.R;

/**
 * 隐私政策与用户协议的同意弹窗
 */
public class PermissionsDialog extends Dialog {

    public interface OnPermissionsListener {
        void onPrivacyClick();

        void onAgreementClick();

        void onDisagree();

        void onAgree();
    }

    public PermissionsDialog(Activity activity, OnPermissionsListener listener) {
        super(activity);
        setContentView(R.layout.dialog_permissions);
        setCancelable(false);
        String content = activity.getString(R.string.common_privacy_content);
        SpannableString text = new SpannableString(content);
        // Links are found by searching the content for the exact title text, so both titles must
        // appear verbatim in common_privacy_content.
        setLink(text, content, activity.getString(R.string.common_privacy_policy), new Runnable() {
            @Override
            public void run() {
                listener.onPrivacyClick();
            }
        });
        setLink(text, content, activity.getString(R.string.common_user_agreement), new Runnable() {
            @Override
            public void run() {
                listener.onAgreementClick();
            }
        });
        TextView tvContent = findViewById(R.id.tv_content);
        tvContent.setText(text);
        // Without LinkMovementMethod, taps on the ClickableSpan would not reach onClick.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        findViewById(R.id.tv_disagree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed first so it is gone before the listener acts.
                dismiss();
                listener.onDisagree();
            }
        });
        findViewById(R.id.tv_agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.onAgree();
            }
        });
    }

    // 把 content 中的 link 文字设为可点击
    private static void setLink(SpannableString text, String content, String link, Runnable action) {
        // Only the first occurrence is linked; if link is absent, indexOf gives -1 and setSpan
        // throws for the negative start.
        int start = content.indexOf(link);
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                action.run();
            }
        }, start, start + link.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
