/*
 * Shows a modal dialog, using layout user_privacy and style dialog, that asks the user to accept
 * or reject privacy terms. Taps on the two statement texts and the two buttons go to an optional
 * OnUserPrivacyClickListener. The agree button also dismisses the dialog, while disagree leaves it
 * open. Back presses and outside touches are ignored, so the agree button is the only control in
 * the dialog that closes it.
 */
package com.xiaomi.xmsdk.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.xiaomi.xmsdk.R;

public class UserPrivacyDialog extends Dialog {
    private TextView tv_user_privacy_statement;
    private TextView tv_user_service_statement;
    private Button btn_disagree_privacy;
    private Button btn_agree_privacy;
    private Context mContext;
    /**
     * When this is null, taps do nothing except that agree still dismisses the dialog.
     */
    public OnUserPrivacyClickListener onUserPrivacyClickListener;
    public UserPrivacyDialog(Context context) {
        super(context, R.style.dialog);
        mContext = context;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initview, because findViewById would otherwise return null
        // and the setOnClickListener calls would throw.
        setContentView(R.layout.user_privacy);
        setCanceledOnTouchOutside(false);
        initview();
    }
    protected void initview(){
        tv_user_service_statement   = findViewById(R.id.tv_user_service_statement);
        tv_user_privacy_statement   = findViewById(R.id.tv_user_privacy_statement);
        btn_disagree_privacy        = findViewById(R.id.btn_disagree_privacy);
        btn_agree_privacy        = findViewById(R.id.btn_agree_privacy);

        WindowManager wm = (WindowManager) getContext()
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        tv_user_privacy_statement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onUserPrivacyClickListener != null) {
                    onUserPrivacyClickListener.onPrivacyStatementClick();
                }
            }
        });
        tv_user_service_statement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onUserPrivacyClickListener != null) {
                    onUserPrivacyClickListener.onServiceStatementClick();
                }
            }
        });
        // The listener runs before dismiss, so it sees the dialog still showing.
        btn_agree_privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onUserPrivacyClickListener != null) {
                    onUserPrivacyClickListener.onAgreePrivacyClick();
                }
                dismiss();
            }
        });
        // Disagree does not dismiss, so closing the dialog or leaving the app is up to the
        // listener.
        btn_disagree_privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onUserPrivacyClickListener != null) {
                    onUserPrivacyClickListener.onDisagreePrivacyClick();
                }

            }
        });
    }
    /**
     * Returning this allows chaining, for example new
     * UserPrivacyDialog(ctx).setOnUserPrivacyClickListener(l).show().
     */
    public UserPrivacyDialog setOnUserPrivacyClickListener(OnUserPrivacyClickListener onUserPrivacyClickListener) {
        this.onUserPrivacyClickListener = onUserPrivacyClickListener;
        return this;
    }
    /**
     * The empty body consumes the back key, so the dialog stays open.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
    /**
     * These are the four actions the dialog reports. The two statement clicks only notify the
     * listener and leave the dialog open.
     */
    public interface OnUserPrivacyClickListener {

        void onPrivacyStatementClick();
        void onServiceStatementClick();
        void onAgreePrivacyClick();
        void onDisagreePrivacyClick();
    }
}
