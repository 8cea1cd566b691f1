package com.dorvonix.tool.widget.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * TextView whose appendText appends to the text it shows.
 */
public class AppendTextView extends AppCompatTextView {

    public AppendTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void appendText(CharSequence text) {
        append(text);
    }
}
