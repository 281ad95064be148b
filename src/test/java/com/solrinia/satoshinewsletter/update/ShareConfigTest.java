/*
 * Checks ShareConfig's fetch against a StubServers instance started and stopped around each test.
 * fetchShareUrl reports the URL through a callback, which the test waits for with
 * StubServers.await. The reported value must be the server's "/share" URL, and the singleton must
 * keep that same value.
 */
package com.solrinia.satoshinewsletter.update;

import static org.junit.Assert.assertEquals;

import com.solrinia.stubserver.StubServers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

/** The share URL is read from the config file on the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ShareConfigTest {

    private StubServers server;

    @Before
    public void setUp() {
        server = StubServers.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void fetchShareUrlStoresAndReportsConfigUrl() {
        // Holds the callback's value so the waiting loop can read it once it is set.
        AtomicReference<String> reported = new AtomicReference<>();
        ShareConfig.getInstance().fetchShareUrl(reported::set);
        StubServers.await(() -> reported.get() != null);
        assertEquals(server.baseUrl() + "/share", reported.get());
        assertEquals(reported.get(), ShareConfig.getInstance().getShareUrl());
    }
}
