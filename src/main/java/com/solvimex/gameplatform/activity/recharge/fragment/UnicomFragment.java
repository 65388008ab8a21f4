/*
 * Keeps one shared card-payment page for a single channel. getSharedInstance builds it on first
 * use and returns it on every later call, and getInstance returns the same object typed as
 * CardDetailFragment. buildChannelData records the chosen channel in the inherited mPayChannelBean
 * and returns that shared object, while CardDetailFragment builds the view and handles payment.
 */
package com.solvimex.gameplatform.activity.recharge.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solvimex.sdkkit.gameplatform.data.bean.PayChannelBean;

public class UnicomFragment extends CardDetailFragment {


    private static UnicomFragment mFragment = null;
    
    
    /**
     * Returns the same object as getSharedInstance, typed as the base class.
     */
    public static CardDetailFragment getInstance(){
        return getSharedInstance();
    }
    
    public static UnicomFragment getSharedInstance(){
        if(mFragment == null){
            mFragment = new UnicomFragment();
        }
        return mFragment;
    }
    
    @Override
    public Fragment buildChannelData(PayChannelBean payChannelBean) {
        mPayChannelBean = payChannelBean;
        // Hands back the static instance, not this, so it is null unless getSharedInstance has
        // already run.
        return mFragment;
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void doThirdPay(String data) {
        super.doThirdPay(data);
    }

}
