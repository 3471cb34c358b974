/*
 * First picker level, which lists the countries from the shared AreaViewModel under a header view.
 * Clicking a country without a next level completes the pick. Clicking one with a next level
 * pushes a StateFragment for its code onto the back stack and withholds saving until a deeper
 * level completes. The country is stored in either case.
 */
package com.prinelio.chat.ui.area;

import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;

import com.prinelio.chat.R;
import com.prinelio.chat.common.ui.BaseFragment;
import com.prinelio.chat.tool.LogBox;
import com.prinelio.chat.ui.area.adapter.CountryAdapter;
import com.prinelio.chat.ui.area.item.CountryItem;

import java.util.List;

public class CountryFragment extends BaseFragment {
    private CountryAdapter adapter;
    private AreaViewModel areaViewModel;

    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;

    @Override
    protected int contentLayout() {
        return R.layout.fra_country_picker;
    }

    @Override
    protected void beforeViews() {

    }

    @Override
    protected void afterViews() {
        areaViewModel = ViewModelProviders.of(getActivity()).get(AreaViewModel.class);
        // This level is added only after the list is loaded, and the ViewModel keeps the list
        // across recreation, so a non-null list is expected here.
        List<CountryItem> countryItems = areaViewModel.getCountryItems();

        LogBox.e("countryItems:  " + countryItems.size());
        adapter = new CountryAdapter();
        adapter.addHeaderView(LayoutInflater.from(getActivity()).inflate(R.layout.header_area_picker, null));
        adapter.setOnItemClickListener((adapter, view, position) -> {
            CountryItem item = this.adapter.getItem(position);
            if (!item.hasNextLevel()) { // 如果没有下一级，则选择完成
                this.adapter.setCode(item.code);
                areaViewModel.setPickerOver(true);
            } else {
                // Clears the chosen code while going deeper, matching pickerOver false until a
                // deeper level finishes.
                this.adapter.setCode("");
                areaViewModel.setPickerOver(false);
                StateFragment stateFragment = StateFragment.newInstance(item.code);
                // replace with addToBackStack keeps this fragment alive without its view, so its
                // onDestroy does not clear the country; Back pops the state level and returns
                // here.
                getActivity().getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.fraContainer, stateFragment)
                        .addToBackStack("StateFragment")
                        .commit();
            }
            areaViewModel.setCountry(item);
            this.adapter.notifyDataSetChanged();
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        adapter.setNewData(countryItems);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Destroying this level clears the country and disables saving. A rotation keeps them,
        // and a level restored behind another one was never shown, so it has nothing to clear.
        if (areaViewModel != null && !getActivity().isChangingConfigurations()) {
            areaViewModel.setCountry(null);
            areaViewModel.setPickerOver(false);
        }
    }
}
