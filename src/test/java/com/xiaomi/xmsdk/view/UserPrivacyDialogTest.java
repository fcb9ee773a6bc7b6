/*
 * Shows UserPrivacyDialog over a Robolectric activity with a Mockito mock as its listener, then
 * clicks its controls by ID. The tests check which controls reach the listener and which close the
 * dialog: agree closes it, while disagree, the two statement links, back and a touch outside all
 * leave it showing.
 */
package com.xiaomi.xmsdk.view;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.verifyNoMoreInteractions;

import android.app.Activity;
import android.view.MotionEvent;

import com.xiaomi.xmsdk.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserPrivacyDialogTest {

    private UserPrivacyDialog dialog;
    private UserPrivacyDialog.OnUserPrivacyClickListener listener;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        listener = mock(UserPrivacyDialog.OnUserPrivacyClickListener.class);
        // setOnUserPrivacyClickListener returns the dialog itself, which lets the construction
        // chain.
        dialog = new UserPrivacyDialog(activity).setOnUserPrivacyClickListener(listener);
        dialog.show();
    }

    private void click(int id) {
        dialog.findViewById(id).performClick();
    }

    @Test
    public void agreeReachesTheListenerAndCloses() {
        click(R.id.btn_agree_privacy);
        verify(listener).onAgreePrivacyClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void disagreeStatementsBackAndTouchOutsideLeaveItOpen() {
        click(R.id.btn_disagree_privacy);
        verify(listener).onDisagreePrivacyClick();
        click(R.id.tv_user_privacy_statement);
        verify(listener).onPrivacyStatementClick();
        click(R.id.tv_user_service_statement);
        verify(listener).onServiceStatementClick();
        // Each control reached exactly its own listener method, and nothing else was called.
        verifyNoMoreInteractions(listener);
        dialog.onBackPressed();
        // ACTION_OUTSIDE reports a touch beyond the dialog's window; like back, it must not
        // dismiss the dialog.
        dialog.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, 0, 0, 0));
        assertTrue(dialog.isShowing());
    }

    @Test
    public void agreeWithoutAListenerStillCloses() {
        // Even with a null listener, agree still closes the dialog.
        dialog.setOnUserPrivacyClickListener(null);
        click(R.id.btn_agree_privacy);
        assertFalse(dialog.isShowing());
    }
}
