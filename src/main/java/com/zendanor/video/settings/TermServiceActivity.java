/*
 * A plain activity that shows the user agreement in one padded TextView, titled from a string
 * resource; startActivity launches it from any Context.
 */
package com.zendanor.video.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.garviza.video.plugin.R;
import com.zendanor.video.base.context.BaseActivity;

/** Shows the garviza user agreement text. */
public class TermServiceActivity extends BaseActivity {
    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, TermServiceActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.garviza_user_agreement);
        // The view is built in code with no layout file, and the padding of 48 is in raw pixels,
        // so it looks smaller on denser screens.
        TextView text = new TextView(this);
        text.setPadding(48, 48, 48, 48);
        text.setText(R.string.garviza_user_agreement_content);
        setContentView(text);
    }
}
