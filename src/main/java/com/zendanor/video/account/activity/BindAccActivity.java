/*
 * A screen built in code with a title, an account field and a button. The button sends the trimmed
 * text to BindAccPresenterImpl, which answers through this view. On success the screen sets
 * RESULT_OK and closes; on an error it shows a toast and stays open.
 */
package com.zendanor.video.account.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garviza.video.plugin.R;
import com.zendanor.video.account.presenter.BindAccPresenterImpl;
import com.zendanor.video.account.view.IBindAccview;
import com.zendanor.video.base.context.BaseActivity;
import com.zendanor.video.util.ToastUtil;

import java.util.Locale;

/** Links the host account to a platform account (email or phone); RESULT_OK once linked. */
public class BindAccActivity extends BaseActivity implements IBindAccview {
    /**
     * A code callers may pass to startForResult; the launch uses whatever code it is given.
     */
    public static final int REQUEST_CODE_BIND = 1001;
    private EditText account;

    public static void startForResult(Activity from, int requestCode) {
        from.startActivityForResult(new Intent(from, BindAccActivity.class), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(R.string.mainlive_bind_title);
        root.addView(title);
        account = new EditText(this);
        account.setId(R.id.bind_acc_account);
        account.setHint(R.string.mainlive_bind_hint);
        root.addView(account);
        Button ok = new Button(this);
        ok.setId(R.id.bind_acc_ok);
        ok.setText(R.string.mainlive_bind_ok);
        // The presenter is created once per onCreate and captured by the click listener.
        final BindAccPresenterImpl presenter = new BindAccPresenterImpl(this);
        // Only the account and the default locale's language and full tag carry data, for example
        // "en" and "en_US"; two zeros and two nulls fill the other arguments.
        ok.setOnClickListener(v -> presenter.combineGarvizaAcc(0, 0, account.getText().toString().trim(), null, null,
                Locale.getDefault().getLanguage(), Locale.getDefault().toString()));
        root.addView(ok);
        setContentView(root);
    }

    @Override
    public void onCombineGarvizaAcc() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onErrorCombineGarvizaAcc(String error) {
        ToastUtil.showToast(this, error);
    }
}
