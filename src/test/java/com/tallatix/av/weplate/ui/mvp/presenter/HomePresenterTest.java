/*
 * Runs HomePresenter and ConfigRepository against the local stub server and checks what reaches a
 * recording View stub. The stub appends hideLoading and onTemplateByType to calls, which waitFor
 * polls. It also keeps the data and error it is handed and counts loadCompleted. The last test
 * re-reads ConfigRepository's stored categories until the server's two are there.
 */
package com.tallatix.av.weplate.ui.mvp.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.tallatix.av.weplate.api.ApiException;
import com.tallatix.av.weplate.bean.NavigationCategory;
import com.tallatix.av.weplate.bean.TemplateBean;
import com.tallatix.av.weplate.bean.TemplateClassBean;
import com.tallatix.av.weplate.ui.mvp.contact.HomeContact;
import com.tallatix.av.weplate.util2.ConfigRepository;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;
import com.uber.autodispose.ScopeProvider;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import stubs.server.LocalServer;

/**
 * The home screen's presenter and ConfigRepository against the local template server: what the
 * view is handed, and the server's error message reaching the view.
 */
@RunWith(RobolectricTestRunner.class)
public class HomePresenterTest {

    @BeforeClass
    public static void server() throws Exception {
        LocalServer.ensureStarted();
    }

    /**
     * Gives up after about 10 s without failing; the assertions after the call are what catch a
     * missing callback.
     */
    private static void waitFor(List<String> calls, String call) throws InterruptedException {
        for (int i = 0; i < 500 && !calls.contains(call); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    @Test
    public void viewGetsTheServersCategoriesOnceAndItsErrorMessage() throws Exception {
        View view = new View();
        HomePresenter presenter = new HomePresenter();
        presenter.attach(view);

        presenter.getTemplateClass();
        // hideLoading marks the end of the category request, so the categories must already be
        // stored when it arrives.
        waitFor(view.calls, "hideLoading");
        assertEquals(2, view.classes.size());
        assertEquals("Hot", view.classes.get(1).name);
        // One more idle flushes any late callback, so a second loadCompleted would be counted
        // before the check.
        ShadowLooper.idleMainLooper();
        // completed once, though the call is bound to the view's lifecycle
        assertEquals(1, view.completed);

        // the fragments pass (page, type)
        presenter.getTemplateByType(1, 999);
        // The server has no category 999, and the presenter still calls onTemplateByType, here
        // with null data, so that is the call to wait for.
        waitFor(view.calls, "onTemplateByType");
        assertNull(view.templates);
        // The actual message is passed as the assertion message, so a failure shows what the
        // server said.
        assertTrue(view.error.getMessage(), view.error.getMessage().contains("no category 999"));
    }

    @Test
    public void aViewThatInheritsItsInterfaceGetsTheCalls() {
        // The anonymous subclass implements HomeContact.IView only through its superclass, and the
        // presenter must still hand calls to it.
        View view = new View() {
        };
        HomePresenter presenter = new HomePresenter();
        presenter.attach(view);
        presenter.getView().hideLoading();
        assertEquals("hideLoading", view.calls.get(0));
    }

    @Test
    public void configRepositoryStoresTheServersCategories() throws Exception {
        // The refresh runs asynchronously and getTemplateCategories returns what is stored so far,
        // so the loop re-reads until the size is 2.
        ConfigRepository.refreshTemplateCategories();
        List<TemplateClassBean> stored = ConfigRepository.getTemplateCategories();
        for (int i = 0; i < 500 && stored.size() != 2; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
            stored = ConfigRepository.getTemplateCategories();
        }
        // The first stored entry must carry the typeId that the server lists first, so the
        // server's order is kept.
        assertEquals(801, stored.get(0).typeId);
        assertEquals(2, stored.size());
    }

    static class View implements HomeContact.IView {
        final List<String> calls = new ArrayList<>();
        List<TemplateClassBean> classes;
        List<TemplateBean> templates;
        ApiException error;
        int completed;

        public Context getContext() {
            return RuntimeEnvironment.getApplication();
        }

        public void onGetTemplateClass(List<TemplateClassBean> data) {
            classes = data;
        }

        public void onNavigationCategory(List<NavigationCategory> data) {
        }

        public void onTemplateByType(List<TemplateBean> data) {
            templates = data;
            calls.add("onTemplateByType");
        }

        public void showLoading() {
        }

        public void hideLoading() {
            calls.add("hideLoading");
        }

        public void showToast(String message) {
        }

        public void loadCompleted() {
            completed++;
        }

        public void loadError(Object params) {
        }

        public <T> AutoDisposeConverter<T> bindLifecycle() {
            return AutoDispose.autoDisposable(ScopeProvider.UNBOUND);
        }

        public void onError(ApiException e) {
            error = e;
        }
    }
}
