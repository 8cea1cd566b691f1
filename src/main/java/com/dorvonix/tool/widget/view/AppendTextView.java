package com.dorvonix.tool.widget.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * TextView whose I丨iL appends to the text it shows.
 */
public class AppendTextView extends AppCompatTextView {

    public AppendTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void I丨iL(CharSequence text) {
        append(text);
    }
}
