/*
 * A CardDetailFragment kept as one shared instance in a static field, created on the first
 * getInstance or getSharedInstance call. buildChannelData stores the channel on the object it is
 * called on and returns that static field. View creation and third-party payment run unchanged
 * from CardDetailFragment.
 */
package com.solvimex.gameplatform.activity.recharge.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solvimex.sdkkit.gameplatform.data.bean.PayChannelBean;

public class SndacardFragment extends CardDetailFragment {

	private static SndacardFragment mFragment;

	/**
	 * Hides CardDetailFragment.getInstance, so calls through this class get the shared object
	 * instead of a new one.
	 */
	public static CardDetailFragment getInstance() {
		return getSharedInstance();
	}

	public static SndacardFragment getSharedInstance() {
		if (mFragment == null) {
			mFragment = new SndacardFragment();
		}
		return mFragment;
	}

	@Override
	public Fragment buildChannelData(PayChannelBean payChannelBean) {
		this.mPayChannelBean = payChannelBean;
		return mFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	@Override
	protected void doThirdPay(String payRul) {
		super.doThirdPay(payRul);
	}

}
