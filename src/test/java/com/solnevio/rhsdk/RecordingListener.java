/*
 * Test listener that turns each SDK callback into one text event in a shared list, so tests can
 * wait for and compare callbacks made from any thread. Auth callbacks also keep the latest token.
 */
package com.solnevio.rhsdk;

import com.solnevio.rhsdk.bean.UToken;
import com.solnevio.rhsdk.interfaces.IRHSdkListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** A game's listener that writes down each callback as text, e.g. "result 1 msg", "auth uid". */
public class RecordingListener implements IRHSdkListener {

    /**
     * Copy-on-write, so the SDK may add events while tests iterate or search the list.
     */
    public final List<String> events = new CopyOnWriteArrayList<>();
    /**
     * Volatile, so a token set on another thread is visible to the test thread.
     */
    public volatile UToken token;

    @Override
    public void onResult(int code, String msg) {
        events.add("result " + code + " " + msg);
    }

    @Override
    public void onAuthResult(UToken authResult) {
        // Only the latest token is kept, though each auth still adds its own event.
        token = authResult;
        events.add("auth " + authResult.getUid());
    }

    @Override
    public void onSwitchAccount() {
        events.add("switch");
    }

    @Override
    public void onLogout() {
        events.add("logout");
    }

    @Override
    public void onSureQuitResult() {
        events.add("sureQuit");
    }

    @Override
    public void onCancelQuitResult() {
        events.add("cancelQuit");
    }

    @Override
    public void onGetRealNameResult(int statusCode, String realNameStatus) {
        events.add("realName " + statusCode + " " + realNameStatus);
    }

    public boolean hasResult(int code) {
        for (String event : events) {
            // The trailing space stops code 1 from matching "result 10" or "result 11".
            if (event.startsWith("result " + code + " ")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Counts exact matches only, so longer events that begin with the same text are not counted.
     */
    public long count(String event) {
        return events.stream().filter(event::equals).count();
    }
}
