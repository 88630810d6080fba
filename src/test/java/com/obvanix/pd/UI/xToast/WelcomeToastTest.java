/*
 * Checks PDManager.showWelcomeToast. For a known account type, the toast shows that type's small
 * icon and the masked name followed by a fixed suffix, sits at the top, and is cancelled after
 * about three seconds. A null type with an empty name shows no toast, and an unrecognised type
 * falls back to the guest icon. setUp gives ResourceUtils and PDManager a fresh activity so that
 * resource ids and the toast's context resolve.
 */
package com.obvanix.pd.UI.xToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.obvanix.pd.PDManager;
import com.obvanix.pd.utils.ResourceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class WelcomeToastTest {

    @Before
    public void setUp() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        ResourceUtils.init(game);
        PDManager.getInstance().setContext(game);
    }

    private int iconOf(Toast toast) {
        ImageView icon = toast.getView().findViewById(android.R.id.icon);
        // Robolectric's drawable shadow keeps the resource id the drawable was created from, so
        // the icon can be compared with an id looked up by name.
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void showsTheTypesIconAndTheMaskedNameAtTheTopForThreeSeconds() {
        PDManager.getInstance().showWelcomeToast("qq_acc_type", "13812345678");

        Toast toast = ShadowToast.getLatestToast();
        TextView message = toast.getView().findViewById(android.R.id.message);
        // The eleven digits keep their first three and last four, with the middle four replaced by
        // asterisks: 13812345678 becomes 138****5678.
        assertEquals("138****5678,欢迎进入游戏", message.getText().toString());
        assertEquals(ResourceUtils.getDrawableId("pd_sdk_menu_small_qq_nor"), iconOf(toast));
        assertEquals(Gravity.TOP, toast.getGravity());
        assertEquals(View.VISIBLE, toast.getView().getVisibility());

        // Idling 2900 ms and then 200 ms more brackets the dismissal: the toast is not cancelled
        // at 2.9 s but is by 3.1 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertFalse(shadowOf(toast).isCancelled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(shadowOf(toast).isCancelled());
    }

    @Test
    public void unknownTypeGetsTheGuestIconAndAnEmptyNameNoToast() {
        // A null type with an empty name produces no toast at all, not even one with a blank text.
        PDManager.getInstance().showWelcomeToast(null, "");
        assertEquals(0, ShadowToast.shownToastCount());

        // "other" matches no account type, so the guest drawable is used.
        PDManager.getInstance().showWelcomeToast("other", "guest01");
        assertEquals(ResourceUtils.getDrawableId("pd_sdk_menu_small_guest_nor"), iconOf(ShadowToast.getLatestToast()));
    }
}
