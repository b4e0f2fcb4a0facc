/*
 * Shows the lock-screen skins as a two-column grid of image tiles with names. Each tile is sized
 * from the screen width at a fixed aspect ratio. Tapping a tile stores its skin id through
 * PowerThemeViewModel, which persists it, and redraws the grid so the selection mark moves. The
 * adapter reads the current skin from the view model on every getView call, so one
 * notifyDataSetChanged is enough to refresh the marks.
 */
package com.zalvador.powermanager.ui.powertheme;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.zalvador.powermanager.R;
import com.zalvador.powermanager.utils.DensityUtil;

import java.util.ArrayList;

public class PowerThemeFragment extends Fragment {

    private PowerThemeViewModel mPowerThemeViewModel;
    /**
     * Set once in initGridView and read by the adapter whenever it inflates a new cell, so it must
     * be computed before the adapter is attached.
     */
    private int mItemWidth;
    private int mItemHeight;

    /**
     * skin is the value that is saved and compared, and it is not the grid position: the four
     * items use ids 0, 1, 3 and 4.
     */
    private static class ThemeGridItem {
        private int skinImgId;
        private String skinName;

        private int skin;
    }
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_powertheme, container, false);
        mPowerThemeViewModel = new ViewModelProvider(this).get(PowerThemeViewModel.class);
        // The saved skin is loaded only when the view model's handler processes the posted
        // message. Until then getCurrentSkin returns its initial 0.
        mPowerThemeViewModel.init("");
        TextView titleText = root.findViewById(R.id.title);
        titleText.setText(getString(R.string.title_power_save));
        initGridView(root);
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    private void initGridView(View root) {
        DisplayMetrics displayMetrics = DensityUtil.getDisplayMetrics(getContext());
        // Two columns share the width left after both side margins and one gap. For example, with
        // a width of 1080 px, margins of 16 px and spacing of 12 px, the result is (1080 - 32 -
        // 12) / 2 = 518.
        mItemWidth = (displayMetrics.widthPixels -
                getResources().getDimensionPixelSize(R.dimen.theme_horizontal_margin) * 2
                - getResources().getDimensionPixelSize(R.dimen.theme_horizontal_spacing))/2;
        // Multiplying before dividing keeps integer precision: 518 * 843 / 474 = 921 after
        // truncation.
        mItemHeight = mItemWidth * 843/474;
        GridView gridview = root.findViewById(R.id.theme_grid);

        ArrayList<ThemeGridItem> data = initData();
        ThemeAdapter adapter = new ThemeAdapter(getContext(),data);
        gridview.setAdapter(adapter);
        // Persists the tapped item's skin id, not its position, then redraws the cells so the
        // check mark follows the selection.
        gridview.setOnItemClickListener((parent, v, position, id) -> {
            ThemeGridItem item = (ThemeGridItem) parent.getAdapter().getItem(position);
            mPowerThemeViewModel.setCurrentSkin(item.skin);
            adapter.notifyDataSetChanged();
        });

    }

    /**
     * List order fixes grid positions, so position 2 holds skin 3.
     */
    private ArrayList<ThemeGridItem> initData() {
        ArrayList<ThemeGridItem> data = new ArrayList<>();
        data.add(getItem(R.mipmap.lock_night_city_theme, getString(R.string.lock_screen_city_night_skin),0));
        data.add(getItem(R.mipmap.lock_simple_theme, getString(R.string.lock_screen_simple_skin),1));
        data.add(getItem(R.mipmap.lock_news_skin, getString(R.string.news_skin_name),3));
        data.add(getItem(R.mipmap.neverland_skin, getString(R.string.neverland_skin),4));
        return data;
    }

    private ThemeGridItem getItem(int skinImgId, String skinName,int skin) {
        ThemeGridItem item = new ThemeGridItem();
        item.skinImgId = skinImgId;
        item.skinName = skinName;
        item.skin = skin;
        return item;
    }

    private class ThemeAdapter extends BaseAdapter {

        private Context mContext;
        private ArrayList<ThemeGridItem> mThemes;
        private class ViewHolder{
            ImageView skinImage;
            ImageView selectedImg;
            TextView skinName;
        }
        ThemeAdapter(Context context, ArrayList<ThemeGridItem> themes) {
            mContext = context;
            mThemes = themes;
        }

        @Override
        public int getCount() {
            return mThemes.size();
        }

        @Override
        public Object getItem(int i) {
            return mThemes.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Positions double as ids.
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder v;
            ThemeGridItem item = mThemes.get(position);
            // Read on each call so that a redraw after a tap shows the new selection.
            int skin = mPowerThemeViewModel.getCurrentSkin();
            // Size and holder are set only when a cell is inflated, and recycled cells keep them.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.theme_layout, null);
                View topContainer = convertView.findViewById(R.id.top_container);
                ViewGroup.LayoutParams params = topContainer.getLayoutParams();
                params.height = mItemHeight;
                params.width = mItemWidth;
                topContainer.setLayoutParams(params);
                v = new ViewHolder();
                v.skinImage = convertView.findViewById(R.id.theme_img);
                v.selectedImg = convertView.findViewById(R.id.selected_img);
                v.skinName = convertView.findViewById(R.id.theme_name);
                convertView.setTag(v);
            } else {
                v = (ViewHolder) convertView.getTag();
            }
            v.skinImage.setImageResource(item.skinImgId);
            v.skinName.setText(item.skinName);
            // Reset before the test because a recycled cell may still show the mark from another
            // item.
            v.selectedImg.setVisibility(View.INVISIBLE);
            if(skin == item.skin)
               v.selectedImg.setVisibility(View.VISIBLE);
            return convertView;
        }
    }
}
