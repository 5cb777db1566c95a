/*
 * Backs a country picker. It loads countries into a list, filters that list when a search-keyword
 * event arrives on the SDK event bus, and returns the chosen country to the calling activity. The
 * constructor registers the presenter on the bus, and onDestroy unregisters it. onDestroy is
 * therefore needed to stop events from reaching a finished screen.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tuya.smart.android.common.utils.TuyaUtil;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.login.base.api.IGetCountryListCallback;
import com.tuya.smart.login.base.bean.CountryData;
import com.tuya.smart.login.base.event.CountrySelectEvent;
import com.tuya.smart.login.base.view.ICountryView;
import com.tuya.smart.sdk.TuyaSdk;
import com.syteno.stencil.bean.CountryBean;

import java.util.ArrayList;
import java.util.List;

public class CountryListPresenter extends BasePresenter implements CountrySelectEvent {

    /**
     * Holds the full list, filled only by loadCountries. Searching reads it but never changes it.
     */
    final List<CountryData> countries = new ArrayList<>();

    /**
     * Reused by every search: it is cleared, refilled, and the same list instance is handed to the
     * view.
     */
    private List<CountryData> filteredCountries = new ArrayList<>();

    private final Context context;

    private final ICountryView view;

    private String countryCode;


    public CountryListPresenter(Context context, ICountryView view, String code) {
        this.context = context;
        this.view = view;
        TuyaSdk.getEventBus().register(this);
        // Passed to the loader when loadCountries runs.
        this.countryCode = code;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        TuyaSdk.getEventBus().unregister(this);
    }

    public void loadCountries() {
        CountryListLoader manager = new CountryListLoader();
        // The list is cleared first so that repeated loads do not duplicate entries. Rows are
        // appended only in onSuccess, after which the view gets the full list.
        countries.clear();
        manager.loadCountries(countryCode, new IGetCountryListCallback() {
            @Override
            public void onSuccess(ArrayList<CountryBean> countryBeans) {
                for (CountryBean countryBean : countryBeans) {
                    countries.add(new CountryData(countryBean.getChinese(),countryBean.getCode(),
                            countryBean.getFlagUrl(),countryBean.getSpell()));
                }
                view.updateView(countries);
            }

            @Override
            public void onError(String code, String error) {

            }
        });

    }

    @Override
    public void onEvent(SearchKeywordEvent model) {
        // Matching ignores case because the keyword and every field are upper-cased. A country
        // matches if its name contains the keyword, if its pinyin does while the device language
        // is Chinese, or if its dialing code does. For example, keyword "86" keeps a country whose
        // code contains 86. Because of the else-if, a country is added at most once.
        String searchKey = model.getKeyword().toUpperCase();
        boolean isZh = TuyaUtil.isZh(context);

        filteredCountries.clear();
        for (CountryData countryData : countries) {
            if (countryData.getCountryName().toUpperCase().contains(searchKey)
                    || (isZh && countryData.getPinyin().toUpperCase().contains(searchKey))) {
                filteredCountries.add(countryData);
            } else if (countryData.getCountryCode().toUpperCase().contains(searchKey)) {
                filteredCountries.add(countryData);
            }
        }
        view.updateView(filteredCountries);

    }

    /**
     * A null selection sets RESULT_CANCELED with no data. The context must be an Activity for the
     * casts. The extra keys match those that CountryInputPresenter.handleActivityResult reads.
     */
    public void finishWithSelection(CountryData countryViewBean) {
        if (countryViewBean!=null){
            Intent intent = new Intent();
            intent.putExtra("PHONE_CODE", countryViewBean.getCountryCode());
            intent.putExtra("COUNTRY_NAME", countryViewBean.getCountryName());
            intent.putExtra("flag_url", countryViewBean.getCountryFlagUrl());
            ((Activity)context).setResult(Activity.RESULT_OK, intent);
        }else {
            ((Activity)context).setResult(Activity.RESULT_CANCELED);
        }
        view.finishActivity();
    }
   
    
    
}
