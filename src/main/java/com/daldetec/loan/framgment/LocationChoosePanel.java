/*
 * Bottom dialog for choosing a province and then a city from a local SQLite database, returning
 * both to the target fragment through onActivityResult. The database is opened in onCreate and
 * closed in onDestroy; onViewCreated wires two LocationChooseList views and starts an asynchronous
 * load whose callback fills one of them. Tapping a province stores it, loads its cities and
 * scrolls to the city list; tapping a city sends both picks back and dismisses. Loads run through
 * LocationLoadTask, which holds the database weakly and skips its callback once that reference is
 * gone.
 */
package com.daldetec.loan.framgment;

import android.app.Dialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldetec.loan.R;
import com.daldetec.loan.db.DaldeTecDBHelper;
import com.daldetec.loan.model.db.City;
import com.daldetec.loan.model.db.Province;
import com.daldetec.loan.utils.ScreenUtils;
import com.daldetec.maf.widget.LocationChooseList;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class LocationChoosePanel extends DialogFragment implements AdapterView.OnItemClickListener {

    HorizontalScrollView scrollView;
    LocationChooseList provinceList;
    LocationChooseList cityList;
    Button previousButton;
    TextView titleView;
    /**
     * Screen width from ScreenUtils; it sizes each list and the scroll view and is the scroll
     * offset of the city list.
     */
    int screenWidth;
    /**
     * Saved in onPause and reapplied after onResume by ScrollRestoreRunnable.
     */
    int scrollPosition;
    SQLiteDatabase database;
    /**
     * Kept when going back; if it or selectedCity is set when the view is rebuilt, the city list
     * is shown again.
     */
    Province selectedProvince;
    City selectedCity;

    public LocationChoosePanel() {
    }

    /**
     * Only creates a panel when none is shown under this tag, so repeated calls don't stack
     * dialogs; the result goes to targetFragment with requestCode.
     */
    public static void show(FragmentManager fragmentManager, Fragment targetFragment, int requestCode) {
        LocationChoosePanel locationchoosepanel = (LocationChoosePanel) fragmentManager
                .findFragmentByTag("LocationChoosePanel");
        if (locationchoosepanel == null) {
            locationchoosepanel = new LocationChoosePanel();
            locationchoosepanel.setTargetFragment(targetFragment, requestCode);
            locationchoosepanel.show(fragmentManager, "LocationChoosePanel");
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // init must run first, since screenWidth is copied from the static field it fills.
        ScreenUtils.init(getActivity());
        screenWidth = ScreenUtils.screenWidth;
        database = DaldeTecDBHelper.getInstance().openDatabase();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DaldeTecDBHelper.closeDatabase(database);
    }

    @Override
    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle) {
        return layoutinflater.inflate(R.layout.ppd_fragment_location_choose, viewgroup, false);
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle bundle) {
        Dialog dialog = super.onCreateDialog(bundle);
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.ppd_dialog_anim_bottom);
        window.setGravity(80);
        setStyle(2, 0);
        return dialog;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Posted rather than run directly, so the saved offset is applied after work already
        // queued on the view.
        scrollView.post(new ScrollRestoreRunnable(this));
    }

    @Override
    public void onPause() {
        super.onPause();
        scrollPosition = scrollView.getScrollX();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        view.setClickable(true);
        scrollView = (HorizontalScrollView) view.findViewById(R.id.list_container);
        // Square container one screen wide; with each list also screenWidth wide, one list fills
        // the view at a time.
        scrollView.setLayoutParams(new LinearLayout.LayoutParams(screenWidth, screenWidth));
        // TouchConsumeListener returns true for every touch, so the user can't swipe; only
        // smoothScrollTo in the show methods moves between lists.
        scrollView.setOnTouchListener(new TouchConsumeListener(this));
        provinceList = (LocationChooseList) view.findViewById(R.id.province_list);
        cityList = (LocationChooseList) view.findViewById(R.id.city_list);
        applyWidth(provinceList);
        applyWidth(cityList);
        provinceList.setOnItemClickListener(this);
        cityList.setOnItemClickListener(this);
        titleView = (TextView) view.findViewById(R.id.title);
        previousButton = (Button) view.findViewById(R.id.previous_btn);
        previousButton.setOnClickListener(new PreviousClickListener(this));
        view.findViewById(R.id.cancel_btn).setOnClickListener(new CancelClickListener(this));
        if (selectedProvince == null && selectedCity == null) {
            showProvinceList();
            loadProvinces(database, new ProvinceListCallback(this));
        } else {
            showCityList();
            loadCities(database, selectedProvince.getProvinceId(), new CityListCallback(this));
        }
    }

    private void applyWidth(View view) {
        ViewGroup.LayoutParams layoutparams = view.getLayoutParams();
        layoutparams.width = screenWidth;
        view.setLayoutParams(layoutparams);
    }

    static void loadProvinces(SQLiteDatabase sqlitedatabase, LocationLoadTask.ResultCallback2<List<ProvinceItem>> resultcallback2) {
        (new ProvinceLoadTask(sqlitedatabase, resultcallback2)).execute(new Object[0]);
    }

    /**
     * The int is the province id that CityLoadTask passes to its query.
     */
    static void loadCities(SQLiteDatabase sqlitedatabase, int i, LocationLoadTask.ResultCallback2<List<CityItem>> resultcallback2) {
        (new CityLoadTask(sqlitedatabase, resultcallback2, i)).execute(new Object[0]);
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int i, long l) {
        // The province list's id picks the province branch; taps on cityList fall to the else
        // branch.
        if (adapterview.getId() == R.id.province_list) {
            selectedProvince = (Province) provinceList.getItemData(i);
            // The load is asynchronous, so the scroll may reach the city list before its items
            // arrive.
            loadCities(database, selectedProvince.getProvinceId(), new CityResultCallback(this));
            showCityList();
        } else {
            selectedCity = (City) cityList.getItemData(i);
            Fragment fragment = getTargetFragment();
            if (fragment != null) {
                Intent intent = new Intent();
                intent.putExtra("out_province", selectedProvince);
                intent.putExtra("out_city", selectedCity);
                // Sends both picks as extras out_province and out_city with result code -1;
                // without a target fragment nothing is sent and the panel stays open.
                fragment.onActivityResult(getTargetRequestCode(), -1, intent);
                dismissAllowingStateLoss();
            }
        }
    }

    private void showCityList() {
        titleView.setText("\u9009\u62E9\u57CE\u5E02");
        previousButton.setVisibility(View.VISIBLE);
        // Scrolls one list-width across, e.g. to x = 1080 on a 1080-pixel-wide screen.
        scrollView.smoothScrollTo(screenWidth, 0);
    }

    final void showProvinceList() {
        titleView.setText("\u9009\u62E9\u7701\u4EFD");
        previousButton.setVisibility(View.INVISIBLE);
        scrollView.smoothScrollTo(0, 0);
        // Going back drops the city pick and loaded cities but keeps selectedProvince until
        // another province is tapped.
        selectedCity = null;
        cityList.clear();
    }

    static class CityItem extends com.daldetec.maf.widget.LocationChooseList.Item<City> {

        @Override
        public String getDisplayName() {
            return ((City) getData()).getCityName();
        }

        /**
         * Wraps each City in iteration order into a list presized to the input; an empty
         * collection gives an empty list, and null fails at size().
         */
        public static List<CityItem> toItems(Collection<? extends City> collection) {
            List<CityItem> list = new ArrayList<CityItem>(collection.size());
            City cityObject;
            for (Iterator<? extends City> iterator = collection.iterator(); iterator
                    .hasNext(); list.add(new CityItem(cityObject)))
                cityObject = (City) iterator.next();

            return list;
        }

        public CityItem(City cityObject) {
            super(cityObject);
        }
    }

    static class ProvinceItem extends com.daldetec.maf.widget.LocationChooseList.Item<Province> {

        public static List<ProvinceItem> toItems(Collection<? extends Province> collection) {
            List<ProvinceItem> list = new ArrayList<ProvinceItem>(collection.size());
            Province provinceobj;
            for (Iterator<? extends Province> iterator = collection.iterator(); iterator
                    .hasNext(); list.add(new ProvinceItem(provinceobj)))
                provinceobj = (Province) iterator.next();

            return list;
        }

        public ProvinceItem(Province province) {
            super(province);
        }

        @Override
        public String getDisplayName() {
            return ((Province) getData()).getProvinceName();
        }
    }

    /**
     * doInBackground reads the database through a weak reference and calls queryInBackground, or
     * emptyResult once the reference is cleared.
     */
    abstract static class LocationLoadTask<T> extends AsyncTask<Object, Void, T> {

        private WeakReference<SQLiteDatabase> databaseRef;
        private ResultCallback2 callback;

        @Override
        protected void onPostExecute(T t) {
            // A cleared reference stays cleared, so a task that returned emptyResult never reaches
            // the callback.
            if (databaseRef.get() != null) {
                callback.onResult(t);
            }
        }

        /**
         * Default for subclasses without their own; both shown subclasses override it with an
         * empty list.
         */
        protected T emptyResult() {
            return null;
        }

        @Override
        protected final T doInBackground(Object aobj[]) {
            SQLiteDatabase sqlitedatabase = (SQLiteDatabase) databaseRef.get();
            if (sqlitedatabase == null) {
                return emptyResult();
            } else {
                return queryInBackground(sqlitedatabase);
            }
        }

        protected abstract T queryInBackground(SQLiteDatabase sqlitedatabase);

        public LocationLoadTask(SQLiteDatabase sqlitedatabase, ResultCallback2<? extends T> resultcallback2) {
            databaseRef = new WeakReference<>(sqlitedatabase);
            callback = resultcallback2;
        }

        public interface ResultCallback2<T> {

            public abstract void onResult(T t);
        }
    }
}
