/*
 * Builds a scrolling text page in code rather than from a layout: the type extra picks the title
 * and which asset-name extra to read, the asset is read as UTF-8, and both placeholders are filled
 * in before display.
 */
package com.brarefen.common.baseUi;

import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.brarefen.common.R;
import com.blankj.utilcode.util.ConvertUtils;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Shows the privacy policy or the user agreement, as the type extra says. The text is the asset
 * named by app_privacy / app_terms, with {companyName} and {appName} replaced by the
 * replayCompanyName and replayAppName extras.
 */
public class UserPrivacyOrAgreementActivity extends AppCompatActivity {

    public enum PageType {
        privacy, agreement
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The type extra must match an enum name exactly; valueOf throws for a missing or unknown
        // value.
        PageType type = PageType.valueOf(getIntent().getStringExtra("type"));
        String file;
        if (type == PageType.privacy) {
            setTitle(R.string.common_privacy_policy);
            file = getIntent().getStringExtra("app_privacy");
        } else {
            setTitle(R.string.common_user_agreement);
            file = getIntent().getStringExtra("app_terms");
        }
        TextView content = new TextView(this);
        int padding = ConvertUtils.dp2px(16);
        content.setPadding(padding, padding, padding, padding);
        // A missing replacement extra turns into the literal text null through String.valueOf.
        content.setText(readAsset(file)
                .replace("{companyName}", String.valueOf(getIntent().getStringExtra("replayCompanyName")))
                .replace("{appName}", String.valueOf(getIntent().getStringExtra("replayAppName"))));
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(content);
        setContentView(scrollView);
    }

    private String readAsset(String name) {
        try (InputStream in = getAssets().open(name)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            // A missing or unreadable asset yields empty text instead of an error, so the page
            // shows blank.
            return "";
        }
    }
}
