package com.melmemex.ystjs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;

import com.chad.library.adapter.base.loadmore.LoadMoreStatus;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.okgo.OkGo;
import com.melmemex.basemodule.instance.UserInfo;
import com.melmemex.ystjs.bean.EduYear;
import com.melmemex.ystjs.bean.StudentEntity;
import com.melmemex.ystjs.bean.TeacherEntity;
import com.melmemex.ystjs.instance.UserManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import io.reactivex.schedulers.Schedulers;
import okhttp3.Dispatcher;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import schoolserver.SchoolServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: starts the school server stand-in once (the app finds it through the "ystjs.server"
 * property), plays the host's part for activities the app starts, and waits for the main looper.
 */
public class Screens {
    private static SchoolServer server;
    private static int port;
    private static boolean offline;
    private static long lastClick;
    private static final List<ActivityController<?>> shown = new ArrayList<>();

    /** The server, with its seeded data put back. */
    public static synchronized SchoolServer server() {
        if (server == null) {
            try {
                server = new SchoolServer().start(0);
            } catch (IOException e) {
                throw new AssertionError(e);
            }
            port = server.port();
            System.setProperty("ystjs.server", "http://127.0.0.1:" + port + "/");
        }
        online();
        server.reset();
        waited = null;
        return server;
    }

    /** Takes the server off its port, as a lost connection: requests fail until online(). */
    public static void offline() {
        server.stop();
        offline = true;
    }

    /** Puts the server back on its port. */
    public static void online() {
        if (offline) {
            try {
                server.start(port);
            } catch (IOException e) {
                throw new AssertionError(e);
            }
            offline = false;
        }
    }

    /** Adds copies of the server's row with that id under new ids, so that a list has more pages. */
    public static void copies(String table, String id, int count) {
        JsonArray rows = server.data.getAsJsonArray(table);
        for (JsonElement row : rows) {
            if (id.equals(row.getAsJsonObject().get("id").getAsString())) {
                for (int i = 0; i < count; i++) {
                    JsonObject copy = row.getAsJsonObject().deepCopy();
                    copy.addProperty("id", id + "-copy" + i);
                    rows.add(copy);
                }
                return;
            }
        }
        fail("no " + table + " row " + id);
    }

    /**
     * Asks the screen's list for its next page while the server is off its port (refused: while it
     * refuses the sign-in), waits for the footer to show the failure, then asks again with the
     * server back, as a tap on that footer does.
     */
    public static void loadMoreAfterAFailure(Activity activity, boolean refused) {
        BaseLoadMoreModule more = ((BaseQuickAdapter<?, ?>) ((RecyclerView) activity.findViewById(R.id.recyclerView))
                .getAdapter()).getLoadMoreModule();
        String token = UserInfo.getInstance().getToken();
        if (refused) {
            UserInfo.getInstance().setToken("expired");
        } else {
            offline();
        }
        more.loadMoreToLoading();
        waitFor(() -> more.getLoadMoreStatus() == LoadMoreStatus.Fail);
        UserInfo.getInstance().setToken(token);
        online();
        more.loadMoreToLoading();
    }

    /** Pulls the screen's list down while the server is off its port; waits for the spinner to stop. */
    public static void refreshWhileOffline(Activity activity) {
        SwipeRefreshLayout layout = activity.findViewById(R.id.refreshLayout);
        offline();
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) ((FragmentActivity) activity).getSupportFragmentManager()
                .getFragments().get(0)).onRefresh();
        waitFor(() -> !layout.isRefreshing());
        online();
    }

    /** Signs the seeded teacher in with the server, as the sign-in screen leaves things. */
    public static void signIn() {
        JsonObject answer = call("uaa/oauth/teacherLogin", "{\"mobile\":\"13800000001\",\"password\":\"123456\"}", null);
        String token = answer.get("data").getAsString();
        UserInfo.getInstance().setToken(token);
        JsonObject teacher = call("school/app/teacher/getByToken", null, token).getAsJsonObject("data");
        UserManager.getInstance().setTeacherEntity(new Gson().fromJson(teacher, TeacherEntity.class));
    }

    /** Calls the server directly: a POST of the JSON body, or a GET when it is null. */
    public static JsonObject call(String path, String json, String token) {
        Request.Builder request = new Request.Builder()
                .url("http://127.0.0.1:" + server.port() + "/wxt/api/" + path);
        if (token != null) {
            request.header("token", token);
        }
        if (json != null) {
            request.post(RequestBody.create(MediaType.get("application/json"), json));
        }
        try (Response response = new OkHttpClient().newCall(request.build()).execute()) {
            return new Gson().fromJson(response.body().string(), JsonObject.class);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The start the app asked for last, taken from the queue. */
    public static Intent nextStart() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The fragment screen the app opened last, as "Class|web address" (the address for the browser). */
    public static String nextScreen() {
        Intent intent = nextStart();
        Bundle bundle = intent.getBundleExtra("bundle");
        String name = intent.getStringExtra("FragmentClass");
        return name.substring(name.lastIndexOf('.') + 1) + (bundle != null && bundle.getString("webUrl") != null
                ? "|" + bundle.getString("webUrl").replaceAll("^http://[^/]+/", "") : "");
    }

    private static Intent waited;

    /** Waits for the app to ask for an activity of the class; started() then shows it. */
    public static void waitForStart(Class<?> activity) {
        waitFor(() -> (waited = nextStart()) != null && waited.getComponent() != null
                && waited.getComponent().getClassName().equals(activity.getName()));
    }

    /** Creates and shows the activity that the app asked for last. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T started() {
        Intent intent = waited != null ? waited : nextStart();
        waited = null;
        try {
            Class<T> clazz = (Class<T>) Class.forName(intent.getComponent().getClassName());
            ActivityController<T> controller = Robolectric.buildActivity(clazz, intent).setup();
            shown.add(controller);
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Clicks the view, first waiting out the app's one-second double-click guard (it reads the
     * wall clock), then runs the main looper.
     */
    public static void click(View view) {
        long wait = lastClick + 1100 - System.currentTimeMillis();
        if (wait > 0) {
            sleep(wait);
        }
        lastClick = System.currentTimeMillis();
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, as server answers come in. */
    public static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            sleep(20);
        }
        fail("timed out; last toast: " + toast());
    }

    /**
     * Waits until no request is under way or waiting to be answered, stops the app's timers and
     * closes the screens started.
     */
    static void quiet() {
        Dispatcher dispatcher = OkGo.getOkHttpClient().dispatcher();
        for (int i = 0; i < 3; i++) {
            waitFor(() -> dispatcher.runningCallsCount() + dispatcher.queuedCallsCount() == 0);
        }
        Schedulers.shutdown();
        Schedulers.start();
        // The screens are closed as the system would, so they leave the event bus.
        for (ActivityController<?> controller : shown) {
            controller.pause().stop().destroy();
        }
        shown.clear();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the latest toast says the text. */
    public static void waitForToast(String text) {
        waitFor(() -> text.equals(toast()));
    }

    /** The row at the adapter position (headers included), laid out so it can be clicked. */
    public static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The rows of the screen's list, once the server's answer has filled it. */
    public static List<?> rows(Activity activity, int count) {
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) ((RecyclerView) activity.findViewById(R.id.recyclerView)).getAdapter();
        waitFor(() -> adapter.getData().size() == count);
        return adapter.getData();
    }

    /** In the student picker the app opened, taps the student with that name. */
    public static void chooseStudent(String name) {
        Activity picker = started();
        RecyclerView list = picker.findViewById(R.id.recyclerView);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        waitFor(() -> adapter.getData().size() > 0);
        for (int i = 0; i < adapter.getData().size(); i++) {
            if (((StudentEntity) adapter.getData().get(i)).getStName().equals(name)) {
                click(row(list, i));
                return;
            }
        }
        fail("no student " + name);
    }

    /** The dialog fragment with the tag, shown by the activity or one of its fragments, or null. */
    public static DialogFragment dialog(Activity activity, String tag) {
        List<FragmentManager> managers = new ArrayList<>();
        managers.add(((FragmentActivity) activity).getSupportFragmentManager());
        for (int i = 0; i < managers.size(); i++) {
            Fragment found = managers.get(i).findFragmentByTag(tag);
            if (found != null) {
                return (DialogFragment) found;
            }
            for (Fragment fragment : managers.get(i).getFragments()) {
                managers.add(fragment.getChildFragmentManager());
            }
        }
        return null;
    }

    /** In the school-year dialog the screen opened, picks the year and the term ("L" or "N"). */
    public static void pickEduYear(Activity activity, String year, String period) {
        View dialog = dialog(activity, "EduYearDialog").getDialog().getWindow().getDecorView();
        RecyclerView years = dialog.findViewById(R.id.recyclerView);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) years.getAdapter();
        waitFor(() -> adapter.getData().size() > 0);
        for (int i = 0; i < adapter.getData().size(); i++) {
            if (((EduYear) adapter.getData().get(i)).getValue().equals(year)) {
                click(row(years, i));
            }
        }
        click(dialog.findViewById("L".equals(period) ? R.id.lastPeriodTV : R.id.nextPeriodTV));
        click(dialog.findViewById(R.id.confirmBTN));
    }

    /** Hands the photo picker's result listener the files a user would have picked. */
    public static void pickPhotos(String... names) throws IOException {
        List<LocalMedia> picked = new ArrayList<>();
        for (String name : names) {
            File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
            }
            LocalMedia media = new LocalMedia();
            media.setCompressPath(file.getPath());
            picked.add(media);
        }
        PictureSelectionConfig.listener.onResult(picked);
    }

    /** Sets the date/time picker the app opened to "yyyy-MM-dd HH:mm" and confirms it. */
    public static void pickTime(String time) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        int[] t = Arrays.stream(time.split("[- :]")).mapToInt(Integer::parseInt).toArray();
        for (View view : descendants(dialog.getWindow().getDecorView())) {
            if (view instanceof DatePicker) {
                ((DatePicker) view).updateDate(t[0], t[1] - 1, t[2]);
            } else if (view instanceof TimePicker) {
                ((TimePicker) view).setHour(t[3]);
                ((TimePicker) view).setMinute(t[4]);
            }
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** In the bottom sheet the app opens, taps the item with that text once it shows. */
    public static void pickSheetItem(String text) {
        View[] item = new View[1];
        waitFor(() -> (item[0] = sheetItem(text)) != null);
        while (!item[0].isClickable()) {
            item[0] = (View) item[0].getParent();
        }
        click(item[0]);
    }

    private static View sheetItem(String text) {
        if (ShadowDialog.getLatestDialog() == null) {
            return null;
        }
        View decor = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        decor.layout(0, 0, 1080, decor.getMeasuredHeight());
        for (View view : descendants(decor)) {
            if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
                return view;
            }
        }
        return null;
    }

    static List<View> descendants(View view) {
        List<View> views = new ArrayList<>();
        views.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                views.addAll(descendants(((ViewGroup) view).getChildAt(i)));
            }
        }
        return views;
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
