/*
 * Performs the login step after discovery. It hashes the user's password with the page's pwtoken,
 * then posts it together with the page's stoken and a computed time value. On a 2xx reply it hands
 * the caller a manager bound to the same stoken and REST service. An error reply with status 401
 * is reported as a wrong password, and any other error as Failure.Other.
 */
package com.obnonix.app.service.mifi4620l;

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

public class _4620LMiFiAuthService extends AbstractMiFiAuthService<MiFi4620LWebUIService> implements MiFiAuthService {

    /**
     * Form token read from the login page; it is sent with the login and then passed on to the
     * manager for its later requests.
     */
    private final String secureToken;
    /**
     * pwtoken scraped from the login page script; it is appended to the password before hashing.
     */
    private final String passwordToken;

    public _4620LMiFiAuthService(CookieManager cookieManager, MiFi4620LWebUIService restService, String secureToken, RetrofitErrorHandler errorHandler, String pwTokenVal) {
        super(cookieManager, restService, errorHandler);

        this.secureToken = secureToken;
        this.passwordToken = pwTokenVal;
    }

    @Override
    public void authenticate(String password, final MiFiAuthCallback callback) {
        // For password p and token t, the value sent is Helpers.sha1 of the string p followed
        // directly by t.
        final String hashedPassword = Helpers.sha1(password + passwordToken);
        // Locale.US keeps a dot as the decimal separator whatever the device locale, so 1234.5
        // becomes "1234.500".
        String aos = String.format(Locale.US, "%.3f", getAmountOfSeconds());

        restService.postLoginPage(hashedPassword, secureToken, aos, new Callback<Response>() {
            @Override
            public void success(Response result, Response response) {
                // A manager is built only for a 2xx status.
                if (response.getStatus() != 401 && response.getStatus() != 403 && response.getStatus() / 100 == 2) {
                    callback.success(new _4620LMiFiManager(secureToken, restService, errorHandler));
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // getResponse is null when no HTTP reply arrived, as with a network error, so that
                // case falls to Other.
                if (error.getResponse() != null && error.getResponse().getStatus() == 401) {
                    callback.failure(Failure.WrongPassword);
                } else {
                    callback.failure(Failure.Other);
                }
            }
        });
    }

    public static double getAmountOfSeconds() {
        Calendar epoch = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        final int year = 1980;
        final int month = 0;
        final int day = 6;
        // set does not touch the millisecond field, so the reference instant keeps the current
        // millisecond taken when the calendar was created.
        epoch.set(year, month, day, 0, 0, 0);
        double epochmiliseconds = epoch.getTimeInMillis();

		/* get current date/time */
        Calendar now = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        double nowmiliseconds = now.getTimeInMillis();

        Calendar globalNow = new GregorianCalendar(TimeZone.getTimeZone("GMT"));
        globalNow.get(Calendar.SECOND);
        // Adds the reference-to-now span in milliseconds to the current epoch milliseconds from
        // the GMT calendar, then divides by 1000; authenticate formats the result to three
        // decimals.
        return (nowmiliseconds-epochmiliseconds+globalNow.getTimeInMillis())/1000;
    }

}
