/*
 * Hosts the main screen: a NavFragment bottom bar that swaps tab fragments into main_container,
 * plus badge dots on its buttons fed from three sources. initView starts push if it is not yet set
 * up, picks the starting tab from the launch intent, shows the leave dot from UserInfo and starts
 * a version check. initData asks the server for the count of pending parent notes and shows the
 * note dot when it is non-zero. Later badge changes arrive as event-bus posts tagged "mainDot".
 * The back key is intercepted so it sends the user to the home screen instead of finishing this
 * activity.
 */
package com.melmemex.ystjs.ui.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.lzy.okgo.model.Response;
import com.melmemex.basemodule.instance.UserInfo;
import com.melmemex.ystjs.AppContext;
import com.melmemex.ystjs.PushHelper;
import com.melmemex.ystjs.R;
import com.melmemex.ystjs.api.HttpApi;
import com.melmemex.ystjs.callback.JsonCallback;
import com.melmemex.ystjs.callback.model.MyResponse;
import com.melmemex.ystjs.callback.model.UrlSet;
import com.melmemex.ystjs.common.activity.BaseActivity;
import com.melmemex.ystjs.common.nav.NavFragment;
import com.melmemex.ystjs.common.nav.NavigationButton;
import com.melmemex.ystjs.instance.UserManager;
import com.melmemex.ystjs.ui.upApp.CheckManager;
import com.melmemex.ystjs.utils.eventbus.Subscriber;
import com.melmemex.ystjs.utils.push.UPushAlias;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MainActivity extends BaseActivity implements NavFragment.OnNavigationReselectListener,
        NavFragment.OnNavigationListener {
    /**
     * Bottom navigation fragment fetched from the layout in initView; every badge update below
     * goes through it, so it must be set before any of them run.
     */
    private NavFragment mNavBar;
    private String wxtType;

    /**
     * 跳到主页
     *
     * @param context
     */
    public static void show(Context context) {
        // Starts without extras, so initView takes the fresh-start path.
        Intent intent = new Intent(context, MainActivity.class);
        context.startActivity(intent);
    }

    public static void showType(Context context, String wxtType) {
        // initView reads the type back from this nested Bundle under "bundle", not from a
        // top-level extra, so both keys here must stay in step with it.
        Intent intent = new Intent(context, MainActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("wxtType", wxtType);
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);
    }

    /**
     * Returning true opts this activity into the event bus; mainDot below depends on that
     * registration to receive its tagged posts.
     */
    @Override
    protected boolean isRegisterEvenBus() {
        return true;
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        // Push setup runs only while UPushAlias.ISINIT is false, so arriving here after push was
        // already set up does not set it up a second time.
        if (!UPushAlias.ISINIT){
            PushHelper.init(AppContext.getInstance());
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        // The nav fragment is looked up by the fag_nav id rather than created, so it comes with
        // the inflated layout.
        mNavBar = (NavFragment) fragmentManager.findFragmentById(R.id.fag_nav);
        // Picks the starting tab. A fresh start opens index 0. A push (showType's "bundle" extra)
        // opens index 2 for "leave" and index 1 for any other non-null value.
        Bundle push = getIntent().getBundleExtra("bundle");
        if (push != null) {
            String wxtType = push.getString("wxtType");
            if (wxtType != null) {
                if (wxtType.equals("leave")) {
                    mNavBar.setup(this, fragmentManager, R.id.main_container, 2, this, this);
                } else {
                    mNavBar.setup(this, fragmentManager, R.id.main_container, 1, this, this);
                }
            }
        } else {
            mNavBar.setup(this, fragmentManager, R.id.main_container, 0, this, this);
        }

        // getLeaveNum is compared as text: only "1" shows the leave dot at startup, and any other
        // value leaves the dot as it is.
        if (UserInfo.getInstance().getLeaveNum().equals("1")) {
            mNavBar.noticeLeavePoint(1);
        }

        // A new CheckManager is made on every initView with setShowDialog(false); no reference is
        // kept, so nothing here can stop or query the check later.
        CheckManager checkManager = new CheckManager(this);
        checkManager.setShowDialog(false);
        checkManager.start();
    }

    @Override
    protected void initData() {

        // The body nests the filter under one key, as {"searchParams": {"classId": …,
        // "noteStatus": "N", "type": …}}. classId and type come from the teacher's list entry at
        // index getOption(), so the count follows the class that is currently chosen.
        Map<String,Object> map = new HashMap<>();
        Map<String,Object> params = new HashMap<>();
        params.put("classId",UserManager.getInstance().getTeacherEntity().getList().get(UserManager.getInstance().getOption()).getClassId());
        params.put("noteStatus","N");
        params.put("type",UserManager.getInstance().getTeacherEntity().getList().get(UserManager.getInstance().getOption()).getType());
        map.put("searchParams",params);
        HttpApi.post(UrlSet.GET_PARENT_NOTES_NUM, new JSONObject(map), new JsonCallback<MyResponse>() {
            @Override
            public void onSuccess(Response<MyResponse> response) {

                // Any text other than empty or exactly "0" shows the note dot on nav index 1; this
                // callback never clears the dot, so a count of "0" leaves its earlier state.
                String num = String.valueOf(response.body().getData());
                if (!TextUtils.isEmpty(num) && !num.equals("0")) {
                    mNavBar.noticePoint(1);
                }

            }

            // Failures are ignored and the dot keeps whatever state it had.
            @Override
            public void onError(Response<MyResponse> response) {

            }
        });

    }


    @Override
    public void onClick(View view) {
    }

    @Override
    public void onReselect(NavigationButton navigationButton) {

    }

    @Override
    public void onReselect(NavigationButton navigationButton, int index) {
    }

    /**
     * The prefix picks the badge and the trailing digit is passed as its argument; for example
     * "note0" calls noticePoint(0) and "leave1" calls noticeLeavePoint(1). Strings matching none
     * of the four are ignored.
     */
    @Subscriber(tag = "mainDot")
    public void mainDot(String type) {

        if (type.equals("leave1")) {

            mNavBar.noticeLeavePoint(1);
        } else if (type.equals("leave0")) {

            mNavBar.noticeLeavePoint(0);
        } else if (type.equals("note1")) {
            mNavBar.noticePoint(1);
        } else if (type.equals("note0")) {
            mNavBar.noticePoint(0);
        }
    }

    /**
     * 拦截返回键，回到桌面
     *
     * @param event
     * @return
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back is consumed and replaced by an ACTION_MAIN intent with CATEGORY_HOME, so the task
        // goes behind the launcher while this activity stays alive; all other keys keep their
        // default dispatch.
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_BACK:
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addCategory(Intent.CATEGORY_HOME);
                startActivity(intent);
                return true;
            default:
                return super.dispatchKeyEvent(event);
        }
    }

    /**
     * 监听返回键，回到桌面
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Same home-intent handling for the back key as dispatchKeyEvent; other keys fall through
        // to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addCategory(Intent.CATEGORY_HOME);
            startActivity(intent);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


}
