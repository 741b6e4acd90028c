/*
 * Robolectric tests of payment and exit through the QuickSDK channel. Orders go to the server and
 * are then paid through QuickSDK or a web pay page, while a refused order goes no further. Exit
 * dialogs, both the SDK's own and QuickSDK's, report cancel or sure before the game exits. Each
 * test opens a game with TestGame against SdkServer and reads its RecordingListener. Process exit
 * is caught by a temporary SecurityManager that turns System.exit into an Error.
 */
package com.solnevio.rhsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.entity.OrderInfo;
import com.solnevio.rhsdk.plugin.PayPlugin;
import com.solnevio.rhsdk.plugin.UserPlugin;
import com.solnevio.rhsdk.ui.CustomActivity;
import com.solnevio.rhsdk.ui.GameExitDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.security.Permission;
import java.util.ArrayList;
import java.util.List;

import sdkserver.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class ChannelPayExitTest {

    @Test
    public void serversOrderGoesToQuickSdkPay() throws Exception {
        TestGame game = ChannelUserTest.loggedIn();

        // Payment is not marked paid yet, so this first order is expected to fail with code 11.
        PayPlugin.getInstance().pay(TestGame.order("cp1"));
        TestGame.until(() -> game.listener.hasResult(11));
        assertTrue(game.listener.events.toString(), game.has("result 11 pay onPayFailure"));
        // QuickSDK is expected to receive the game's order ID with RH in front of it.
        assertEquals("RHcp1", Payment.getInstance().getLastOrder().getCpOrderID());

        // Once setPaid(true) is set, the next payment should report code 10.
        Payment.getInstance().setPaid(true);
        PayPlugin.getInstance().pay(TestGame.order("cp2"));
        TestGame.until(() -> game.listener.hasResult(10));
        assertTrue(game.has("result 10 pay success"));
        assertEquals("RHcp2", Payment.getInstance().getLastOrder().getCpOrderID());
    }

    @Test
    public void orderNumber1OpensTheWebPayPage() throws Exception {
        TestGame game = ChannelUserTest.loggedIn();
        // With webPay set, the server's order answer is expected to send payment to a page in
        // CustomActivity instead of QuickSDK.
        SdkServer.webPay = true;

        PayPlugin.getInstance().pay(TestGame.order("cp3"));
        // Waits until an activity start is queued; peek leaves it in place for the next line to
        // take.
        TestGame.until(() -> shadowOf(game.activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(game.activity).getNextStartedActivity();
        assertEquals(CustomActivity.class.getName(), intent.getComponent().getClassName());
        // The URL must begin with the server's pay address, with query parameters after the '?'.
        assertTrue(intent.getStringExtra("url").startsWith("https://sdk.example/pay/itf1?"));

        // Builds the page from that intent and calls the JavaScript bridge registered as "rhsdk",
        // as the page's script would.
        CustomActivity page = Robolectric.buildActivity(CustomActivity.class, intent).setup().get();
        ((CustomActivity.JavascriptInterface) shadowOf(TestGame.findWebView(page.getWindow().getDecorView()))
                .getJavascriptInterface("rhsdk")).onPaymentSuccess();
        // A success call from the page should reach the game as code 10.
        assertTrue(game.listener.events.toString(), game.has("result 10 支付成功"));
    }

    @Test
    public void refusedOrderIsNotPaid() throws Exception {
        TestGame game = ChannelUserTest.loggedIn();
        // Every order-number answer now carries code 0, which the test expects the SDK to treat as
        // a refusal.
        SdkServer.rewrites.put("/api/getOrderNumber", TestGame.withCode(0));
        OrderInfo lastPaid = Payment.getInstance().getLastOrder();

        PayPlugin.getInstance().pay(TestGame.order("cp4"));
        // The request count marks progress here, because a refusal sends no callback to the game.
        TestGame.until(() -> SdkServer.count("/api/getOrderNumber") > 0);
        // Extra looper time lets any late callback or payment happen before the checks.
        TestGame.pause(300);

        // The same object as before the attempt means QuickSDK received no new order.
        assertSame(lastPaid, Payment.getInstance().getLastOrder());
        assertFalse(game.listener.events.toString(), game.listener.hasResult(10) || game.listener.hasResult(11));
    }

    private static View exitDialogButton(int id) {
        // Reads the most recently shown AlertDialog, so it must be called after exit() has opened
        // the dialog.
        return ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView().findViewById(id);
    }

    @Test
    public void exitDialogCancelGivesCancelQuitAndSureGivesSureQuitBeforeExiting() throws Exception {
        TestGame game = TestGame.open().init();

        UserPlugin.getInstance().exit();
        // Cancel should report cancelQuit and leave the activity running.
        exitDialogButton(920723).performClick();
        assertTrue(game.listener.events.toString(), game.has("cancelQuit"));
        assertFalse(game.activity.isFinishing());

        UserPlugin.getInstance().exit();
        // Sure is expected to end the process with status 0, so the click runs inside assertExits.
        assertExits(exitDialogButton(920722)::performClick);
        assertTrue(game.has("sureQuit"));
        assertTrue(game.activity.isFinishing());
    }

    @Test
    public void quickSdksOwnExitDialogCancelGivesCancelQuitAndSureGivesSureQuitBeforeExiting() throws Exception {
        TestGame game = TestGame.open().init();
        // Makes exit use QuickSDK's own dialog. The finally block switches it back so later tests
        // sharing the singleton see the default.
        QuickSDK.getInstance().setShowExitDialog(true);
        try {
            // setExitSure picks the answer QuickSDK's dialog gives: false acts as cancel and true
            // as sure.
            Sdk.getInstance().setExitSure(false);
            UserPlugin.getInstance().exit();
            assertTrue(game.listener.events.toString(), game.has("cancelQuit"));
            assertFalse(game.activity.isFinishing());

            Sdk.getInstance().setExitSure(true);
            assertExits(UserPlugin.getInstance()::exit);
        } finally {
            QuickSDK.getInstance().setShowExitDialog(false);
        }
        assertTrue(game.has("sureQuit"));
        assertTrue(game.activity.isFinishing());
        // Exactly one cancelQuit: the sure path must not report a cancel as well.
        assertEquals(1, game.listener.count("cancelQuit"));
    }

    @Test
    public void exitDialogKeepsShowingWhenTheGameSetsItsOwnButtons() throws Exception {
        TestGame game = TestGame.open();
        List<String> clicks = new ArrayList<>();
        GameExitDialog dialog = new GameExitDialog(game.activity);

        // The game's own listeners replace the defaults, and the dialog is expected to stay open
        // after they are set.
        dialog.setPositiveOnClickListener(v -> clicks.add("sure"));
        dialog.setNegativeOnClickListener(v -> clicks.add("cancel"));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        exitDialogButton(920723).performClick();
        exitDialogButton(920722).performClick();
        // Both clicks should reach the game's listeners in order, and neither may exit the
        // process.
        assertEquals(List.of("cancel", "sure"), clicks);
    }

    /** Runs the action and expects it to exit the process; an Error, so that no catch of Exception hides it. */
    private static void assertExits(Runnable action) {
        // Saved so that the previous manager is back in place whatever the action does.
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            // Allows every other permission check, so only exit is intercepted.
            @Override
            public void checkPermission(Permission perm) {
            }

            // Any System.exit throws here before the process can end, carrying the status.
            @Override
            public void checkExit(int status) {
                throw new ExitError(status);
            }
        });
        try {
            action.run();
            // Reached only if the action returned without exiting.
            fail("the process should exit");
        } catch (ExitError expected) {
            // The exit must use status 0.
            assertEquals(0, expected.status);
        } finally {
            System.setSecurityManager(previous);
        }
    }

    private static final class ExitError extends Error {
        final int status;

        ExitError(int status) {
            this.status = status;
        }
    }

    @Test
    public void exitGameOnExitsWithoutChannelSupportQuitsAtOnce() throws Exception {
        TestGame game = TestGame.open().init();

        // Called without assertExits, so this path must report sureQuit and finish the activity
        // without calling System.exit.
        UserPlugin.getInstance().exitGameOnExits();

        assertTrue(game.has("sureQuit"));
        assertTrue(game.activity.isFinishing());
    }
}
