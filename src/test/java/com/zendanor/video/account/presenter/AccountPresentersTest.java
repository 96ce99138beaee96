package com.zendanor.video.account.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.velravik.sdk.cloud.v5.promotions.PromotionDBManager;
import com.velravik.sdk.platform.entity.v5.AccountType;
import com.velravik.sdk.platform.service.CloudPlatform;
import com.zendanor.video.Calls;
import com.zendanor.video.account.view.IAccountView;
import com.zendanor.video.account.view.IBindAccview;
import com.zendanor.video.account.view.ILoginView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Login, account linking and the host-token exchange, against the stand-in cloud. */
@RunWith(RobolectricTestRunner.class)
public class AccountPresentersTest {
    final Calls calls = new Calls();
    final String account = CloudPlatform.get().account;

    @Test
    public void loginWithTheAccountAndWithAnUnknownOne() {
        LoginPresenterImpl p = new LoginPresenterImpl(calls.view(ILoginView.class));
        p.login(account, "secret");
        calls.await("showloading");
        calls.await("hideloading");
        assertEquals("notifyloginResult:SUCCESS", calls.await("notifyloginResult"));
        p.login("nobody@velravik.invalid", "secret");
        assertNotEquals("notifyloginResult:SUCCESS", calls.await("notifyloginResult"));
    }

    @Test
    public void hostAccountIsLinkedToThePlatformAccount() {
        BindAccPresenterImpl p = new BindAccPresenterImpl(calls.view(IBindAccview.class));
        p.combineGarvizaAcc(1, 86, account, "uid-1", "auth", "en", "en");
        calls.await("onCombineGarvizaAcc");
        p.combineGarvizaAcc(1, 86, "nobody@velravik.invalid", "uid-1", "auth", "en", "en");
        calls.await("onErrorCombineGarvizaAcc");
    }

    @Test
    public void hostTokenIsExchangedAndAnEmptyOneIsANetError() {
        AccountPresenterImpl p = new AccountPresenterImpl(calls.view(IAccountView.class),
                new PromotionDBManager(RuntimeEnvironment.getApplication()));
        p.getVelravikToken(1, AccountType.HUAWEI, "open-1", 1, 1, "ts", "cs", "code-7", 0);
        calls.await("onGetVelravikToken");
        calls.none("onNetError");
        p.getVelravikToken(1, AccountType.HUAWEI, "open-1", 1, 1, "ts", "cs", "", 0);
        assertEquals("hideloading:error", calls.await("hideloading"));
        calls.await("onNetError");
    }
}
