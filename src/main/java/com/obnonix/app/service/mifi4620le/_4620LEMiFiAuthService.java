/*
 * Logs in to the device with the two tokens that discovery scraped from the login page. The
 * password is joined with passwordToken and hashed with SHA-1, then posted together with
 * secureToken and a time string. A 2xx reply yields a _4620LEMiFiManager that reuses the same
 * token, REST service and error handler.
 */
package com.obnonix.app.service.mifi4620le;

import com.obnonix.app.service.AbstractMiFiAuthService;
import com.obnonix.app.service.CookieManager;
import com.obnonix.app.service.Failure;
import com.obnonix.app.service.MiFiAuthService;
import com.obnonix.app.service.RetrofitErrorHandler;
import com.obnonix.app.util.Helpers;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class _4620LEMiFiAuthService extends AbstractMiFiAuthService<MiFi4620LEWebUIService> implements MiFiAuthService {

	/**
	 * The stoken scraped from the login page; it is sent with the login form and passed on to the
	 * manager.
	 */
	private final String secureToken;
	/**
	 * The pwtoken value appended to the password before hashing.
	 */
	private final String passwordToken;

	public _4620LEMiFiAuthService(CookieManager cookieManager,
			MiFi4620LEWebUIService restService, String secureToken,
			RetrofitErrorHandler errorHandler, String passwordToken) {

		super(cookieManager, restService, errorHandler);
		this.secureToken = secureToken;
		this.passwordToken = passwordToken;
	}

	@Override
	public void authenticate(String password,
			final MiFiAuthCallback callback) {
		final String passwordHash = Helpers.sha1(password + passwordToken);
		// Locale.US keeps the decimal separator a dot whatever the device locale, e.g. 1234.5678
		// becomes "1234.568".
		String amountOfSeconds = String.format(Locale.US, "%.3f", getAmountOfSeconds());
		restService.postLoginPage(passwordHash, secureToken, amountOfSeconds,
				new Callback<Response>() {

					@Override
					public void success(Response result, Response response) {
						// Only 2xx statuses create a manager: 204 / 100 == 2 passes, while 302
						// gives 3 and is rejected.
						if (response.getStatus() != 401
								&& response.getStatus() != 403
								&& response.getStatus() / 100 == 2) {
							callback.success(new _4620LEMiFiManager(
									secureToken, restService, errorHandler));
						}
					}

					@Override
					public void failure(RetrofitError error) {
						// A null response means the request got no HTTP reply, which is reported
						// as Other; only an HTTP 401 maps to WrongPassword.
						if (error.getResponse() != null
								&& error.getResponse().getStatus() == 401) {
							callback.failure(Failure.WrongPassword);
						} else {
							callback.failure(Failure.Other);
						}
					}
				});
	}

	/**
	 * Adds the milliseconds from 1980-01-06 00:00 UTC to now and c2's current epoch milliseconds,
	 * then divides by 1000.0 to get seconds.
	 */
	public static double getAmountOfSeconds() {
		Calendar cal = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
		cal.set(1980, 00, 06, 0, 0, 0);
		double oldTime = cal.getTimeInMillis();
		Calendar now = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
		double newTime = now.getTimeInMillis();
		Calendar c2 = new GregorianCalendar(TimeZone.getTimeZone("GMT"));
		c2.get(Calendar.SECOND);
		return ((newTime - oldTime) + c2.getTimeInMillis()) / 1000.0;
	}

}
