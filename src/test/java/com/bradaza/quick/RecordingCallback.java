/*
 * Implements all four framework callback interfaces in one class, so a single type serves every
 * callback in the tests. Each result is stored as the method name followed by its arguments joined
 * by spaces. That string is kept in results and printed after the callback's name. Tests compare
 * last() against these strings.
 */
package com.bradaza.quick;

import com.bradaza.gcframework.callback.GCChannelCallback;
import com.bradaza.gcframework.callback.GCChannelLoginCallback;
import com.bradaza.gcframework.callback.GCChannelLogoutCalback;
import com.bradaza.gcframework.callback.GCChannelPayCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays any of the game's callbacks: prints each result under the callback's name and keeps it.
 */
class RecordingCallback implements GCChannelCallback, GCChannelLoginCallback, GCChannelLogoutCalback, GCChannelPayCallback {

    /**
     * The list grows with every answer, so a test can count how many answers arrived.
     */
    final List<String> results = new ArrayList<>();
    private final String name;

    RecordingCallback(String name) {
        this.name = name;
    }

    /**
     * For example, onSuccess("u9", "Nine", "{...}") is kept as "onSuccess u9 Nine {...}".
     */
    private void record(String method, String... args) {
        String result = method + " " + String.join(" ", args);
        results.add(result);
        System.out.println(name + "." + result);
    }

    String last() {
        // Returns null when nothing has arrived, which tests use to check that no answer came yet.
        return results.isEmpty() ? null : results.get(results.size() - 1);
    }

    /**
     * This one method serves the onSuccess(String) of both the init and the logout interfaces.
     */
    @Override
    public void onSuccess(String msg) {
        record("onSuccess", msg);
    }

    @Override
    public void onSuccess(String uid, String userName, String data) {
        record("onSuccess", uid, userName, data);
    }

    @Override
    public void onSuccess(String orderId, String msg) {
        record("onSuccess", orderId, msg);
    }

    @Override
    public void onFailed(String msg) {
        record("onFailed", msg);
    }

    @Override
    public void onCancel(String msg) {
        record("onCancel", msg);
    }
}
