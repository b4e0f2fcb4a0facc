/*
 * Opens the skin grid on MainActivity and taps a skin. It then checks that the skin's code is
 * stored in Prefs and that exactly one cell carries the selection mark, both straight away and
 * after a fresh activity reads the stored skin. In this case, position 2 stores code 3.
 */
package com.zalvador.powermanager.ui.powertheme;

import static com.zalvador.powermanager.Screens.settle;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.GridView;

import androidx.lifecycle.ViewModelProvider;

import com.zalvador.powermanager.MainActivity;
import com.zalvador.powermanager.R;
import com.zalvador.powermanager.Screens;
import com.zalvador.powermanager.utils.Prefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PowerThemeFragmentTest {
    private MainActivity activity;

    private GridView open() {
        activity = Screens.startOn(R.id.navigation_powertheme);
        PowerThemeFragment fragment = (PowerThemeFragment) Screens.current(activity);
        settle(new ViewModelProvider(fragment).get(PowerThemeViewModel.class));
        GridView grid = activity.findViewById(R.id.theme_grid);
        relayout(grid);
        return grid;
    }

    private static void relayout(GridView grid) {
        // A fixed 1080 by 8000 pixel layout is tall enough for all four cells to exist as
        // children, so a child index equals a grid position. The layout is run again after a click
        // so the cells rebind to the new selection.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 8000);
    }

    private static int marked(GridView grid) {
        int marked = -1;
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (grid.getChildAt(i).findViewById(R.id.selected_img).getVisibility() == View.VISIBLE) {
                // Fails if a second cell shows the mark, and returns -1 when no cell does.
                assertEquals("one mark only", -1, marked);
                marked = i;
            }
        }
        return marked;
    }

    @Test
    public void tappingASkinStoresItsCodeAndMovesTheMark() {
        GridView grid = open();
        assertEquals(4, grid.getChildCount());
        assertEquals(0, marked(grid));
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        relayout(grid);
        assertEquals(3, Prefs.getSkin(RuntimeEnvironment.getApplication()));
        assertEquals(2, marked(grid));

        GridView reopened = open();
        assertEquals(2, marked(reopened));
    }
}
