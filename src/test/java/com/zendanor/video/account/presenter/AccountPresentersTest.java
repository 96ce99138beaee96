/*
 * Runs BindAccPresenterImpl against a Calls proxy of IBindAccview: linking the cloud's own account
 * must call onCombineGarvizaAcc, and linking an unknown address must call
 * onErrorCombineGarvizaAcc, each awaited on the main looper.
 */
package com.zendanor.video.account.presenter;

import com.velravik.sdk.platform.service.CloudPlatform;
import com.zendanor.video.Calls;
import com.zendanor.video.account.view.IBindAccview;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Account linking, against the stand-in cloud. */
@RunWith(RobolectricTestRunner.class)
public class AccountPresentersTest {
    final Calls calls = new Calls();
    /**
     * The cloud's account, read from CloudPlatform, is the one the link expects to match.
     */
    final String account = CloudPlatform.get().account;

    @Test
    public void hostAccountIsLinkedToThePlatformAccount() {
        BindAccPresenterImpl p = new BindAccPresenterImpl(calls.view(IBindAccview.class));
        p.combineGarvizaAcc(1, 86, account, "uid-1", "auth", "en", "en");
        calls.await("onCombineGarvizaAcc");
        // Same call with an address on the reserved .invalid domain, which no account holds.
        p.combineGarvizaAcc(1, 86, "nobody@velravik.invalid", "uid-1", "auth", "en", "en");
        calls.await("onErrorCombineGarvizaAcc");
    }
}
