/*
 * Drives the sample screen's buttons under Robolectric and checks that each one reaches its SDK
 * call, read back through toasts, submitted role data and share-adapter logs. Helpers find the
 * buttons in the first column of the content view, click one by its label and confirm the latest
 * alert dialog, running pending main-thread work after each click.
 */
package com.dorrivan.integrate.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static support.TestHost.idle;
import static support.TestHost.logs;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.dorrevik.Dorrevik;
import com.dorrivan.integrate.bean.InviteParams;
import com.dorrivan.integrate.bean.PariseParams;
import com.dorrivan.integrate.bean.ShareParams;
import com.dorrivan.integrate.manager.DYBShareComponent;
import com.hxzj.dy.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SampleScreenTest {
    private MainActivity sample;

    @Before
    public void open() {
        sample = Robolectric.setupActivity(MainActivity.class);
    }

    private List<Button> buttons() {
        // The buttons sit in the first child of the first child of the content view, and every
        // child of that column is taken as a Button.
        ViewGroup column = (ViewGroup) ((ViewGroup) ((ViewGroup) sample.findViewById(android.R.id.content))
                .getChildAt(0)).getChildAt(0);
        List<Button> buttons = new ArrayList<Button>();
        for (int i = 0; i < column.getChildCount(); i++) {
            buttons.add((Button) column.getChildAt(i));
        }
        return buttons;
    }

    /**
     * Matches the button by its label text, not by id, and returns the newest toast after pending
     * tasks have run; a label with no button fails the test.
     */
    private String click(int text) {
        for (Button button : buttons()) {
            if (button.getText().toString().equals(sample.getString(text))) {
                button.performClick();
                idle();
                return ShadowToast.getTextOfLatestToast();
            }
        }
        throw new AssertionError("no button " + sample.getString(text));
    }

    private static String confirm() {
        // Login and account switch ask for confirmation in a dialog, and pressing its positive
        // button completes them.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void opensWithItsButtonsAndInitToast() {
        // Eleven buttons, all of them visible, plus the toast from a successful SDK init.
        assertEquals(11, buttons().size());
        for (View button : buttons()) {
            assertEquals(View.VISIBLE, button.getVisibility());
        }
        assertEquals("DYBSDK 初始化成功！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void buttonsReachTheirSdkCalls() {
        click(R.string.login);
        String login = confirm();
        assertTrue(login, login.startsWith("DYBSDK 登录成功！ "));
        click(R.string.switch_account);
        String switched = confirm();
        assertTrue(switched.startsWith("DYBSDK 登录成功！ "));
        // A switched account must report a login message different from the first one.
        assertNotEquals(login, switched);
        assertEquals("DYBSDK 支付失败！", click(R.string.pay));
        assertEquals("DYBSDK 账号退出成功!", click(R.string.logout));

        click(R.string.entry);
        click(R.string.levelup);
        click(R.string.create);
        click(R.string.exit_game);
        List<Integer> types = new ArrayList<Integer>();
        for (Bundle data : Dorrevik.getInstance().getSubmittedRoleData()) {
            types.add(data.getInt("eventType"));
        }
        // Entry and exit submit event type 1, create type 2 and level-up type 3, in click order.
        assertEquals("[1, 3, 2, 1]", types.toString());

        assertEquals("banner xianshi", click(R.string.banner_ad));
        assertEquals("shiping 播放完成", click(R.string.video_ad));
        assertEquals("insert show", click(R.string.insert_ad));
    }

    @Test
    public void shareComponentReachesAdapterOnlyOnceInitialised() {
        DYBShareComponent share = DYBShareComponent.getInstance();
        share.share(sample, new ShareParams());
        share.parise(sample, new PariseParams());
        share.invite(sample, new InviteParams());
        share.launchMarket(sample);
        assertEquals("[share, parise, invite, launchMarket]", logs("DorrevikShare").toString());

        // Clearing the private adapter field makes the component act as not yet initialised, so
        // the next two calls must add no log lines.
        ReflectionHelpers.setField(share, "shareComponent", null);
        share.share(sample, new ShareParams());
        share.launchMarket(sample);
        assertEquals(4, logs("DorrevikShare").size());
    }
}
