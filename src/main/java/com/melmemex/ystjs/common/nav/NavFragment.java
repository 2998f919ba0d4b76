/*
 * Bottom tab bar that switches five tab fragments in a container managed by a FragmentManager
 * passed in from outside. setup needs the view to exist (otherwise select finds null buttons and
 * selects nothing); it stores the manager, container id and two listeners, removes every other
 * fragment that manager holds, then selects the starting tab. Selection runs from select or
 * onClick through doSelect to doTabChanged; each tab fragment is created on its first selection
 * and afterwards detached and reattached rather than recreated. The comment and leave tabs are
 * gated on the current teacher entry's type, and the two notice methods set red-dot counts on
 * those tabs.
 */
package com.melmemex.ystjs.common.nav;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.melmemex.basemodule.instance.UserInfo;
import com.melmemex.ystjs.R;
import com.melmemex.ystjs.bean.TeacherClassEntity;
import com.melmemex.ystjs.instance.UserManager;
import com.melmemex.ystjs.ui.main.comment.CommentFragment;
import com.melmemex.ystjs.ui.main.dorm.DormFragment;
import com.melmemex.ystjs.ui.main.leave.LeaveFragment;
import com.melmemex.ystjs.ui.main.my.MyFragment;
import com.melmemex.ystjs.ui.main.work.WorkFragment;
import com.melmemex.ystjs.utils.toast.ToastUtils;

import java.util.List;

/**
 * <pre>
 * 描述：底部导航栏
 * </pre>
 */
public class NavFragment extends Fragment implements View.OnClickListener {
    /**
     * Used only to instantiate tab fragments.
     */
    private Context mContext;
    private NavigationButton mNavHome;
    private NavigationButton mNavMsg;
    private NavigationButton mNavLeave;
    private NavigationButton mNavMe;
    private NavigationButton mNavSign;
    /**
     * Manager holding the tab fragments in mContainerId; both come from setup, not from this
     * fragment's own child manager.
     */
    private FragmentManager mFragmentManager;
    private int mContainerId;
    /**
     * Tab currently shown; null until the first selection, in which case doSelect skips the
     * deselect step and doTabChanged skips the detach.
     */
    private NavigationButton mCurrentNavButton;

    private OnNavigationReselectListener mOnNavigationReselectListener;
    /**
     * Called on every tab change without a null check, so setup needs a non-null one; the reselect
     * listener may be null.
     */
    private OnNavigationListener mOnNavigationListener;

    public NavFragment(){}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_nav, container, false);
        initView(root);
        return root;
    }

    protected void initView(View root) {
        mNavHome = root.findViewById(R.id.nav_item_home);
        mNavMsg = root.findViewById(R.id.nav_item_msg);
        mNavLeave = root.findViewById(R.id.nav_item_paradise);
        mNavMe = root.findViewById(R.id.nav_item_me);
        mNavSign = root.findViewById(R.id.nav_item_sign);

        // 赋值
        mNavHome.init(R.drawable.main_tab_icon_work,
                R.string.main_tab_name_work,
                WorkFragment.class);
        mNavMsg.init(R.drawable.main_tab_icon_comment,
                R.string.main_tab_name_comment,
                CommentFragment.class);

        mNavLeave.init(R.drawable.main_tab_icon_leave,
                R.string.main_tab_name_leave,
                LeaveFragment.class);
        mNavMe.init(R.drawable.main_tab_icon_my,
                R.string.main_tab_name_my,
                MyFragment.class);
        mNavSign.init(R.drawable.main_tab_icon_sign,
                R.string.main_tab_name_sign,
                DormFragment.class);

        mNavHome.setOnClickListener(this);
        mNavMsg.setOnClickListener(this);
        mNavLeave.setOnClickListener(this);
        mNavMe.setOnClickListener(this);
        mNavSign.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view instanceof NavigationButton) {
            NavigationButton nav = (NavigationButton) view;
            // The comment and leave tabs require the teacher class entry at UserManager's option
            // index to have type TEACHER_JOB_2; otherwise a toast is shown and the current tab
            // stays.
            if(nav.getTag().equals(LeaveFragment.class.getName())||
                nav.getTag().equals(CommentFragment.class.getName())){
                TeacherClassEntity teacherClassEntity = UserManager.getInstance().getTeacherEntity().getList().get(UserManager.getInstance().getOption());
                if(!teacherClassEntity.getType().equals("TEACHER_JOB_2")){
                    ToastUtils.showShort("当前用户没有权限");
                    return;
                }
            }
            doSelect(nav);
        }
    }

    /**
     * Manager and listeners are stored before clearOldFragment and select because both use them;
     * afterwards the manager holds only this bar and the tab fragments it creates.
     */
    public void setup(Context mContext, FragmentManager fragmentManager, int mContainerId, int mtabIndex, OnNavigationReselectListener onNavigationReselectListener, OnNavigationListener onNavigationListener) {
        this.mContext = mContext;
        this.mFragmentManager = fragmentManager;
        this.mContainerId = mContainerId;
        this.mOnNavigationReselectListener = onNavigationReselectListener;
        this.mOnNavigationListener = onNavigationListener;
        clearOldFragment();

        select(mtabIndex);
    }

    /**
     * Indexes 0 to 4 map to the work, comment, leave, my and dorm tabs; other values do nothing.
     * Indexes 1 and 2 repeat onClick's permission check, e.g. select(2) for an entry of another
     * type only shows the toast.
     */
    public void select(int mtabIndex) {
        switch (mtabIndex) {
            case 0:
                if (mNavHome != null) {
                    doSelect(mNavHome);
                }
                break;
            case 1:
                TeacherClassEntity teacherClassEntity = UserManager.getInstance().getTeacherEntity().getList().get(UserManager.getInstance().getOption());
                if(!teacherClassEntity.getType().equals("TEACHER_JOB_2")){
                    ToastUtils.showShort("当前用户没有权限");
                    return;
                }
                if (mNavMsg != null) {
                    doSelect(mNavMsg);
                }
                break;
            case 2:
                TeacherClassEntity teacherClassEntity2 = UserManager.getInstance().getTeacherEntity().getList().get(UserManager.getInstance().getOption());
                if(!teacherClassEntity2.getType().equals("TEACHER_JOB_2")){
                    ToastUtils.showShort("当前用户没有权限");
                    return;
                }
                if (mNavLeave != null) {
                    doSelect(mNavLeave);
                }
                break;
            case 3:
                if (mNavMe != null) {
                    doSelect(mNavMe);
                }
                break;
            case 4:
                if (mNavSign != null) {
                    doSelect(mNavSign);
                }
                break;
        }
    }

    private void clearOldFragment(){
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        List<Fragment> fragments = mFragmentManager.getFragments();
        // commitNow runs only when at least one fragment other than this one was found, and it
        // finishes the removal before select adds the first tab.
        if (ft != null && fragments != null && fragments.size() != 0) {
            boolean doCommitNow = false;
            for(Fragment fragment : fragments){
                if (fragment != this){
                    ft.remove(fragment);
                    doCommitNow = true;
                }
            }
            if(doCommitNow) {
                ft.commitNow();
            }
        }
    }

    /**
     * 完成对底部Tab的选中切换
     * 1.选中的tab必须不能是当前的tab
     * 2.不是当前的则相对应的进行隐藏显示
     * @param newNavButton 新的需要显示的tab
     */
    private void doSelect(NavigationButton newNavButton) {
        // Choosing the current tab again only calls onReselect, with no transaction; otherwise the
        // old button is deselected, the new one is marked, the fragments are swapped, and
        // mCurrentNavButton is updated last.
        NavigationButton oldNavButton = null;
        if (mCurrentNavButton != null) {
            oldNavButton = mCurrentNavButton;
            if (oldNavButton == newNavButton) {
                onReselect(oldNavButton);
                return;
            }
            oldNavButton.setSelected(false);
        }
        newNavButton.setSelected(true);
        doTabChanged(oldNavButton, newNavButton);
        mCurrentNavButton = newNavButton;
    }

    /**
     * Perform the transition operation between two fragments.
     * The old fragment is detached; the new fragment is added
     * if it does not exist yet, otherwise it is attached again.
     * @param oldNavButton The old selected fragment.
     * @param newNavButton The new fragment to be selected.
     */
    private void doTabChanged(NavigationButton oldNavButton, NavigationButton newNavButton) {
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        if (oldNavButton != null) {
            if (oldNavButton.getFragment() != null) {
                //detach：清理掉所有的ui资源，但是fragment依然存在并且管理着状态。
                ft.detach(oldNavButton.getFragment());
            }
        }
        if (newNavButton != null) {
            if (newNavButton.getFragment() == null) {
                // Created with no arguments and added under the button's tag, so the fragment
                // belongs to the manager and stays cached on the button.
                Fragment fragment = Fragment.instantiate(mContext,
                        newNavButton.getClx().getName(), null);

                //添加到FragmentManager，以其管理生命周期
                ft.add(mContainerId, fragment, newNavButton.getTag());

                newNavButton.setFragment(fragment);
            } else {
                //attach：重新利用当前的fragment，重新绘制ui并恢复状态
                ft.attach(newNavButton.getFragment());
            }
            // Position matches select's index for the hosted class, e.g. a DormFragment gives 4;
            // any other class falls back to 0.
            int position = 0;
            if(newNavButton.getFragment() instanceof WorkFragment){
                position = 0;
            }else if(newNavButton.getFragment() instanceof CommentFragment){
                position = 1;
            }else if(newNavButton.getFragment() instanceof LeaveFragment){
                position = 2;
            }else if(newNavButton.getFragment() instanceof MyFragment){
                position = 3;
            }else if(newNavButton.getFragment() instanceof DormFragment){
                position = 4;
            }
            // Runs on every tab change, before the transaction commits, with the new button and
            // its position.
            this.mOnNavigationListener.onReselect(newNavButton, position);
        }
        // commitAllowingStateLoss lets a tab switch go through even after the host has saved its
        // state; that change is then not kept in the saved state.
        ft.commitAllowingStateLoss();
    }

    /**
     * Select the interface callback when the tab is repeated.
     * @param navigationButton Tag
     */
    private void onReselect(NavigationButton navigationButton) {
        // A null reselect listener makes reselection do nothing.
        OnNavigationReselectListener listener = this.mOnNavigationReselectListener;
        if (listener != null) {
            listener.onReselect(navigationButton);
        }
    }

    // 通知 点状态
    public void noticePoint(int count){
        if(this.mNavMsg != null){
            // The count is passed to the button unchanged.
            mNavMsg.showRedDot(count);    // 评论 点状态
        }
    }

    public void noticeLeavePoint(int  count){
        if(this.mNavLeave != null){
            // Also stores the count as text in UserInfo, e.g. 3 becomes "3", but only when the
            // leave button exists.
            UserInfo.getInstance().setLeaveNum(""+count);
            mNavLeave.showRedDot(count);    // 请假 点状态
        }
    }

    public interface OnNavigationReselectListener {
        void onReselect(NavigationButton navigationButton);
    }

    public interface OnNavigationListener {
        void onReselect(NavigationButton navigationButton, int position);
    }

}
