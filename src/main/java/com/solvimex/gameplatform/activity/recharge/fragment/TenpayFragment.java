/*
 * Shows a shared page for a channel that pays through a web page: getInstance creates the single
 * object lazily, and buildChannelData sets the channel on it. The order reply reaches doThirdPay,
 * which ends the activity's waiting state, reads the url from the parsed reply and opens it in a
 * dialog. When the dialog calls back, the result of the order is queried.
 */
package com.solvimex.gameplatform.activity.recharge.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solvimex.sdkkit.gameplatform.activity.RechargeActivity;
import com.solvimex.sdkkit.gameplatform.data.DataManager;
import com.solvimex.sdkkit.gameplatform.data.bean.PayChannelBean;
import com.solvimex.sdkkit.gameplatform.util.ResourceUtil;

import java.util.Map;

public class TenpayFragment extends NoCardDetailFragment {

    private static TenpayFragment mFragment = null;
    
    public static TenpayFragment getInstance(){
        if(mFragment == null){
            mFragment = new TenpayFragment();
        }
        return mFragment;
    }
    
    @Override
    public Fragment buildChannelData(PayChannelBean payChannelBean) {
        mPayChannelBean = payChannelBean;
        return mFragment;
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void doThirdPay(String data) {
        ((RechargeActivity)act).stopWaitting();
        // The parsed reply is cast to a map of strings; the url is taken from its "url" key.
        Map<String, String> maps = (Map<String, String>) DataManager.getInstance().jsonParse(data, DataManager.TYPE_ORDER_THIRD);
            
        String url = maps.get("url");
        CustomThirdDialog thirdDialog = new CustomThirdDialog(act, ResourceUtil.getStyleId(act, "hjr_my_dialog"),url,new CustomThirdDialog.RechargeUrlCallBack() {
            
            @Override
            public void callback(String orderid) {
                // The orderid passed in is not used; the query runs on the inherited orderBean.
                queryOrderResult(orderBean);
            }
        });
        // Back cannot dismiss the dialog, so the page waits for the dialog's own callback.
        thirdDialog.setCancelable(false);
        thirdDialog.show();
    }

}
