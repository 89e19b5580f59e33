package com.example.android.apis;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the ad service (AdMob): the banner is a plain "AD" text in the given layout,
 * interstitials show nothing. No network.
 */
public class JMMAdMobEngine
{
	public static final int	SIZE_SMART_BANNER	= 0;

	private final Activity	_mActivity;
	private LinearLayout	_mLayout	= null;
	private TextView		_mBanner	= null;

	public JMMAdMobEngine(Activity inActivity, String inBannerId, String inInterstitialId, String[] inTestDevices)
	{
		_mActivity = inActivity;
	}
	public void BCreate(LinearLayout inLayout, Object inRequest, int inSize)
	{
		_mLayout = inLayout;
		_mBanner = new TextView(_mActivity);
		_mBanner.setText("AD");
		_mLayout.addView(_mBanner);
	}
	/** Interstitial: nothing to show. */
	public void IShow(int inCount, int inFlag)
	{
	}
	public void Release()
	{
		if(_mLayout != null)
			_mLayout.removeView(_mBanner);
		_mLayout = null;
		_mBanner = null;
	}
}
