/*
 * Lets the user pick a country from a six-column grid and remembers that choice for one of several
 * contexts: live, game or pay. The intent extra "page" picks which static list is shown and what a
 * tap does. A tap stores the region in a static field and in SpUtil, posts an event matching the
 * page, and closes the screen. The region getters rebuild a missing field lazily from SpUtil, so a
 * choice survives after the static fields are lost. This class only reads the two static lists.
 */
package com.albetix.phone.activity;

import androidx.recyclerview.widget.GridLayoutManager;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.albetix.phone.R;
import com.albetix.phone.adapter.CountryFileterAdapter;
import com.albetix.phone.bean.CountryDataBean;
import com.albetix.phone.utils.SpUtil;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class CountryFilterActivity extends AbsActivity {

    /**
     * Passed to the adapter in main and never filled here. mDataListPay is used for page 3 and
     * mDataList for every other page.
     */
    public static ArrayList<CountryDataBean> mDataList = new ArrayList<>();
    public static ArrayList<CountryDataBean> mDataListPay = new ArrayList<>();

    /**
     * Never assigned in this class. When it is non-null it takes priority over the selected live
     * region in getBetterRegion.
     */
    public static CountryDataBean wachingLiveRegion;

    /**
     * Returns the first code available, in order: the watched region, then the selected live
     * region (possibly reloaded from storage), then "".
     */
    public static String getBetterRegion(){

        if (wachingLiveRegion != null){
            return wachingLiveRegion.getCountryCode();
        }else {
            // The first call may load the region from SpUtil and cache it, so the second call
            // returns that cached object.
            if (getSelectedLiveRegion() != null){
                return getSelectedLiveRegion().getCountryCode();
            }else {
                return "";
            }
        }
    }
    /*直播条件*/
    private static CountryDataBean selectedLiveRegion;
    /**
     * Passing null clears only the in-memory field. The stored keys stay, so the next
     * getSelectedLiveRegion call rebuilds the previous region.
     */
    public static void setSelectedLiveRegion(CountryDataBean bean){
        selectedLiveRegion=bean;
        if (selectedLiveRegion==null)return;
        // These key strings must match the getter's exactly, including the mixed casing.
        SpUtil.getInstance().setStringValue("SElECTEDLIVE_RegionCode",selectedLiveRegion.getCountryCode());
        SpUtil.getInstance().setStringValue("SElECTEDLIVE_RegionName",selectedLiveRegion.getName());
    }
    public static CountryDataBean getSelectedLiveRegion(){
        // Storage is read only when the field is null. The code must be non-empty and the name
        // non-null, or null is returned and storage is read again on the next call.
        if (selectedLiveRegion==null){
            String code= SpUtil.getInstance().getStringValue("SElECTEDLIVE_RegionCode");
            String name= SpUtil.getInstance().getStringValue("SElECTEDLIVE_RegionName");
            if (code!=null&&name!=null && code.length() > 0){
                selectedLiveRegion = new CountryDataBean();
                selectedLiveRegion.setCountryCode(code);
                selectedLiveRegion.setName(name);
            }
        }
        return selectedLiveRegion;
    }

    /*游戏条件*/
    private static CountryDataBean selectedGameRegion;
    /**
     * Same store-and-reload pattern as the live region, under its own game keys.
     */
    public static void setSelectedGameRegion(CountryDataBean bean){
        selectedGameRegion=bean;
        if (selectedGameRegion==null)return;
        SpUtil.getInstance().setStringValue("SElECTEDGameRegionCODE",selectedGameRegion.getCountryCode());
        SpUtil.getInstance().setStringValue("SElECTEDGameRegionNAME",selectedGameRegion.getName());
    }
    public static CountryDataBean getSelectedGameRegion(){
        if (selectedGameRegion==null){
            String code= SpUtil.getInstance().getStringValue("SElECTEDGameRegionCODE");
            String name= SpUtil.getInstance().getStringValue("SElECTEDGameRegionNAME");
            if (code!=null&&name!=null && code.length() > 0){
                selectedGameRegion = new CountryDataBean();
                selectedGameRegion.setCountryCode(code);
                selectedGameRegion.setName(name);
            }
        }
        return selectedGameRegion;
    }

    /*支付代理条件*/
    private static CountryDataBean selectedPayRegion;
    /**
     * Same pattern again under the pay keys. Page 3 stores here and is also the page that shows
     * mDataListPay.
     */
    public static void setSelectedPayRegion(CountryDataBean bean){
        selectedPayRegion=bean;
        if (selectedPayRegion==null)return;
        SpUtil.getInstance().setStringValue("SElECTEDPAY_RegionCode",selectedPayRegion.getCountryCode());
        SpUtil.getInstance().setStringValue("SElECTEDPAY_RegionName",selectedPayRegion.getName());
    }
    public static CountryDataBean getSelectedPayRegion(){
        if (selectedPayRegion==null){
            String code= SpUtil.getInstance().getStringValue("SElECTEDPAY_RegionCode");
            String name= SpUtil.getInstance().getStringValue("SElECTEDPAY_RegionName");

            if (code!=null&&name!=null && code.length() > 0){
                selectedPayRegion = new CountryDataBean();
                selectedPayRegion.setCountryCode(code);
                selectedPayRegion.setName(name);
            }
        }
        return selectedPayRegion;
    }




    private CountryFileterAdapter mAdapter;
    private XRecyclerView recyclerView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_countryfilter;
    }

    @Override
    protected void main() {

        recyclerView = (XRecyclerView)findViewById(R.id.xRecyclerView);
        // The extra defaults to 0 when it is missing. On page 0 a tap stores nothing and posts
        // nothing; it only closes the screen.
        int numPage =  getIntent().getIntExtra("page",0);
        if (numPage == 3){
            mAdapter = new CountryFileterAdapter(mDataListPay,mContext);
        }else {
            mAdapter = new CountryFileterAdapter(mDataList,mContext);
        }
        mAdapter.setOnItemClickListener(new CountryFileterAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(CountryDataBean bean) {
                // Page 4 posts FourEvent without storing any selection.
                if (numPage == 1){
                    setSelectedLiveRegion(bean);
                    // The selection is stored before the post, so a subscriber that calls the
                    // getter sees the new region.
                    EventBus.getDefault().post(new FirstEvent("FirstEvent"));
                }else if (numPage == 2){
                    setSelectedGameRegion(bean);
                    EventBus.getDefault().post(new SecondEvent("SecondEvent"));
                }else if (numPage == 3){
                    setSelectedPayRegion(bean);
                    EventBus.getDefault().post(new ThirdEvent("ThirdEvent"));
                }else if (numPage == 4){
                    EventBus.getDefault().post(new FourEvent("FourEvent"));
                }
                // Runs for every page value, including ones no branch handles.
                finish();
            }
        });
        recyclerView.setAdapter(mAdapter);
        GridLayoutManager manager = new GridLayoutManager(mContext,6);
        recyclerView.setLayoutManager(manager);


    }
    /**
     * Subscribers tell these events apart by type. The message is just the class name, for example
     * "FirstEvent". These are inner classes, so each instance holds a reference to this activity.
     */
    public class FirstEvent{
        private String messgae;

        public FirstEvent(String messgae) {
            this.messgae = messgae;
        }

        public String getMessgae() {
            return messgae;
        }
    }
    public class SecondEvent{
        private String messgae;

        public SecondEvent(String messgae) {
            this.messgae = messgae;
        }

        public String getMessgae() {
            return messgae;
        }
    }
    public class ThirdEvent{
        private String messgae;

        public ThirdEvent(String messgae) {
            this.messgae = messgae;
        }

        public String getMessgae() {
            return messgae;
        }
    }
    public class FourEvent{
        private String messgae;

        public FourEvent(String messgae) {
            this.messgae = messgae;
        }

        public String getMessgae() {
            return messgae;
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
