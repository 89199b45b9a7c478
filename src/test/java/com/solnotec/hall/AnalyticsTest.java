/*
 * Checks the event names and parameter maps that AppsFlyerManager logs under the AppsFlyer tag for
 * logins, registrations and payments. After each call it reads back only the newest entries of
 * that log.
 */
package com.solnotec.hall;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {
    /**
     * Returns the last count messages, so entries written at start-up or by an earlier call don't
     * matter. If fewer than count were logged, subList gets a negative start and throws.
     */
    private List<String> sent(int count) {
        List<String> logs = Scripts.logs("AppsFlyer");
        return logs.subList(logs.size() - count, logs.size());
    }

    @Before
    public void start() {
        Scripts.start();
    }

    @Test
    public void loginOfANewUserSendsLoginThenRegistration() {
        // A newUser of 1 must produce two events in order: the login, then a registration that
        // adds the bridge as af_registration_method.
        AppsFlyerManager.trackLogin("{\"uid\":\"u1\",\"newUser\":1,\"name\":\"n\",\"bridge\":\"fb\",\"appid\":\"a\",\"gameid\":\"g\"}");
        String values = "af_param_1=u1, af_param_2=n, af_param_3=fb, af_param_4=a, af_param_5=g";
        assertEquals(Arrays.asList("af_login {" + values + "}",
                "af_complete_registration {" + values + ", af_registration_method=fb}"), sent(2));
        // A newUser of 0 gives only the login event, and the absent bridge, appid and gameid
        // fields are logged as null.
        AppsFlyerManager.trackLogin("{\"uid\":\"u2\",\"newUser\":0,\"name\":\"n\"}");
        assertEquals("af_login {af_param_1=u2, af_param_2=n, af_param_3=null, af_param_4=null, af_param_5=null}",
                sent(1).get(0));
    }

    @Test
    public void registerWithAFieldMissingStillSendsItsEvent() {
        AppsFlyerManager.trackRegister("{\"uid\":\"u1\",\"bridge\":\"fb\",\"appid\":\"a\",\"gameid\":\"g\"}");
        assertEquals("af_complete_registration {af_param_1=u1, af_param_2=null, af_param_3=null, af_param_4=null,"
                + " af_param_5=null}", sent(1).get(0));
    }

    @Test
    public void paymentsKeepTheirCurrencyOrThb() {
        // trackPay keeps the given USD. trackPayInit has no currency, so its expected event shows
        // THB, a quantity of 1, and the pid rather than the siteno as content id.
        AppsFlyerManager.trackPay("{\"amount\":\"99\",\"pid\":\"p\",\"siteno\":\"s\",\"gname\":\"chips\",\"currency\":\"USD\"}");
        AppsFlyerManager.trackPayInit("{\"amount\":\"99\",\"pid\":\"p\",\"siteno\":\"s\",\"gname\":\"chips\"}");
        assertEquals(Arrays.asList(
                "af_purchase {af_content_id=s, af_content_type=chips, af_currency=USD, af_price=99, af_revenue=99}",
                "af_initiated_checkout {af_content_id=p, af_currency=THB, af_price=99, af_quantity=1}"), sent(2));
    }
}
