/*
 * Central table of server endpoint addresses. The host comes from the JVM system property
 * ystjs.server, with a built-in default, and BASE_URL appends wxt/api/. Every endpoint constant is
 * BASE_URL plus a service path such as uaa, edu, school, platform, mdm or aliyun. These constants
 * are static final but not compile-time constants, so they are concatenated once at class
 * initialization. The property must therefore be set before UrlSet is first loaded.
 */
package com.melmemex.ystjs.callback.model;

public class UrlSet {
    // 应用服务器
     public static String API_HOST_WEB = System.getProperty("ystjs.server", "https://www.school-api.example/");
     public static String BASE_URL = System.getProperty("ystjs.server", "https://www.school-api.example/") + "wxt/api/";

    // 获取广告图路径
    public static final String GET_BANNER =  BASE_URL + "edu/app/teacher/getBanner";
    // 登录接口
    public static final String POST_LOGIN = BASE_URL + "uaa/oauth/teacherLogin";
    // 获取登录用户信息
    public static final String GET_USER_INFO = BASE_URL + "uaa/oauth/teacherToken";
    // 查询教师信息
    public static final String GET_TEACHER_INFO = BASE_URL + "school/app/teacher/getByToken";
    // 首页模版
    public static final String GET_INDEX_TEMPLATE = BASE_URL + "edu/app/teacher/getTemplate";
    // 首页消息新闻等
    public static final String GET_INDEX_CONTENT = BASE_URL + "edu/app/teacher/getContentPage";
    // 首页教师签到 判断是否需要请假
    public static final String POST_CHECK_LEAVE = BASE_URL + "edu/app/teacher/checkLeave";
    // 获取年份列表
    public static final String GET_YEAR_GETLIST = BASE_URL + "edu/app/parent/year";
    // 家长留言列表
    public static final String GET_PARENT_NOTES = BASE_URL + "edu/app/teacher/getParentNotes";
    /**
     * Belongs with the parent-notes group but targets the getParents path, not getParentNotes.
     */
    public static final String GET_PARENT_NOTES_NUM = BASE_URL + "edu/app/teacher/getParents";
    // 班级 / 查询班级
    public static final String GET_SELECT_CLASS_STUDENT = BASE_URL + "school/app/teacher/selectMyClass";
    /**
     * Resolves to the same searchStudent URL as GET_TEACHER_SEARCH_STUDENT further down. Likewise
     * the selectMyClass constant above equals GET_SELECT_CLASS, and GET_INDEX_TEMPLATE equals
     * POST_TEACHER_GET_TEMPLATE, so editing one path leaves its twin pointing at the old address.
     */
    public static final String GET_SEARCH_CLASS_STUDENT = BASE_URL + "school/app/teacher/searchStudent";
    // 批量 / 审批家长留言
    public static final String GET_APPROVE_NOTE = BASE_URL + "edu/app/teacher/approveNote";

    // 请假审批首页 / 家长请假查询
    public static final String POST_PARENT_LEAVES = BASE_URL + "edu/app/teacher/getParentLeaves";

    // message / 系统消息查询
    public static final String POST_MSG_SEARCH_PAGE = BASE_URL + "platform/app/msg/teacher/searchPage";
    // 系统消息浏览记录
    public static final String POST_SYSMSGBROWSE_SAVE = BASE_URL + "platform/app/sysmsgbrowse/teacher/save";
    /**
     * Uses the same sysmsgbrowse/teacher service as the save endpoint above, with getUnView as its
     * last segment.
     */
    public static final String POST_SYSMSGBROWSE_NUMBER = BASE_URL + "platform/app/sysmsgbrowse/teacher/getUnView";

    // 上传文件
    public static final String POST_UPLOAD_FILE = BASE_URL + "aliyun/aliyunOss/upload";

    // 上传用户头像
    public static final String POST_TEACHER_UPDATE_USER = BASE_URL + "platform/app/teacher/updateUser";

    // 获取家校热线
    public static final String GET_HOT_LINE = BASE_URL + "platform/app/parent/getHotline";

    // 更改手机号
    public static final String POST_TEACHER_UPDATE_MOBILE = BASE_URL + "platform/app/teacher/updateMobile";
    // 修改密码
    public static final String POST_TEACHER_UPDATE_PASSWORD = BASE_URL + "platform/app/teacher/updatePassword";

    // 教师请假
    public static final String POST_TEACHER_SAVE_LEAVE = BASE_URL + "edu/app/teacher/saveLeave";

    // 查询学生的考勤请假数据
    public static final String POST_TEACHER_LEAVE_LIST = BASE_URL + "edu/app/teacher/getStudentLeaves";

    // 成绩/成绩模块(选择班级)
    public static final String GET_SELECT_CLASS = BASE_URL + "school/app/teacher/selectMyClass";
    // 申请列表
    public static final String POST_TEACHER_NOTES = BASE_URL + "edu/app/teacher/getNotes";
    // 学生简介详情
    public static final String GET_STUDENT_SEARCH_BY_ID = BASE_URL + "school/app/teacher/searchById";

    // 课程查询
    public static final String POST_COURSE_SEARCH_PARAM = BASE_URL + "mdm/app/course/searchByParam";


    // 成绩分析
    public static final String GET_TYPE_LIST = BASE_URL + "edu/app/parent/getTypeList";

    // 查询成绩
    public static final String POST_TEACHER_SCORE = BASE_URL + "edu/app/teacher/getScore";

    // 根据班号获取班级下学生的信息
    public static final String GET_TEACHER_SEARCH_STUDENT = BASE_URL + "school/app/teacher/searchStudent";

    // 提交老师留言
    public static final String POST_TEACHER_SAVE_NOTE = BASE_URL + "edu/app/teacher/saveNote";
    // 查询老师留言
    public static final String POST_TEACHER_GET_NOTES = BASE_URL + "edu/app/teacher/getTeacherNotes";

    /**
     * 关于相册的工作
     */
    // 添加班级相册 / 相册昵称
    public static final String POST_TEACHER_SAVE_CLASS_PHOTO = BASE_URL + "edu/app/teacher/saveClassPhoto";
    // 保存相册
    public static final String POST_TEACHER_SAVE_PHOTO_ALBUM = BASE_URL +  "edu/app/photoalbum/save";
    // 获取教师班级列表
    public static final String GET_TEACHER_THCLASS = BASE_URL + "school/app/teacher/getThClass";
    // 根据班级Id获取相册
    public static final String POST_TEACHER_GET_CLASS_PHOTO = BASE_URL + "edu/app/teacher/getMyBanner";
    // 查询班级相册 （获取班级相册）
    public static final String POST_TEACHER_GET_PHOTO_ALBUM = BASE_URL + "edu/app/photoalbum/searchByPage";
    /**
     * These three live under the photoalbum service path, like the album list query above.
     */
    public static final String POST_TEACHER_GET_COMMENT_LIST = BASE_URL + "edu/app/photoalbum/getCommentList";
    /**
     * Holds the same URL as GET_TEACHER_GET_PHOTO_INFO below. The POST or GET prefix in these
     * names sets nothing, since the calling request decides the HTTP method.
     */
    public static final String POST_TEACHER_GET_INFO = BASE_URL + "edu/app/photoalbum/getInfo";
    /**
     * Shares the photoalbum service with delAlbum below; the two differ only in the last path
     * segment.
     */
    public static final String GET_TEACHER_DELETE_COMMENT = BASE_URL + "edu/app/photoalbum/delAlbumComment";
    // 删除班级相册
    public static final String GET_TEACHER_DELETE_ALBUM = BASE_URL + "edu/app/photoalbum/delAlbum";
    // 获取相册信息
    public static final String GET_TEACHER_GET_PHOTO_INFO = BASE_URL + "edu/app/photoalbum/getInfo";


    /*教师端的部分功能*/
    //发布相关数据的模版或者数据
    public static final String POST_TEACHER_GET_TEMPLATE = BASE_URL + "edu/app/teacher/getTemplate";

    //获取用户的模版
    public static final String POST_TEACHER_GET_USER_TEMPLATE = BASE_URL + "edu/app/teacher/getUserTemplate";

    // 保存发布的内容
    public static final String POST_TEACHER_SAVE_CONTENT = BASE_URL + "edu/app/teacher/saveContent";

    //个人发布的新闻
    public static final String POST_TEACHER_MY_CONTENT_PAGE = BASE_URL + "edu/app/teacher/getMyContentPage";

    //获取手机验证码
    public static final String GET_SEND_CODE = BASE_URL +"aliyun/mobile_code_send/sendCodeYun";

    //获取版本升级数据
    public static final String LOGIN_BRAND_APP_VERSION = BASE_URL + "platform/app/brand/version/getLasest";

    //删除发布的内容
    public static final String GET_DELETE_CONTENT= BASE_URL + "edu/app/teacher/deleteContent";
    /**
     * 删除教师端的首页轮播图
     * */
    public static final String POST_DELETE_BANNERS = BASE_URL + "edu/app/teacher/deleteBanners";

    // 宿舍列表 / 房间列表
    public static final String GET_LIST_DORMITORY_BY_TEACHER_ID = BASE_URL + "school/app/dormitory/searchListById";
    /**
     * Unlike the dormitory list, which uses school/app/dormitory, this uses the teacher service
     * path, so the two grouped endpoints do not share a prefix.
     */
    public static final String GET_ROOM_LIST_BY_DORMID = BASE_URL + "school/app/teacher/getRoomsByDormId";

    //教师端需要的几个新的模块，宿舍管理相关模块
    public static final String GET_STUDENT_LIST_BY_ROOMID = BASE_URL + "school/app/teacher/searchStudentsByRoomId";
    public static final String POST_SAVE_PATROL_DORM = BASE_URL + "school/app/teacher/savePatrolDorm";
    public static final String POST_STUDENT_INOUT = BASE_URL + "school/app/teacher/getStuInoutPage";
    /**
     * Paged in/out query like POST_STUDENT_INOUT but under the dormAdmin service path; with
     * BASE_URL b it resolves to b + school/app/dormAdmin/dormGetStuInoutPage.
     */
    public static final String POST_STUDENT_INOUT_DORMITORY = BASE_URL + "school/app/dormAdmin/dormGetStuInoutPage";
    /*考勤打卡部分*/
    public static final String GET_ATTENDANCE = BASE_URL + "school/app/getAttendance";
    /*考勤模块*/
    //查询学生寝室信息
    public static final String GET_SEARCH_STUDENT_ROOM = BASE_URL + "school/app/teacher/searchStudentRoom";
    //查询学生档案详情
    public static final String GET_STUDENT_DETAIL = BASE_URL + "school/app/teacher/studentDetail";
    //查询晚点名详情
    public static final String GET_PATROL_DETAIL = BASE_URL + "school/app/teacher/getPatrolDetail";

    //学生外出记录分页查询
    public static final String POST_STU_OUT_PAGE = BASE_URL + "school/app/teacher/getStuOutPage";




}
