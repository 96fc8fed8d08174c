/*
 * Fetches the current region code and the list of region codes from ClientService, choosing the
 * language of the list from the device's default locale.
 */
package com.velravik.video.account.model;

import android.util.Log;

import com.velravik.sdk.platform.constant.countrycode.Language;
import com.velravik.sdk.platform.result.v5.client.GetCurrentRegionCodeResult;
import com.velravik.sdk.platform.result.v5.client.GetRegionCodesResult;
import com.velravik.sdk.platform.service.v5.ClientService;

import java.util.ArrayList;
import java.util.Locale;

import rx.Observable;

public class ObtainCountryModelImpl implements IObtainCountryModel {

	@Override
	public Observable<GetCurrentRegionCodeResult> obtainCurrentCountry() {
		return ClientService.getService().getCurrentRegionCode(1, new ArrayList<>());
	}

	@Override
	public Observable<GetRegionCodesResult> obtainCountryCodelist() {
		Log.e("LANGUAGE",Locale.getDefault().getLanguage());
		// Only a default-locale language of "zh" selects Chinese; any other, such as "en" or "fr",
		// falls back to English.
		if(Locale.getDefault().getLanguage().equals("zh")){
			return ClientService.getService().getRegionCodes(1, Language.CHINESE);
		}
		return ClientService.getService().getRegionCodes(1, Language.ENGLISH);
	}

}
