/*
 * Checks MainActivity itself: which tab the key_intent_jump_base_data extra selects, the API data
 * the home tab shows, that an early activity result does not crash it, and the double back press
 * that exits. Tabs are read through their RadioButtons' checked state.
 */
package com.prirevel.tourist.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.prirevel.tourist.AppTestBase;
import com.prirevel.tourist.LXSZApp;
import com.prirevel.tourist.R;
import com.prirevel.tourist.ui.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class MainActivityTest extends AppTestBase {

    private MainActivity launchWith(String tab) {
        Intent intent = new Intent(LXSZApp.getApplication(), MainActivity.class);
        intent.putExtra("key_intent_jump_base_data", tab);
        return launch(intent);
    }

    private static boolean checked(MainActivity main, int id) {
        return ((RadioButton) main.findViewById(id)).isChecked();
    }

    // The launcher shows the home tab with the API's banner, hot routes and quality spots.
    @Test
    public void startShowsHomeTabWithApiData() {
        // No extra, so the home tab is chosen.
        MainActivity main = launch(new Intent(LXSZApp.getApplication(), MainActivity.class));
        assertTrue(checked(main, R.id.tab_home));
        assertEquals("黄果树瀑布", ((TextView) main.findViewById(R.id.tv_hot_pic_one)).getText().toString());
        assertEquals("龙宫", ((TextView) main.findViewById(R.id.tv_hot_pic_three)).getText().toString());
        assertEquals("青岩古镇", ((TextView) main.findViewById(R.id.tv_quality_three)).getText().toString());
        ImageView spot = (ImageView) main.findViewById(R.id.iv_quality_one);
        waitFor("spot image", () -> {
            // Each poll runs the main looper 250 ms ahead so the image load can finish. Only a
            // BitmapDrawable of width 240 counts as loaded.
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            return spot.getDrawable() instanceof BitmapDrawable
                    && ((BitmapDrawable) spot.getDrawable()).getBitmap().getWidth() == 240;
        });
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag(MainActivity.FRAGMENT_TAG_HOME));
        // A result that comes before the my-info tab was ever shown finds no fragment and is dropped.
        Shadows.shadowOf(main).callOnActivityResult(101, android.app.Activity.RESULT_CANCELED, null);
        // The activity must survive the early result and stay open.
        assertFalse(main.isFinishing());
    }

    // The extra opens the my-info tab; an unknown value falls back to home.
    @Test
    public void extraChoosesTheTab() {
        assertTrue(checked(launchWith(MainActivity.FRAGMENT_TAG_MORE), R.id.tab_my_info));
        // Any unknown tag selects home instead of failing.
        assertTrue(checked(launchWith("something else"), R.id.tab_home));
    }

    // The first back press only hints; a second within two seconds finishes every activity.
    @Test
    public void backTwiceExits() {
        MainActivity main = launch(new Intent(LXSZApp.getApplication(), MainActivity.class));
        // onKeyDown must return true, consuming the first press so the activity stays open.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // The second press comes at once, well inside the two seconds, so the activity finishes.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }
}
