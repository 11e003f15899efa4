package com.privaro.xiaofang;

import org.junit.After;
import org.junit.Before;

/** A host with the stand-in server for each test, stopped after it. */
public abstract class ScreenTestBase {
    protected Host host;

    @Before
    public void startHost() throws Exception {
        host = new Host();
    }

    @After
    public void stopHost() {
        host.server.stop();
    }

    /** Logs the stand-in's demo user in through LoginActivity. */
    protected void logIn() throws Exception {
        host.start("LoginActivity");
        host.type("login_phone_edit", "13900000000");
        host.type("login_pass_edit", "123456");
        host.tap("login_btn", 1);
    }
}
