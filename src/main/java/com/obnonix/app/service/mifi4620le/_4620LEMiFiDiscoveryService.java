/*
 * Checks whether an address hosts a 4620 LE device by fetching and parsing its root page, then
 * reports one of three outcomes to the callback. If the page shows a logout link, the session
 * cookie from the reply is stored and a ready manager is returned. Otherwise the stoken and
 * pwtoken are scraped and handed to a new auth service for login. A fetch error counts as
 * Unreachable, and a wrong or unparsable page counts as Other.
 */
package com.obnonix.app.service.mifi4620le;

import com.obnonix.app.service.AbstractMiFiDiscoveryService;
import com.obnonix.app.service.Failure;
import com.obnonix.app.service.MiFiDiscoveryService;
import com.obnonix.app.service.RetrofitErrorHandler;
import com.obnonix.app.util.Helpers;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jodd.jerry.Jerry;

import retrofit.RetrofitError;
import retrofit.client.Header;
import retrofit.client.Response;

public class _4620LEMiFiDiscoveryService extends
		AbstractMiFiDiscoveryService implements MiFiDiscoveryService {

	public _4620LEMiFiDiscoveryService(RetrofitErrorHandler errorHandler) {
		super(errorHandler);
	}

	@Override
	public void create(String address, final Callback callback) {
		final MiFi4620LEWebUIService service = createService(address,
				MiFi4620LEWebUIService.class);

		service.getLoginPage(new retrofit.Callback<Response>() {

			@Override
			public void failure(RetrofitError ex) {
				// Every fetch error, whether a network or an HTTP error, is reported as
				// Unreachable.
				callback.failure(Failure.Unreachable);
			}

			@Override
			public void success(Response res, Response response) {
				Jerry jerry = Helpers.jerry(response);
				// The model label must contain both "4620" and "LE"; any other device, or a page
				// that cannot be parsed, gives Other.
				if (jerry == null
						|| !jerry.$("#bottom_model_info").text().contains("4620") || !jerry.$("#bottom_model_info").text().contains("LE")) {
					callback.failure(Failure.Other);
					return;
				}
				// A link reading Logout in the top bar means a session is already active, so login
				// is skipped.
				boolean alreadyLoggedIn = jerry.$("#main-top-inner > .right > a").text().contains("Logout");

				
				String secureToken = jerry.$("[name=\"stoken\"]").attr("value");
				if (alreadyLoggedIn) {
					String cookie = null;
					List<Header> headers = response.getHeaders();
					// Only the first Set-Cookie header is used.
					for (Header header : headers) {
						if (header.getName() != null && header.getName().equals("Set-Cookie")) {
							cookie = header.getValue();
							break;
						}
					}
					if (cookie != null) {
						// Limit 2 keeps just the name=value part before the first ';', e.g.
						// "sid=abc; path=/" becomes "sid=abc".
						String[] tokens = cookie.split(";", 2);
						cookieManager.setCookie(tokens[0]);
					}
					callback.alreadyLoggedIn(new _4620LEMiFiManager(secureToken,
							service, errorHandler));
					return;
				}
				
				// The password token sits in an inline script; it stays "" when the pattern is
				// absent.
				Pattern pattern = Pattern.compile("var pwtoken=\"([^\"]+)\"");
				Matcher matcher = pattern.matcher(Helpers.text(res));
				String pwtoken = "";
				if (matcher.find()) {
					pwtoken = matcher.group(1);
				}

				// A page without an stoken input leaves secureToken null, and login cannot proceed
				// without it.
				if (secureToken == null || pwtoken == null) {
					callback.failure(Failure.Other);
					return;
				}
				callback.success(new _4620LEMiFiAuthService(cookieManager,
						service, secureToken, errorHandler, pwtoken));
				
			}
		});

	}
}
