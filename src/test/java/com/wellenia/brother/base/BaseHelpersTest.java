package com.wellenia.brother.base;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.wellenia.brother.Await;
import com.wellenia.brother.R;
import com.wellenia.brother.ScreenTest;
import com.wellenia.brother._base.BaseAct;
import com.wellenia.brother._base.BaseFra;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.HashMap;

import okhttp3.FormBody;

/** 每个基类的请求帮手都把请求交给客户端, 失败回到页面的失败处理, 进度框已关闭 */
@RunWith(RobolectricTestRunner.class)
public class BaseHelpersTest extends ScreenTest {
    private static final String MISSING = "https://api.example/stub/missing.html";

    @Test
    public void baseActivityHelperFailureReachesOnFailure() {
        Screen act = Robolectric.buildActivity(Screen.class).setup().get();
        act.deleteWithHeaderMapWithDialog(act, MISSING, new HashMap<>(), new Object());
        assertTrue(act.progressDialog.isShowing());
        Await.until(() -> act.failure != null);
        assertFalse(act.progressDialog.isShowing());
    }

    @Test
    public void baseActHelperFailureReachesHandleError() {
        Act act = Robolectric.buildActivity(Act.class).setup().get();
        act.postRequest(act, MISSING, new FormBody.Builder().add("uid", "1").build(), new Object());
        assertTrue(act.progressDialog.isShowing());
        Await.until(() -> act.failure != null);
        assertFalse(act.progressDialog.isShowing());
    }

    @Test
    public void fragmentHelpersFailureReachesTheirHandlers() {
        Frag frag = host(new Frag());
        frag.postMapBodyWithDialog(frag.getContext(), MISSING, new HashMap<>(), new Object());
        assertTrue(frag.progressDialog.isShowing());
        Await.until(() -> frag.failure != null);
        assertFalse(frag.progressDialog.isShowing());

        Fra fra = host(new Fra());
        fra.postRequest(fra.getContext(), MISSING, null, new Object());
        Await.until(() -> fra.failure != null);
        assertFalse(fra.progressDialog.isShowing());
    }

    private static <F extends Fragment> F host(F fragment) {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    public static class Screen extends BaseActivity {
        public Throwable failure;
        public Object data;
        @Override public int getLayoutId() { return R.layout.my_purse; }
        @Override public void initView() { }
        @Override public void releaseResources() { }
        @Override public void loadData() { }
        @Override public void onPageResumed() { }
        @Override public void handleData(Object data) { this.data = data; }
        @Override public void onFailure(Throwable throwable) { failure = throwable; }
    }

    public static class Act extends BaseAct {
        Throwable failure;
        @Override public int getLayoutId() { return R.layout.my_purse; }
        @Override public void initData() { }
        @Override public void refreshData() { }
        @Override public void releaseResources() { }
        @Override public void handleResult(Object o) { }
        @Override public void handleError(Throwable e) { failure = e; }
    }

    public static class Frag extends BaseFragment {
        Throwable failure;
        @Override public int getLayoutId() { return R.layout.my_purse; }
        @Override public void initData() { }
        @Override public void initView() { }
        @Override public void initViews(View view) { }
        @Override public void releaseResources() { }
        @Override public void handleData(Object data) { }
        @Override public void onFailure(Throwable throwable) { failure = throwable; }
    }

    public static class Fra extends BaseFra {
        Throwable failure;
        @Override public int getLayoutId() { return R.layout.my_purse; }
        @Override public void initView(View rootView) { }
        @Override public void loadData() { }
        @Override public void releaseResources() { }
        @Override public void handleResult(Object o) { }
        @Override public void handleError(Throwable e) { failure = e; }
        @Override public void initImmersionBar() { }
    }
}
