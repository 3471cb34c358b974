/*
 * Last picker level, which lists the cities of one state taken from the shared AreaViewModel by
 * the country and state codes in its arguments. Choosing a city that has no next level completes
 * the pick and enables saving, and leaving the level undoes both.
 */
package com.prinelio.chat.ui.area;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;

import com.prinelio.chat.R;
import com.prinelio.chat.common.ui.BaseFragment;
import com.prinelio.chat.tool.LogBox;
import com.prinelio.chat.ui.area.adapter.CityAdapter;
import com.prinelio.chat.ui.area.item.CityItem;

import java.util.List;

public class CityFragment extends BaseFragment {
    private String countryCode;
    private String stateCode;
    private CityAdapter adapter;
    private AreaViewModel areaViewModel;

    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * The codes travel in the arguments bundle, so they survive the fragment being recreated.
     */
    public static CityFragment newInstance(String countryCode, String stateCode) {
        CityFragment fragment = new CityFragment();
        Bundle args = new Bundle();
        args.putString("countryCode", countryCode);
        args.putString("stateCode", stateCode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int contentLayout() {
        // Shares the state level's layout.
        return R.layout.fra_state_picker;
    }

    @Override
    protected void beforeViews() {
        // Both codes are read before the views exist, because afterViews needs them for the
        // lookup.
        countryCode = getArguments().getString("countryCode");
        stateCode = getArguments().getString("stateCode");
    }

    @Override
    protected void afterViews() {
        areaViewModel = ViewModelProviders.of(getActivity()).get(AreaViewModel.class);
        // Needs the country list already loaded; the size log below assumes a non-null result for
        // these codes.
        List<CityItem> cityItems = areaViewModel.getCityItems(countryCode, stateCode);

        LogBox.e("cityItems:  " + cityItems.size());

        adapter = new CityAdapter();
        // A city that has a next level is not handled here, so clicking it changes nothing.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            CityItem item = this.adapter.getItem(position);
            if (!item.hasNextLevel()) { // 如果没有街区，则选择完成
                this.adapter.setCode(item.code);
                this.adapter.notifyDataSetChanged();
                areaViewModel.setCity(item);
                areaViewModel.setPickerOver(true);
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        adapter.setNewData(cityItems);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Leaving this level clears the city and disables saving, so going back requires a new
        // choice. A rotation keeps them.
        if (!getActivity().isChangingConfigurations()) {
            areaViewModel.setCity(null);
            areaViewModel.setPickerOver(false);
        }
    }


}
