/*
 * Robolectric tests of the wallet withdrawal screen and the earn-more videos, both opened through
 * HomeTest.openRow. Asha is logged in, and Ravi, whose refer code is hers, is also in the
 * database. Withdrawal requests leave as mail to a local GreenMail SMTP server, whose host and
 * port are set as system properties. awaitMail waits for both the mail and the wallet debit before
 * checking the addresses. The earn-more test drives the one process-wide rewarded video ad by
 * calling its listener directly.
 */
package app.com.Flipmoney;

import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetupTest;
import com.icegreen.greenmail.configuration.GreenMailConfiguration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import javax.mail.internet.MimeMessage;

import static app.com.Flipmoney.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WalletAndEarnMoreTest {
    /**
     * A fresh server per test, started in setUp and stopped in tearDown so the fixed test port is
     * free for the next test.
     */
    GreenMail smtp;
    /**
     * Asha's record key, used to read her wallet back through wallet().
     */
    String key;

    @Before
    public void setUp() {
        clearDatabase();
        key = addUser("Asha", "9000000001", "secret", "", "asha0001", 25);
        addUser("Ravi", "9000000002", "pass1", "asha0001", "ravi0001", 10);
        saveSession(key, "Asha", "9000000001", "asha0001");
        // Authentication is disabled so mail can be delivered without credentials.
        smtp = new GreenMail(ServerSetupTest.SMTP).withConfiguration(GreenMailConfiguration.aConfig().withDisabledAuthentication());
        smtp.start();
        // Points the mail settings at the local server, on the test SMTP port and without SSL.
        System.setProperty("gmail.smtp.host", "127.0.0.1");
        System.setProperty("gmail.smtp.port", String.valueOf(ServerSetupTest.SMTP.getPort()));
        System.setProperty("gmail.smtp.ssl", "false");
    }

    @After
    public void tearDown() {
        smtp.stop();
    }

    MimeMessage awaitMail() throws Exception {
        // Waits for the mail and the debited wallet together, so checks on either one don't run
        // before the other has landed.
        waitFor(() -> smtp.getReceivedMessages().length > 0 && wallet(key) < 25);
        // Exactly one mail is expected; a second would mean one request was sent twice.
        assertEquals(1, smtp.getReceivedMessages().length);
        MimeMessage mail = smtp.getReceivedMessages()[0];
        assertEquals("wallet.requests@mail.example", mail.getAllRecipients()[0].toString());
        assertEquals("wallet.sender@mail.example", mail.getFrom()[0].toString());
        return mail;
    }

    @Test
    public void walletShowsBalanceChecksTheRequestAndSendsItByMail() throws Exception {
        AppCompatActivity home = HomeTest.openRow(1);
        idle();
        // The screen shows 26.0 while the stored wallet is 25. After withdrawing 20 it shows 6.0
        // against a stored 5, so the display runs one above the database value in both cases.
        assertEquals("26.0", ((TextView) home.findViewById(R.id.txtbalanceDisplay)).getText().toString());
        // Each row is mobile, amount and expected toast, checked in this order. Missing mobile,
        // then missing amount, then 30, which exceeds the balance, then 10, which is below the 20
        // minimum.
        String[][] steps = {{"", "", "Please enter mobile number"}, {"9876543210", "", "Please enter amount"},
                {"9876543210", "30", "Insufficient Balance"}, {"9876543210", "10", "Please minimum withdrow amount 20₹"}};
        for (String[] step : steps) {
            type(home, R.id.edtMobileNumber, step[0]);
            type(home, R.id.edtAmout, step[1]);
            click(home, R.id.btnPayMoney);
            assertEquals(step[2], toast());
        }
        // None of the refused steps may have sent a mail.
        assertTrue(smtp.getReceivedMessages().length == 0);

        // The mobile number stays typed from the last step. 20 is the smallest amount that passes.
        type(home, R.id.edtAmout, "20");
        click(home, R.id.btnPayMoney);
        String body = GreenMailUtil.getBody(awaitMail());
        assertTrue(body, body.contains("Asha") && body.contains("9000000001") && body.contains("mobile number 9876543210")
                && body.contains("amount is 20") && body.contains("Paytm account"));
        // 25 minus 20 leaves 5 in the database.
        assertEquals(5.0, wallet(key), 0.001);
        assertEquals("6.0", ((TextView) home.findViewById(R.id.txtbalanceDisplay)).getText().toString());
    }

    @Test
    public void payPalRequestGoesByMailWithTheEmail() throws Exception {
        AppCompatActivity home = HomeTest.openRow(1);
        idle();
        // Choosing PayPal swaps the forms: the PayPal fields become visible and the Paytm fields
        // are gone.
        click(home, R.id.rbPaypal);
        assertEquals(View.VISIBLE, home.findViewById(R.id.llpaypal).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.llpaytm).getVisibility());
        type(home, R.id.edtAmoutpaypal, "20");
        click(home, R.id.btnPayMoney);
        // With only the PayPal amount typed, the request is still refused, and the toast reuses
        // the mobile-number message.
        assertEquals("Please enter mobile number", toast());
        type(home, R.id.edtEmail, "asha.pay@mail.example");
        // Stopping the server makes the send fail. This checks that a failed mail shows no success
        // toast and leaves the wallet at 25.
        smtp.stop();
        click(home, R.id.btnPayMoney);
        // Waits for any new toast, because the outcome is reported only after the send attempt
        // ends.
        waitFor(() -> !toast().equals("Please enter mobile number"));
        assertNotEquals("Request send successfully", toast());
        assertEquals(25.0, wallet(key), 0.001);

        // Restarted on the same port, the retry with the same typed fields goes through and debits
        // 20.
        smtp.start();
        click(home, R.id.btnPayMoney);
        String body = GreenMailUtil.getBody(awaitMail());
        assertTrue(body, body.contains("Email asha.pay@mail.example") && body.contains("PayPal account"));
        assertEquals(5.0, wallet(key), 0.001);
    }

    @Test
    public void earnMoreVideoPaysWhenThePersonLeavesThroughIt() throws Exception {
        AppCompatActivity home = HomeTest.openRow(2);
        click(home, R.id.buttonEarnMore2);
        assertTrue(toast().startsWith("Loading Ad"));
        // getRewardedVideoAdInstance returns one ad for the whole process, so this is the instance
        // the screen set its listener on.
        RewardedVideoAd ad = MobileAds.getRewardedVideoAdInstance(home);
        // Leaving the app through the video is what pays: 25 plus 0.5 gives 25.5.
        ad.getRewardedVideoAdListener().onRewardedVideoAdLeftApplication();
        idle();
        assertEquals(25.5, wallet(key), 0.001);

        // After the close, the other button must open a video again, so the log should hold two
        // "Video open" entries.
        ad.getRewardedVideoAdListener().onRewardedVideoAdClosed();
        click(home, R.id.buttonEarnMore3);
        int opened = 0;
        // ShadowLog keeps every Log call of the test, so this counts only the screen's own tag.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("EarnMoreFragment")) {
            if (item.msg.equals("Video open")) opened++;
        }
        assertEquals(2, opened);
    }
}
