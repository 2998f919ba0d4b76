/*
 * Shows a teacher's workbench: a refreshable list of content entries, with a header holding the
 * class label, a row of template tabs, a banner, the newest notice title and an unread dot, and a
 * footer holding the workBottom button. initView builds the header, footer and tab adapter.
 * initData then calls onRequestData(true), which fires the tab, banner, notice and dot requests
 * and one content request. When the tab answer arrives it selects the first template and asks for
 * content again. Every request reads the class at UserManager's option index, and
 * selectParadiseId, selectParadiseIndex and pageToken are shared between the tab clicks, the
 * callbacks and the footer button.
 */
package com.melmemex.ystjs.ui.main.work;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.melmemex.basemodule.utils.Utils;
import com.melmemex.ystjs.AppContext;
import com.melmemex.ystjs.R;
import com.melmemex.ystjs.api.HttpApi;
import com.melmemex.ystjs.bean.ContentEntity;
import com.melmemex.ystjs.bean.MsgEntity;
import com.melmemex.ystjs.bean.PageInfo;
import com.melmemex.ystjs.bean.TeacherClassEntity;
import com.melmemex.ystjs.bean.TemplateEntity;
import com.melmemex.ystjs.callback.JsonCallback;
import com.melmemex.ystjs.callback.model.MyResponse;
import com.melmemex.ystjs.callback.model.UrlSet;
import com.melmemex.ystjs.common.fragment.RefreshRecyclerFragment;
import com.melmemex.ystjs.instance.UserManager;
import com.melmemex.ystjs.ui.activity.ClassActivityFragment;
import com.melmemex.ystjs.ui.activity.ClassActivityListFragment;
import com.melmemex.ystjs.ui.browser.BrowserFragment;
import com.melmemex.ystjs.ui.classImage.ClassImageUploadFragment;
import com.melmemex.ystjs.ui.comment.EditCommentFragment;
import com.melmemex.ystjs.ui.leave.StudentLeaveFragment;
import com.melmemex.ystjs.ui.main.MainHomeHeaderView;
import com.melmemex.ystjs.ui.main.adapter.ContentAdapter;
import com.melmemex.ystjs.ui.main.bean.entity.BannerInfo;
import com.melmemex.ystjs.ui.message.AppMessageFragment;
import com.melmemex.ystjs.ui.myclass.MyClassStudent;
import com.melmemex.ystjs.ui.outschool.StudentInoutSchoolFragment;
import com.melmemex.ystjs.utils.toast.ToastUtils;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 工作台
 */
public class WorkFragment extends RefreshRecyclerFragment<ContentAdapter> {
    /**
     * Built in initView and set as the list header. The response callbacks write the banner,
     * notice title and dot into it, so it has to exist by the time an answer arrives.
     */
    private MainHomeHeaderView headerView;
    private MainHomeBottomView bottomView;
    /**
     * The last tab list received from the server. Each successful tab answer that is not empty
     * replaces it.
     */
    private ArrayList<TemplateEntity> templateEntities;
    private TabAdapter mTabAdapter;
    /**
     * Id of the chosen template. It stays null until the first tab answer or tab click. getContent
     * sends it, and TabAdapter.convert compares each row against it.
     */
    private String selectParadiseId;
    /**
     * selectParadiseId and selectParadiseIndex must always describe the same tab in mTabAdapter.
     */
    private RecyclerView mTabRecyclerView;
    /**
     * Position of the chosen tab in mTabAdapter. The tab click listener uses it to redraw the
     * previous row, and the workBottom click uses it to read the tab's name.
     */
    private int selectParadiseIndex;

    @Override
    protected ContentAdapter getAdapter() {
        return new ContentAdapter(this);
    }

    /**
     * A full reload: tabs, banner, notice and dot, then content for the current pageToken.
     */
    @Override
    protected void initData() {
        onRequestData(true);
    }


    @Override
    protected void initView() {
        headerView = new MainHomeHeaderView(mActivity);
        headerView.setCallBack(this);
        headerView.setOnChildClickListener(this);
        bottomView = new MainHomeBottomView(mActivity);
        bottomView.setOnChildClickListener(this);
        TextView descTV = headerView.findViewById(R.id.descTV);
        // The label is grade name followed by class name for the class at the option index. That
        // index must be inside the teacher's class list, or get throws.
        descTV.setText(UserManager.getInstance().getTeacherEntity().getList().get(UserManager.getInstance()
                .getOption()).getGradeName() + UserManager.getInstance().getTeacherEntity().getList().get(UserManager.getInstance().getOption()).getClassName());
        //如果只有一个班级不要下拉按钮
        if (UserManager.getInstance().getTeacherEntity().getList().size() == 1) {
            // Clears every compound drawable on the label, so with exactly one class no dropdown
            // arrow is drawn.
            descTV.setCompoundDrawables(null, null, null, null);
        }
        mTabRecyclerView = headerView.findViewById(R.id.recyclerView1);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(AppContext.context());
        // Lays the tab row out horizontally so it scrolls sideways above the content list.
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        mTabRecyclerView.setLayoutManager(linearLayoutManager);
        mTabAdapter = new TabAdapter();
        mTabRecyclerView.setAdapter(mTabAdapter);
        mTabAdapter.setOnItemClickListener((adapter, view, position) -> {
            // The old index is redrawn before it is overwritten. Otherwise that row would never be
            // rebound and would stay marked. Example: tab 0 is selected and tab 2 is tapped. Rows
            // 0 and 2 are both rebound, and convert then marks only row 2, because its id now
            // equals selectParadiseId.
            mTabAdapter.notifyItemChanged(selectParadiseIndex);
            selectParadiseId = mTabAdapter.getItem(position).getId();
            selectParadiseIndex = position;
            mTabAdapter.notifyItemChanged(selectParadiseIndex);
            // A tab change always restarts at page 1. Any answer still coming for the previous tab
            // is dropped by the template check in getContent.
            pageToken = 1;
            getContent(pageToken);
            mTabRecyclerView.smoothScrollToPosition(position);
        });
        // Header and footer belong to the content adapter, so they scroll together with the
        // entries.
        mAdapter.setHeaderView(headerView);
        mAdapter.setFooterView(bottomView);
    }

    @Override
    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        // The position comes from the adapter's click callback. A null item is ignored.
        ContentEntity item = mAdapter.getItem(position);
        if (null == item) {
            return;
        }
        // Opens the entry's web page. For example, id 42 gives API_HOST_WEB followed by
        // "content.html?id=42".
        BrowserFragment.show(mActivity, "新闻详情", UrlSet.API_HOST_WEB + String.format("content.html?id=%s", item.getId()));
    }

    @Override
    protected void onRequestData(boolean isReload) {
        // Only a reload fetches tabs, banner, notice and dot. Content is fetched either way.
        if (isReload) {
            getActivityTab();
            getBanner();
            getDot();
        }
        // On a reload this asks for the template that is still selected. When the tab answer then
        // picks the first template, getContent runs again, and the template check drops this
        // earlier answer if the selection changed.
        getContent(pageToken);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        if (id == R.id.descTV) {
            // Builds a sheet listing every class of the teacher. Each item's tag is its list
            // index, parsed back into the option index when tapped.
            QMUIBottomSheet.BottomListSheetBuilder classSheet = new QMUIBottomSheet.BottomListSheetBuilder(mActivity)
                    .setOnSheetItemClickListener(new QMUIBottomSheet.BottomListSheetBuilder.OnSheetItemClickListener() {
                        @Override
                        public void onClick(QMUIBottomSheet dialog, View itemView, int position, String tag) {
                            // Switching class sets the new option first, because initData and the
                            // label that follows both read it.
                            UserManager.getInstance().setOption(Integer.parseInt(tag));
                            initData();
                            TextView descTV = headerView.findViewById(R.id.descTV);
                            descTV.setText(UserManager.getInstance().getTeacherEntity().getList().get(UserManager.getInstance().getOption()).getGradeName() + UserManager.getInstance().getTeacherEntity().getList().get(UserManager.getInstance().getOption()).getClassName());
                            dialog.dismiss();
                        }
                    });
            showWaitDialog();

            for (int i = 0; i < UserManager.getInstance().getTeacherEntity().getList().size(); i++) {
                TeacherClassEntity entity = UserManager.getInstance().getTeacherEntity().getList().get(i);
                // Item text is school, grade and class name. For example, the third class gets tag
                // "2", and tapping it sets option 2.
                classSheet.addItem(entity.getSchoolName() + entity.getGradeName() + entity.getClassName(), i + "");
            }
            hideWaitDialog();
            classSheet.build().show();
        } else if (id == R.id.workBottom) {
            // Needs the tab list to hold selectParadiseIndex, so the tabs must have loaded before
            // this button is used.
            ClassActivityListFragment.showModel(mActivity,selectParadiseId,mTabAdapter.getItem(selectParadiseIndex).getName());
        } else if (id == R.id.messageTV || id == R.id.messagePointIV) {
            AppMessageFragment.show(mActivity);
        } else if (id == R.id.buttonGroupInoutTV) {
            // Each class feature below opens only when the current class's type equals
            // "TEACHER_JOB_2". Otherwise a toast says that only the head teacher may do this.
            if (UserManager.getInstance().getTeacherEntity().getList().get(UserManager.getInstance().getOption()).getType().equals("TEACHER_JOB_2"))
                StudentInoutSchoolFragment.show(mActivity);
            else
                ToastUtils.showShort("只有班主任才可以进行操作");
        } else if (id == R.id.buttonGroupStudentTV) {
            if (UserManager.getInstance().getTeacherEntity().getList().get(UserManager.getInstance().getOption()).getType().equals("TEACHER_JOB_2"))
                MyClassStudent.show(mActivity);
            else
                ToastUtils.showShort("只有班主任才可以进行操作");
        } else if (id == R.id.buttonGroupImageTV) {
            if (UserManager.getInstance().getTeacherEntity().getList().get(UserManager.getInstance().getOption()).getType().equals("TEACHER_JOB_2"))
                ClassImageUploadFragment.show(mActivity);
            else
                ToastUtils.showShort("只有班主任才可以进行操作");
        } else if (id == R.id.buttonGroupActivityTV) {
            if (UserManager.getInstance().getTeacherEntity().getList().get(UserManager.getInstance().getOption()).getType().equals("TEACHER_JOB_2"))
                ClassActivityFragment.show(mActivity);
            else
                ToastUtils.showShort("只有班主任才可以进行操作");
        } else if (id == R.id.buttonGroupLeaveTV) {
            if (UserManager.getInstance().getTeacherEntity().getList().get(UserManager.getInstance().getOption()).getType().equals("TEACHER_JOB_2"))
                StudentLeaveFragment.show(mActivity);
            else
                ToastUtils.showShort("只有班主任才可以进行操作");
        } else if (id == R.id.buttonGroupPingyuTV) {
            if (UserManager.getInstance().getTeacherEntity().getList().get(UserManager.getInstance().getOption()).getType().equals("TEACHER_JOB_2"))
                EditCommentFragment.show(mActivity);
            else
                ToastUtils.showShort("只有班主任才可以进行操作");
        }
    }

    /**
     * Sends two independent requests for the current class: the banners, and the newest notice.
     */
    private void getBanner() {
        Map<String, String> region = new HashMap<>();
        // The school, grade and class ids all come from the class at the current option index.
        region.put("schoolId", UserManager.getInstance().getTeacherEntity().getList().get(UserManager.getInstance().getOption()).getSchoolId());
        region.put("gradeId", UserManager.getInstance().getTeacherEntity().getList().get(UserManager.getInstance().getOption()).getGradeId());
        region.put("classId", UserManager.getInstance().getTeacherEntity().getList().get(UserManager.getInstance().getOption()).getClassId());
        region.put("showType", "T1");
        HttpApi.post(UrlSet.GET_BANNER, new JSONObject(region), new JsonCallback<MyResponse>() {
            @Override
            public void onSuccess(Response<MyResponse> response) {
                ArrayList<BannerInfo> infoArrayList = Utils.fromJsonList(response.body().getData(), BannerInfo.class);
                // A null or empty banner list is replaced by one placeholder banner, so the header
                // never receives an empty list.
                if (infoArrayList != null && infoArrayList.size() > 0) {
                    headerView.setBannerData(infoArrayList);
                } else {
                    List<BannerInfo> values = new ArrayList<>();
                    BannerInfo bannerInfo = new BannerInfo();
                    bannerInfo.setFullName("?");
                    bannerInfo.setImgUrl("https://assets.example/app_default.png");
                    values.add(bannerInfo);
                    headerView.setBannerData(values);
                }
            }

            @Override
            public void onError(Response<MyResponse> response) {
            }
        });

        //获取新公告列表
        Map<String, Object> map = new HashMap<>();
        // One notice on the first page is enough, since only the newest title is shown in
        // messageTV.
        map.put("pageSize", 1);
        map.put("pageNumber", 1);
        HttpApi.post(UrlSet.POST_MSG_SEARCH_PAGE, new JSONObject(map), new JsonCallback<MyResponse>() {
            @Override
            public void onSuccess(Response<MyResponse> response) {
                // The status is compared as the string "200". Any other status leaves messageTV as
                // it was.
                if (response.body().getStatus().equals("200")) {
                    // The data is turned back into JSON and parsed again with a Gson that reads
                    // dates in "yyyy-MM-dd HH:mm:ss" form, which gives a typed PageInfo of
                    // MsgEntity.
                    String json = new Gson().toJson(response.body().getData());
                    Gson gson = new GsonBuilder()
                            .setDateFormat("yyyy-MM-dd HH:mm:ss")
                            .create();
                    PageInfo<MsgEntity> msgEntityPageInfo = gson.fromJson(json, new TypeToken<PageInfo<MsgEntity>>() {
                    }.getType());
                    // With no notices, messageTV keeps whatever text it already had.
                    if (msgEntityPageInfo.getList() != null && msgEntityPageInfo.getList().size() > 0) {
                        TextView messageTV = headerView.findViewById(R.id.messageTV);
                        messageTV.setText(msgEntityPageInfo.getList().get(0).getTitle());
                    }
                }
            }

            @Override
            public void onError(Response<MyResponse> response) {
            }
        });
    }

    /**
     * Loads the template tabs for the current class's school. A non-empty answer replaces the
     * tabs, selects the first one and reloads content from page 1. An empty answer leaves the tabs
     * and the selection unchanged.
     */
    private void getActivityTab() {
        HttpParams httpParams = new HttpParams();

        httpParams.put("schoolId", UserManager.getInstance().getTeacherEntity().getList().get(UserManager.getInstance().getOption()).getSchoolId());

        HttpApi.get(UrlSet.GET_INDEX_TEMPLATE, httpParams, new JsonCallback<MyResponse>() {
            @Override
            public void onSuccess(Response<MyResponse> response) {
                templateEntities = Utils.fromJsonList(response.body().getData(), TemplateEntity.class);
                if (!Utils.isEmpty(templateEntities)) {
                    mTabAdapter.setNewInstance(templateEntities);
                    // Id and index are set together so that they keep naming the same tab.
                    selectParadiseId = templateEntities.get(0).getId();
                    selectParadiseIndex = 0;
                    pageToken = 1;
                    getContent(pageToken);
                }
            }

            @Override
            public void onError(Response<MyResponse> response) {
            }
        });
    }

    /**
     * 主页小红点
     */
    private void getDot() {
        // Runs on every full reload and on every onResume, so the dot is refreshed when the user
        // comes back from another screen.
        HttpApi.get(UrlSet.POST_SYSMSGBROWSE_NUMBER, null, new JsonCallback<MyResponse>() {
            @Override
            public void onSuccess(Response<MyResponse> response) {
                super.onSuccess(response);
                // Only the exact string "0" hides the dot. Any other value shows it, and an error
                // or a refusal, which has no value, hides it.
                if (response.body().getData() == null || response.body().getData().equals("0")) {
                    headerView.findViewById(R.id.main_message_dot).setVisibility(View.GONE);
                } else {
                    headerView.findViewById(R.id.main_message_dot).setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(Response<MyResponse> response) {
                // A failed request hides the dot.
                headerView.findViewById(R.id.main_message_dot).setVisibility(View.GONE);
                super.onError(response);
            }
        });
    }

    /**
     * Asks for one page of up to 10 entries for the chosen template and the current class. The ids
     * go in a nested searchParams object next to pageNumber and pageSize.
     */
    private void getContent(int pageToken) {
        // The template asked for: an answer that comes after another template was chosen can't
        // overwrite that template's list.
        final String templateId = selectParadiseId;
        Map<String, Object> params = new HashMap<>();
        // This is the method parameter, which shadows the pageToken field.
        params.put("pageNumber", pageToken);
        params.put("pageSize", "10");
        Map<String, String> map = new HashMap<>();
        map.put("templateId", "" + selectParadiseId);
        map.put("schoolId", UserManager.getInstance().getTeacherEntity().getList().get(UserManager.getInstance().getOption()).getSchoolId());
        map.put("gradeId", UserManager.getInstance().getTeacherEntity().getList().get(UserManager.getInstance().getOption()).getGradeId());
        map.put("classId", UserManager.getInstance().getTeacherEntity().getList().get(UserManager.getInstance().getOption()).getClassId());
        params.put("searchParams", map);
        HttpApi.post(UrlSet.GET_INDEX_CONTENT, new JSONObject(params), new JsonCallback<MyResponse>() {
            @Override
            public void onSuccess(Response<MyResponse> response) {
                // Refreshing ends for every answer, including ones dropped below, so the spinner
                // always stops.
                endRefreshing();
                // A refused page, or one for a template no longer chosen, changes nothing.
                if (!response.body().getStatus().equals("200") || !TextUtils.equals(templateId, selectParadiseId)) {
                    return;
                }
                // Same round trip as the notice parse, but with a plain Gson, into a PageInfo of
                // ContentEntity.
                String json = new Gson().toJson(response.body().getData());
                PageInfo<ContentEntity> contentPageInfo = new Gson().fromJson(json, new TypeToken<PageInfo<ContentEntity>>() {
                }.getType());
                if (!Utils.isEmpty(contentPageInfo.getList())) {
                    // The page replaces the list rather than adding to it. The footer button shows
                    // only for a full page. For example, 7 entries hide it and 10 show it.
                    mAdapter.setNewInstance(contentPageInfo.getList());
                    if (contentPageInfo.getList().size() < 10) {
                        bottomView.findViewById(R.id.workBottom).setVisibility(View.GONE);
                    } else {
                        bottomView.findViewById(R.id.workBottom).setVisibility(View.VISIBLE);
                    }
                } else {
                    // An empty page hides the button and clears the list, so entries from the
                    // previous template or class are not kept.
                    bottomView.findViewById(R.id.workBottom).setVisibility(View.GONE);
                    mAdapter.setNewInstance(new ArrayList<>());
                }
            }

            @Override
            public void onError(Response<MyResponse> response) {
                // On error only the refresh state ends, and the current list stays.
                endRefreshing();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Updates only the dot, not the list or the tabs.
        getDot();
    }

    /**
     * One row per template. It starts empty until the tab answer arrives.
     */
    private class TabAdapter extends BaseQuickAdapter<TemplateEntity, BaseViewHolder> {
        public TabAdapter() {
            super(R.layout.adapter_main_paradise_header_tab, new ArrayList<>());
        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, TemplateEntity item) {
            TextView title = helper.findView(R.id.tabNameTV);
            title.setText(item.getName());
            // With no chosen id, row 0 is marked. Otherwise only the row whose id matches is
            // marked. Every bind sets the selected state explicitly, so a recycled row never keeps
            // a stale mark.
            if (TextUtils.isEmpty(selectParadiseId) && helper.getAdapterPosition() == 0) {
                title.setSelected(true);
            } else if (!TextUtils.isEmpty(selectParadiseId) && selectParadiseId.equals(item.getId())) {
                title.setSelected(true);
            } else {
                title.setSelected(false);
            }
        }
    }

    /**
     * Paging is off. The list shows only the single page that getContent puts in.
     */
    @Override
    protected boolean isLoadMore() {
        return false;
    }

    @Override
    protected boolean isNavigationBar() {
        return false;
    }

}
