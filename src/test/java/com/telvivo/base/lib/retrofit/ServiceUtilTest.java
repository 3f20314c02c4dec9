/*
 * Each test sends one real Retrofit call built by ServiceUtil.createService to StandInServer and
 * records what its Callback receives. record appends either the response body or the Throwable to
 * outcome, and await idles until that list has an entry, so every test reads the first outcome of
 * its single call and casts it to the branch it expects.
 */
package com.telvivo.base.lib.retrofit;

import com.telvivo.base.lib.event.BaseDispatchEventBus;
import com.telvivo.base.lib.event.EventLoginStatusMessage;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.metal.store.http.APIService;
import com.telvivo.metal.store.model.HomeIndexVO;
import com.telvivo.metal.store.model.LoginVO;
import com.telvivo.metal.store.model.MineInfoVO;
import com.telvivo.support.StandInServer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The rules of ServiceUtil that every screen rests on, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ServiceUtilTest {
    /**
     * Shared by record and await; JUnit makes a new instance for each test, so the list starts
     * empty every time.
     */
    private final List<Object> outcome = new ArrayList<>();
    private final List<String> loginEvents = new ArrayList<>();

    @Before
    public void setUp() {
        StandInServer.start();
    }

    /**
     * Both branches store into outcome, so await returns whether the call succeeds or fails; a
     * wrong branch shows up as a failed cast in the test.
     */
    private <T> Callback<T> record() {
        return new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                outcome.add(response.body());
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                outcome.add(t);
            }
        };
    }

    private Object await() throws Exception {
        StandInServer.idleUntil(() -> !outcome.isEmpty());
        return outcome.get(0);
    }

    @Test
    public void failingKeyReachesOnFailureWithItsKeyAndMessage() throws Exception {
        ServiceUtil.createService(APIService.class)
                .app_login(Datas.paramsOf("telephone", "13800138000", "password", "wrong"))
                .enqueue(this.<ApiResponseBody<LoginVO>>record());
        ApiException e = (ApiException) await();
        // The server's own error key must map to a known code, not UNKNOWN, and its message must
        // pass through unchanged.
        assertTrue(e.getErrorCode() != ExceptionHandle.ERROR.UNKNOWN);
        assertEquals("密码错误", e.getMessage());
    }

    @Test
    public void expiredTokenFailsAndLogsOut() throws Exception {
        // isLogout is static shared state, so it is reset before the call that should trigger the
        // logout.
        BaseDispatchEventBus.isLogout = false;
        // Registering lets onLoginStatus receive EventLoginStatusMessage posts; the finally block
        // unregisters even when an assertion fails, so no later test keeps this instance
        // subscribed.
        EventBus.getDefault().register(this);
        try {
            ServiceUtil.createService(APIService.class)
                    .my_info(Datas.paramsOf("token", "no-such-token"))
                    .enqueue(this.<ApiResponseBody<MineInfoVO>>record());
            ApiException e = (ApiException) await();
            assertEquals(ExceptionHandle.ERROR.TOKEN_EXPRIED, e.getErrorCode());
            assertEquals("logout", loginEvents.get(0));
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe
    public void onLoginStatus(EventLoginStatusMessage message) {
        loginEvents.add(message.getType());
    }

    @Test
    public void nullParamsAreLeftOut() throws Exception {
        // A guest has no token: the null value is dropped instead of failing the request.
        ServiceUtil.createService(APIService.class)
                .s_index(Datas.paramsOf("token", null))
                .enqueue(this.<ApiResponseBody<HomeIndexVO>>record());
        ApiResponseBody<?> body = (ApiResponseBody<?>) await();
        assertTrue(body.isOk());
        assertNotNull(body.getResult());
    }

    @Test
    public void networkErrorsGoThroughExceptionHandle() throws Exception {
        // Port 1 on the loopback address is expected to refuse the connection, so the call fails
        // before any response and must map to NETWORD_ERROR.
        com.telvivo.base.lib.F.BASE_URL = "http://127.0.0.1:1/";
        ServiceUtil.createService(APIService.class)
                .s_index(Datas.paramsOf("token", null))
                .enqueue(this.<ApiResponseBody<HomeIndexVO>>record());
        ApiException e = (ApiException) await();
        assertEquals(ExceptionHandle.ERROR.NETWORD_ERROR, e.getErrorCode());
    }
}
