/*
 * Holds the area data and the in-progress selection for the area picker, shared by the activity
 * and all three picker levels. getLocationLiveData parses the bundled global_area_cn.json asset
 * into a country, state and city tree and publishes it, and the lookup methods then walk that tree
 * by code. Each level stores its pick through setCountry, setState or setCity, and getArea joins
 * whatever is set into the saved address string.
 */
package com.prinelio.chat.ui.area;

import android.content.res.AssetManager;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.prinelio.chat.MyApplication;
import com.prinelio.chat.ui.area.item.CityItem;
import com.prinelio.chat.ui.area.item.CountryItem;
import com.prinelio.chat.ui.area.item.StateItem;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.List;

public class AreaViewModel extends ViewModel {
    /**
     * Null until getLocationLiveData is first called; getCountryItems, getStateItems and
     * getCityItems read its value and need it loaded.
     */
    private MutableLiveData<List<CountryItem>> locationLiveData;
    private MutableLiveData<Boolean> pickerOver; // 地区选择是否完成
    /**
     * The current selection at each level, where null means nothing is chosen there.
     */
    private CountryItem country;
    private StateItem state;
    private CityItem city;


    /**
     * Lazily created; setPickerOver writes to the field directly, so this must run first, as the
     * activity's afterViews does.
     */
    public MutableLiveData<Boolean> getPickerOver() {
        if (pickerOver == null) {
            pickerOver = new MutableLiveData<>();
        }
        return pickerOver;
    }

    /**
     * Reads and parses the asset again on every call, even when a list is already present.
     */
    public MutableLiveData<List<CountryItem>> getLocationLiveData() {
        if (locationLiveData == null) {
            locationLiveData = new MutableLiveData<>();
        }
        // No scheduler is applied, so the read, the parse and setValue all run synchronously on
        // the calling thread before this method returns; setValue needs that to be the main
        // thread.
        Observable.create(new ObservableOnSubscribe<List<CountryItem>>() {
            @Override
            public void subscribe(ObservableEmitter<List<CountryItem>> emitter) throws Exception {
                StringBuilder builder = new StringBuilder();
                List<CountryItem> list = null;
                try {
                    AssetManager assetManager = MyApplication.getInstance().getAssets();
                    try (BufferedReader bf = new BufferedReader(new InputStreamReader(
                            assetManager.open("global_area_cn.json")))) {
                        String line;
                        while ((line = bf.readLine()) != null) {
                            builder.append(line);
                        }
                    }

                    //解析获取的json数组，把数据放到集合列表中
                    Type listType = new TypeToken<List<CountryItem>>() {
                    }.getType();
                    // A Gson parse exception is not caught here; thrown inside subscribe, it goes
                    // to the empty onError, and no value is set.
                    list = new Gson().fromJson(builder.toString(), listType);
                } catch (IOException e) {
                    // On a read failure, list stays null and null is published, which the
                    // activity's observer ignores.
                    e.printStackTrace();
                }
                emitter.onNext(list);
            }
        })
                .subscribe(new Observer<List<CountryItem>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(List<CountryItem> list) {
                        locationLiveData.setValue(list);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });


        return locationLiveData;
    }

    /**
     * Joins the levels that are set with single spaces: country X and state Y give "X Y", only a
     * state set gives a leading space, and nothing set gives an empty string.
     */
    public String getArea() {

        String area = "";
        if (this.country != null) {
            area += this.country.toString();
        }
        if (this.state != null) {
            area += " " + this.state.toString();
        }
        if (this.city != null) {
            area += " " + this.city.toString();
        }
        return area;
    }


    public List<CountryItem> getCountryItems() {
        return locationLiveData.getValue();
    }

    /**
     * Linear search by country code that returns null when no country matches.
     */
    public List<StateItem> getStateItems(String countryCode) {

        for (CountryItem item : locationLiveData.getValue()) {
            if (item.code.equals(countryCode)) {
                return item.state;
            }
        }
        return null;
    }

    /**
     * Returns the city list of the first state matching both codes, or null; a country match
     * without a state match keeps searching later countries.
     */
    public List<CityItem> getCityItems(String countryCode, String stateCode) {

        for (CountryItem item : locationLiveData.getValue()) {
            if (item.code.equals(countryCode)) {
                for (StateItem stateItem : item.state) {
                    if (stateItem.code.equals(stateCode)) {
                        return stateItem.city;
                    }
                }
            }
        }
        return null;
    }

    public void setCountry(CountryItem selectCountry) {
        this.country = selectCountry;
    }

    public void setState(StateItem selectState) {
        this.state = selectState;
    }

    public void setCity(CityItem selectCity) {
        this.city = selectCity;
    }


    public void setPickerOver(boolean pickerOver) {
        this.pickerOver.setValue(pickerOver);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
    }

}
