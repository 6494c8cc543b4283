/*
 * Server address and request query fragments. Each fragment is a bare query string with no leading
 * ? or &, so it is appended to SERVER_URL, which already ends in api.php?. Any further parameters
 * must start with &, as CheckUpdate does for type=1.
 */
package com.belmevia.common;

public class ConstantsUrl {

    public final static String BASE_URL = "https://www.server.example";
    /**
     * Example: SERVER_URL + LOGIN_URL yields BASE_URL followed by
     * /api.php?_R=Modules&_M=JDI&_C=Person&_A=login.
     */
    public final static String SERVER_URL = BASE_URL + "/api.php?";

    /**
     * Served by the App module's Document controller, unlike the JDI fragments below, which use
     * _R=Modules.
     */
    public final static String LIST_URL = "_R=App&_M=Common&_C=Document&_A=lists";


    /**
     * CATEGORY_ values 1 through 6 are distinct ints, so each one can be compared directly against
     * a numeric category.
     */
    public final static int CATEGORY_PRACTICE = 1;

    public final static int CATEGORY_GUIDE = 2;

    public final static int CATEGORY_POLICY = 3;

    public final static int CATEGORY_DOWNLOAD = 4;

    public final static int CATEGORY_ACTIVITY = 5;//活动

    public final static int CATEGORY_NOTICE = 6;//通知


    //JDI
    public final static String REGIST_URL = "_R=Modules&_M=JDI&_C=Person&_A=register";

    public final static String LOGIN_URL = "_R=Modules&_M=JDI&_C=Person&_A=login";

    public final static String JOB_LIST_URL = "_R=Modules&_M=JDI&_C=Recruitment&_A=lists";

    public final static String GET_ACTIVITY_CATEGORY = "_R=Modules&_M=JDI&_C=Recruitment&_A=getZmzxCategory";//获取活动子类目

    public final static String JOB_URL = "_R=Modules&_M=JDI&_C=Recruitment&_A=getRecruitmentByIds";//通过id获取招聘

    /**
     * Uses the App module's User controller rather than JDI.
     */
    public final static String VERIFYPHONE_URL = "_R=App&_M=Common&_C=User&_A=verifyPhoneRegister";

    public final static String STUDENT_BASIC_INFO = "_R=Modules&_M=JDI&_C=Person&_A=student";//获取学生基本信息

    public final static String COMPANY_BASIC_INFO = "_R=Modules&_M=JDI&_C=Person&_A=company";//获取公司基本信息

    public final static String SEND_BAOXIANDAN = "_R=Modules&_M=JDI&_C=Resume&_A=baoxiandan";

    public final static String SEND_INTERVIEW_NOTICE = "_R=Modules&_M=JDI&_C=Resume&_A=sendInterviewNotice";//发送面试通知

    public final static String GET_CONFIG_URL = "_R=Modules&_M=JDI&_C=Person&_A=getConfig";//获取配置

    public final static String NOTICE_URL = "_R=Modules&_M=JDI&_C=Person&_A=get_notices";//获取通知

    public final static String DELETE_NOTICE_URL = "_R=Modules&_M=JDI&_C=Person&_A=deleteNotice";//删除通知

    public final static String STUDENT_RESUME = "_R=Modules&_M=JDI&_C=Resume&_A=getResumes";//获取当前登录学生的简历列表

    public final static String STUDENT_RESUME_BY_ID = "_R=Modules&_M=JDI&_C=Resume&_A=getResumeById";//根据id获取学生简历

    public final static String STUDENT_DEFAULT_RESUME = "_R=Modules&_M=JDI&_C=Resume&_A=setDefault";//设为默认简历

    public final static String STUDENT_DO_RESUME = "_R=Modules&_M=JDI&_C=Resume&_A=doResume";//投递简历

    public final static String COMPANY_RECEVE_RECORD = "_R=Modules&_M=JDI&_C=Resume&_A=getReceiveRecord";//获取该公司所有与之相关的简历

    public final static String GET_RESUME_RECORD = "_R=Modules&_M=JDI&_C=Resume&_A=getResumeRecord";//获取简历投递信息:查看,邀请面试,通知面试,入职,未通过;

    /**
     * Fragments share the _R, _M and _C parameters and differ in _A, which selects the server
     * action.
     */
    public final static String DO_ACTION_RESUME = "_R=Modules&_M=JDI&_C=Resume&_A=changeResumeStatus";//简历操作:简历接收,邀请面试,通知面试(在通知面试中), 入职

    public final static String RETURN = "_R=Modules&_M=JDI&_C=Resume&_A=doProcessInvalid";//贵公司不适合时，点击退回

    public final static String GET_STAFF_URL = "_R=Modules&_M=JDI&_C=Staff&_A=staffs";//获取已经参加了该活动的学生

    public final static String DELETE_STAFF_URL = "_R=Modules&_M=JDI&_C=Staff&_A=delStaffByTopic";//删除学生

    public final static String ADD_STAFF_URL="_R=Modules&_M=JDI&_C=Staff&_A=addStaff";//添加学生

    public final static String GET_RESUME_TIMELINE="_R=Modules&_M=JDI&_C=Resume&_A=getResumeTimeLine";//获取简历时间线
}
