/*
 * Each test issues a call through ApiCalls with an observer that stores either the result or the
 * error in an AtomicReference, then runs the main looper until that reference is set. One test
 * walks the categories, a paged template list, an empty second page and a detail feed. Another
 * checks that a server error arrives as ApiException, and the last that the converter rejects a
 * body that isn't JSON.
 */
package com.tallatix.av.weplate.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.tallatix.av.weplate.bean.TemplateBean;
import com.tallatix.av.weplate.bean.TemplateClassBean;
import com.tallatix.av.weplate.model.TemplateMeta;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import okhttp3.ResponseBody;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import stubs.server.LocalServer;

/**
 * The app's API calls (ApiCalls through RetrofitClient, SignInterceptor, the envelope converter
 * and RxHelper) against the local template server, up to their callbacks on the main thread.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiCallsTest {

    @BeforeClass
    public static void server() throws Exception {
        // Started before any test of the class runs, so every call has a server to reach.
        LocalServer.ensureStarted();
    }

    /** Runs the main looper until the callback has an answer: the result, or the error. */
    static Object await(AtomicReference<Object> answer) throws InterruptedException {
        // Up to 500 rounds of 20 ms, about ten seconds; whatever is set is returned, and that
        // stays null if no answer came in time.
        for (int i = 0; i < 500 && answer.get() == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        return answer.get();
    }

    /**
     * One reference takes both outcomes, so await stops at whichever comes first and the caller
     * tells them apart by type.
     */
    static <T> ApiObserver<T> into(AtomicReference<Object> answer) {
        return new ApiObserver<T>() {
            @Override
            protected void onSuccess(T response) {
                answer.set(response);
            }

            @Override
            public void onError(Throwable e) {
                answer.set(e);
            }
        };
    }

    @Test
    @SuppressWarnings("unchecked")
    public void categoriesTemplatesByPageAndDetail() throws Exception {
        AtomicReference<Object> answer = new AtomicReference<>();
        ApiCalls.getVideoTypes(into(answer));
        List<TemplateClassBean> types = (List<TemplateClassBean>) await(answer);
        assertEquals("DailyNew", types.get(0).name);
        assertEquals(802, types.get(1).typeId);

        // Reset before each call; await stops at the first non-null value, so a leftover answer
        // would end the wait at once with the previous result.
        answer.set(null);
        ApiCalls.getTemplatesByType(1, 802, into(answer));
        List<TemplateBean> page1 = (List<TemplateBean>) await(answer);
        assertEquals(2, page1.size());
        assertEquals(1003, page1.get(0).resId);
        assertEquals(2, page1.get(0).getLevel());
        assertTrue(page1.get(0).hasGifCover());

        answer.set(null);
        ApiCalls.getTemplatesByType(2, 802, into(answer));
        // Page 2 of the same type comes back as an empty list, not as an error.
        assertTrue(((List<TemplateBean>) await(answer)).isEmpty());

        answer.set(null);
        ApiCalls.getTemplateDetail(1002, 1, into(answer));
        List<TemplateBean> feed = (List<TemplateBean>) await(answer);
        assertEquals(1002, feed.get(0).resId);
        assertEquals(1001, feed.get(1).resId);
        // The layer keys of the converted meta follow the bean's moduleList ids in order, as the
        // check on index 1 shows.
        TemplateMeta meta = feed.get(1).convertMetaData();
        assertTrue(meta.folderName.endsWith("/files/templates/summer_trip.zip"));
        assertEquals(feed.get(1).moduleList.get(1).id, meta.getLayers().get(1).key);
    }

    @Test
    public void serverErrorReachesTheCaller() throws Exception {
        AtomicReference<Object> answer = new AtomicReference<>();
        ApiCalls.getTemplateDetail(999, 1, into(answer));
        Object error = await(answer);
        // The error's text is the assertion message, so a failure shows what arrived instead.
        assertTrue(String.valueOf(error), error instanceof ApiException);
        assertTrue(((ApiException) error).getMessage().contains("template 999 not found"));
    }

    @Test
    public void aBodyThatDoesNotParseIsAnErrorNotNull() {
        GsonResponseBodyConverter<TemplateBean> converter = new GsonResponseBodyConverter<>(new Gson(), null, TemplateBean.class);
        // An HTML gateway page must make convert throw IOException rather than return null.
        assertThrows(IOException.class, () -> converter.convert(ResponseBody.create(null, "<html>502 Bad Gateway</html>")));
    }
}
