/*
 * Middle picker level, which lists the states of the country in its arguments, read from the
 * shared AreaViewModel. A state with no next level completes the pick. A state with a next level
 * pushes a CityFragment for the country and state codes and keeps saving disabled until a city is
 * chosen. The state is stored in both cases, and leaving this level clears it again.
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
import com.prinelio.chat.ui.area.adapter.StateAdapter;
import com.prinelio.chat.ui.area.item.StateItem;

import java.util.List;

public class StateFragment extends BaseFragment {
    private String countryCode;
    private StateAdapter adapter;
    private AreaViewModel areaViewModel;

    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * The country code travels in the arguments bundle, so it survives the fragment being
     * recreated.
     */
    public static StateFragment newInstance(String countryCode) {

        StateFragment fragment = new StateFragment();
        Bundle args = new Bundle();
        args.putString("countryCode", countryCode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int contentLayout() {
        return R.layout.fra_state_picker;
    }

    @Override
    protected void beforeViews() {
        countryCode = getArguments().getString("countryCode");
    }

    @Override
    protected void afterViews() {
        areaViewModel = ViewModelProviders.of(getActivity()).get(AreaViewModel.class);
        // Returns null for an unknown country code, and the size log below needs a match.
        List<StateItem> stateItems = areaViewModel.getStateItems(countryCode);

        LogBox.e("stateItems:  " + stateItems.size());

        adapter = new StateAdapter();
        adapter.setOnItemClickListener((adapter, view, position) -> {
            StateItem item = this.adapter.getItem(position);
            if (!item.hasNextLevel()) { // 如果没有下一级，则选择完成
                this.adapter.setCode(item.code);
                areaViewModel.setPickerOver(true);
            } else {
                this.adapter.setCode("");
                areaViewModel.setPickerOver(false);
                // The country code is passed on along with the state code because getCityItems
                // needs both.
                CityFragment cityFragment = CityFragment.newInstance(countryCode, item.code);
                // Because it is on the back stack, this fragment is not destroyed when the city
                // level replaces it, so the stored state stays until Back leaves this level.
                getActivity().getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.fraContainer, cityFragment)
                        .addToBackStack("CityFragment")
                        .commit();
            }
            // Set after the branch, so a state that opens the city level is also part of the area
            // string.
            areaViewModel.setState(item);
            this.adapter.notifyDataSetChanged();
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        adapter.setNewData(stateItems);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Going back past this level clears the state and disables saving. A rotation keeps them,
        // and a level restored behind another one was never shown, so it has nothing to clear.
        if (areaViewModel != null && !getActivity().isChangingConfigurations()) {
            areaViewModel.setState(null);
            areaViewModel.setPickerOver(false);
        }
    }

}
