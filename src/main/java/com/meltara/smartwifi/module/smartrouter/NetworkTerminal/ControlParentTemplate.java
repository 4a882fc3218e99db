/*
 * Keeps an in-memory copy of a router's parent-control templates and of which device MACs are
 * bound to them, and updates both through asynchronous NetOpenApi calls. query loads the template
 * list, then each template's detail, and once the last detail returns it loads the device
 * bindings. save, deleteTemplate, setParentControl and deleteParentControl change the router and
 * then patch the cached lists. The one instance from getObj holds the caches, the counters and a
 * single listener, which gets a pause event before remote work and a resume event when that work
 * ends or fails. Static helpers turn weekday sets into int arrays and into display text.
 */
package com.meltara.smartwifi.module.smartrouter.NetworkTerminal;

import com.huawei.netopen.mobile.sdk.ActionException;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.AttachParentControl;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.AttachParentControlTemplate;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.ControlSegment;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.ControlSegment.DAY_OF_WEEK;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.DeleteAttachParentControlResult;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.DeleteAttachParentControlTemplateResult;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.SetAttachParentControlResult;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.SetAttachParentControlTemplateResult;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.UrlFilterPolicy;
import com.meltara.smartwifi.HwNetOpen.NetOpenApi;
import com.meltara.smartwifi.HwNetOpen.NetOpenCallBack;
import com.meltara.smartwifi.utils.Log.LogManager;
import com.meltara.smartwifi.utils.Log.LogType;
import com.lt.wokuan.util.MobileUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 家长控制模板类
 */
public class ControlParentTemplate {

    /**
     * Created lazily by getObj; every caller then shares its caches and listener.
     */
    private static ControlParentTemplate sInstance = null;

    /**
     * Only one listener is held, and setting a new one replaces the old. The code here checks it
     * for null before each use.
     */
    ParentControlEventListener mParentControlEventListener = null;
    /**
     * Cached device bindings. queryAttachParentControlList replaces the whole list, while
     * setParentControl and deleteParentControl patch it in place.
     */
    List<AttachParentControl> mAttachParentControls = new ArrayList<AttachParentControl>();

    String mTemplateName = "";
    int mTotalTemplateCount = 0; //获取控制模板总数
    /**
     * Number of template-detail callbacks that have returned, whether they succeeded or not. It is
     * compared with mTotalTemplateCount to find the end of a query.
     */
    int mFinishCount = 0;
    /**
     * Cached template details, filled by queryTemplateDetail and changed by save and
     * delParentControlTemplate. getTemplates hands out this same list.
     */
    List<AttachParentControlTemplate> mTemplates = new ArrayList<AttachParentControlTemplate>();

    /**
     * deleteTemplate sets this to the number of bindings that use the template being deleted.
     * delParentControl counts up to it before the template itself is removed.
     */
    int mDelTotalCount = 0; //删除总数
    int mCurDelCount = 0; //当前已删除个数

    /**
     * Creation is guarded by the class lock, so concurrent first calls get one instance. Later
     * calls return the same object.
     */
    public static ControlParentTemplate getObj() {
        synchronized (ControlParentTemplate.class) {
            if (sInstance == null)
                sInstance = new ControlParentTemplate();
        }
        return sInstance;
    }

    /**
     * Events raised from NetOpenApi callbacks. onNeedPause and onNeedResume bracket remote work,
     * and onFailed receives the error text from NetOpenApi.getErrorString.
     */
    public static interface ParentControlEventListener {
        void onFailed(String errStr);

        void onSetControl();

        void onDeleteControl();

        void onDeleteTemplate();

        void onSave();

        void onGetTemplateList();

        void onGetAttachTemplate();

        void onNeedPause();

        void onNeedResume();
    }

    /**
     * No-op implementation, so a listener can override just the events it handles.
     */
    public static abstract class ParentControlEventIml implements ParentControlEventListener {

        @Override
        public void onFailed(String errStr) {

        }

        @Override
        public void onSetControl() {

        }

        @Override
        public void onDeleteControl() {

        }

        @Override
        public void onDeleteTemplate() {

        }

        @Override
        public void onSave() {

        }

        @Override
        public void onGetTemplateList() {

        }

        @Override
        public void onGetAttachTemplate() {

        }

        @Override
        public void onNeedPause() {

        }

        @Override
        public void onNeedResume() {

        }
    }

    /**
     * 设置事件监听器，要在界面消失之前删除
     * @param eventListener
     */
    public void setParentControlEventListener(ParentControlEventListener eventListener) {
        mParentControlEventListener = eventListener;
    }

    /**
     * Reports the failure and also sends onNeedResume, so a wait started by notifyWait ends even
     * when the request fails.
     */
    private void notifyError(ActionException ex) {
        if (mParentControlEventListener != null) {
            mParentControlEventListener.onFailed(NetOpenApi.getErrorString(ex));
            mParentControlEventListener.onNeedResume();
        }
    }

    private void notifyWait() {
        if (mParentControlEventListener != null) {
            mParentControlEventListener.onNeedPause();
        }
    }

    private void notifyResume() {
        if (mParentControlEventListener != null) {
            mParentControlEventListener.onNeedResume();
        }
    }

    /**
     * 主动查询模板接口
     */
    public void query() {
        // The pause is signalled here. The matching resume comes from queryAttachParentControlList
        // at the end of the chain, from the empty-list branch, or from notifyError.
        notifyWait();
        queryTemplateList();
    }

    /**
     * 获取某个设备已绑定家长控制模板名
     * @param mac
     * @return 返回模板名，若为空表示无绑定模板
     */
    public String getTemplateName(String mac) {
        String templateName = "";
        // The lookup ignores case, because getAttachParentControl lowercases both sides. A device
        // with no binding yields the empty string, not null.
        AttachParentControl apc = getAttachParentControl(null == mac ? null : mac.toUpperCase());
        if (apc != null) {
            templateName = apc.getTemplateName();
        }
        return templateName;
    }

    /**
     * Returns the first cached binding whose MAC contains the given text once both are lowercased,
     * so a partial MAC also matches. Returns null when nothing matches.
     */
    public AttachParentControl getAttachParentControl(String mac) {
        AttachParentControl control = null;
        if (null != mac) {
            mac = mac.toLowerCase();
        }

        if (mAttachParentControls != null) {
            for (AttachParentControl c : mAttachParentControls) {
                String tempMac = c.getMac();
                if (tempMac.toLowerCase().contains(mac)) {
                    control = c;
                    break;
                }
            }
        }

        return control;
    }

    /**
     * Linear search of the cached templates by exact, case-sensitive name, returning null when
     * absent. templateName must not be null, since equals is called on it.
     */
    public AttachParentControlTemplate getTemplateDetail(String templateName) {
        AttachParentControlTemplate result = null;

        if (mTemplates != null) {
            for (AttachParentControlTemplate temp : mTemplates) {
                if (templateName.equals(temp.getTemplateName())) {
                    result = temp;
                    break;
                }
            }
        }

        return result;
    }

    /**
     * Returns a copy that can be edited before save. The URL and segment lists are new ArrayLists,
     * so adding or removing entries leaves the cached template as it was, but the ControlSegment
     * objects themselves are shared. An unknown name yields a copy of a fresh generateTemplate
     * result instead.
     */
    public AttachParentControlTemplate getCloneTemplateDetail(String templateName) {
        AttachParentControlTemplate result = getTemplateDetail(templateName);
        if (result == null) {
            result = generateTemplate();
        }

        AttachParentControlTemplate newTemplate = new AttachParentControlTemplate();
        newTemplate.setUrlFilterEnable(result.isUrlFilterEnable());
        newTemplate.setTemplateName(result.getTemplateName());
        newTemplate.setUrlFilterPolicy(result.getUrlFilterPolicy());
        List<String> urls = new ArrayList<>();
        if (result.getUrlFilterList() != null) {
            urls.addAll(result.getUrlFilterList());
        }
        newTemplate.setUrlFilterList(urls);

        List<ControlSegment> segments = new ArrayList<>();
        if (result.getControlList() != null) {
            segments.addAll(result.getControlList());
        }
        newTemplate.setControlList(segments);

        return newTemplate;
    }

    private AttachParentControlTemplate generateTemplate() {
        AttachParentControlTemplate newTemplate = new AttachParentControlTemplate();

        // The new name is the current time as 15 digits, from two-digit year down to milliseconds.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyMMddHHmmssSSS");
        Date curDate = new Date();
        String createName = dateFormat.format(curDate); //新模板名
        newTemplate.setTemplateName(createName);

        //设置默认页网址列表设置成黑名单
        newTemplate.setUrlFilterPolicy(UrlFilterPolicy.BLACK_LIST);
        newTemplate.setUrlFilterEnable(true);

        return newTemplate;
    }

    /**
     * 绑定模板前调用检查是否达上限
     * @return
     */
    public boolean checkMaxTemplate() {
        // At most eight templates. With eight cached, a toast is shown and false is returned; with
        // seven, adding one more is allowed.
        if (mTemplates.size() >= 8) {
            String str = "家长控制模板已达上限，无法进行添加操作";
            MobileUtil.showToast(str);
            return false;
        }
        return true;
    }

    /**
     * 检查是否超过URL显示条数上限
     * @param urlFilterList
     * @return
     */
    public boolean checkMaxUrls(List<String> urlFilterList) {
        // The limit is 100 URLs, and a null list passes. With exactly 100 entries the check fails,
        // so a 101st cannot be added.
        if (urlFilterList != null && urlFilterList.size() >= 100) {
            String str = "网址设置已达上限（" + 100 + "条），无法设置";
            MobileUtil.showToast(str);
            return false;
        }
        return true;
    }

    /**
     * 检查是否超过时间段控制个数上限
     * @param controlInfo
     * @return
     */
    public boolean checkMaxTimeControl(List<ControlSegment> controlInfo) {
        // Same rule for time segments with a limit of four: a list of four already blocks a fifth.
        if (controlInfo != null && controlInfo.size() >= 4) {
            String str = "上网时段控制已达上限（" + 4 + "条），无法设置";
            MobileUtil.showToast(str);
            return false;
        }
        return true;
    }

    /**
     * 获取所有模板绑定设备
     */
    public void queryAttachParentControlList() {
        // The binding cache is emptied before the request, so MAC lookups find nothing until the
        // response arrives.
        mTemplateName = "";
        mAttachParentControls.clear();
        NetOpenApi.getInstance().getAttachParentControlList(new NetOpenCallBack<List<AttachParentControl>>() {
            @Override
            public void handle(List<AttachParentControl> controls, ActionException ex) {
                LogManager.log(LogType.I, "sxh_NetOpenApi", "getAttachParentControlList " + NetOpenApi.getExceptionInfo(ex));
                // On success the list is replaced by the response. This is where a full query
                // chain ends with onNeedResume.
                if (controls != null) {
                    mAttachParentControls = controls;
                    if (mParentControlEventListener != null) {
                        mParentControlEventListener.onGetAttachTemplate();
                        mParentControlEventListener.onNeedResume();
                    }
                } else {
                    notifyError(ex);
                }
            }
        });
    }

    public List<AttachParentControlTemplate> getTemplates() {
        return this.mTemplates;
    }

    /**
     * 查询所有模板接口
     */
    private void queryTemplateList() {
        // Both counters restart here, because queryTemplateDetail compares them to decide when the
        // last detail has arrived.
        mTotalTemplateCount = 0;
        mFinishCount = 0;

        mTemplates.clear();
        NetOpenApi.getInstance().getAttachParentControlTemplateList(new NetOpenCallBack<List<AttachParentControlTemplate>>() {
            @Override
            public void handle(List<AttachParentControlTemplate> temps, ActionException ex) {
                LogManager.log(LogType.I, "sxh_NetOpenApi", "getAttachParentControlTemplateList " + NetOpenApi.getExceptionInfo(ex));
                if (temps != null) {
                    mTotalTemplateCount = temps.size();
                    // With no templates, no detail callback will fire. So the list event and
                    // resume are sent here, and the binding list is not queried.
                    if (mTotalTemplateCount == 0) {
                        if (mParentControlEventListener != null) {
                            mParentControlEventListener.onGetTemplateList();
                        }

                        notifyResume();
                    } else {
                        // All detail requests start at once and may reply in any order, so
                        // completion is counted rather than tracked per template.
                        for (int i = 0; i < mTotalTemplateCount; ++i) {
                            queryTemplateDetail(temps.get(i));
                        }
                    }
                } else {
                    notifyError(ex);
                }
            }
        });
    }

    private void queryTemplateDetail(AttachParentControlTemplate temp) {
        NetOpenApi.getInstance().getAttachParentControlTempalte(temp.getTemplateName(), new NetOpenCallBack<AttachParentControlTemplate>(temp) {
            @Override
            public void handle(AttachParentControlTemplate result, ActionException ex) {
                LogManager.log(LogType.I, "sxh_NetOpenApi", "getAttachParentControlTempalte " + NetOpenApi.getExceptionInfo(ex));
                // Counted before the null check, so a failed detail still moves completion
                // forward. That template is simply left out of mTemplates.
                mFinishCount++;

                if (result != null) {
                    mTemplates.add(result);
                }

                // Only the last reply passes this test. For example, with three templates the
                // third reply makes mFinishCount 3, which equals the total.
                if (mFinishCount >= mTotalTemplateCount) {
                    if (mParentControlEventListener != null) {
                        mParentControlEventListener.onGetTemplateList();
                    }

                    // 等模板列表初始化完成再查绑定设备列表
                    queryAttachParentControlList();
                }
            }
        });
    }

    /**
     * 保存对模板的修改
     * @param srcTemplate
     * @param bCreate 表示是否是新建的模板
     */
    public void save(AttachParentControlTemplate srcTemplate, boolean bCreate) {
        List<ControlSegment> segs= srcTemplate.getControlList();
        List<String> urls = srcTemplate.getUrlFilterList();
        // Deletion happens only for an existing template (bCreate false). A newly created template
        // with no segments and no URLs is still sent to the router.
        if (!bCreate && (segs == null || segs.isEmpty())
                && (urls == null || urls.isEmpty())
                ) { //当时间段列表和网址列表都为空时，直接删除模板
            deleteTemplate(srcTemplate);
        } else {
            notifyWait();
            // The template given to the callback constructor is read back below through
            // getBindObject.
            NetOpenApi.getInstance().setAttachParentControlTemplate(srcTemplate, new NetOpenCallBack<SetAttachParentControlTemplateResult>(srcTemplate) {
                @Override
                public void handle(SetAttachParentControlTemplateResult result, ActionException ex) {
                    LogManager.log(LogType.I, "sxh_NetOpenApi", "setAttachParentControlTemplate " + NetOpenApi.getExceptionInfo(ex));
                    // Resume is sent before the outcome is checked; on failure notifyError sends a
                    // second resume.
                    notifyResume();

                    if (result != null && result.isSuccess()) {
                        AttachParentControlTemplate temp = (AttachParentControlTemplate)getBindObject();
                        if (bCreate) { //新建
                            // The caller's own object goes into the cache, so later edits to it
                            // also change the cache.
                            mTemplates.add(temp);
                        } else { //更新某个模板数据
                            // For an update, the name must match an entry already in mTemplates.
                            AttachParentControlTemplate destTemplate = getTemplateDetail(temp.getTemplateName());
                            destTemplate.setUrlFilterEnable(temp.isUrlFilterEnable());
                            destTemplate.setUrlFilterPolicy(temp.getUrlFilterPolicy());
                            destTemplate.setTemplateName(temp.getTemplateName());
                            destTemplate.setUrlFilterList(temp.getUrlFilterList()); //这两个用浅copy
                            destTemplate.setControlList(temp.getControlList());
                        }

                        if (mParentControlEventListener != null) {
                            mParentControlEventListener.onSave();
                        }
                    } else {
                        notifyError(ex);
                    }
                }
            });
        }
    }

    /**
     * 删除模板，先查有哪些设备绑定了该模板，先删设备绑定的模板，
     * 再删模板
     * @param srcTemplate
     */
    public void deleteTemplate(AttachParentControlTemplate srcTemplate) {
        notifyWait();
        mDelTotalCount = 0;
        mCurDelCount = 0;
        // Bindings are fetched fresh from the router here, not taken from mAttachParentControls.
        NetOpenApi.getInstance().getAttachParentControlList(new NetOpenCallBack<List<AttachParentControl>>(srcTemplate) {
            @Override
            public void handle(List<AttachParentControl> controls, ActionException ex) {
                if (controls != null) {
                    AttachParentControlTemplate bindTemp = (AttachParentControlTemplate) getBindObject();
                    List<AttachParentControl> matchs = new ArrayList<>();
                    for (AttachParentControl ap : controls) {
                        // An exact name match picks out the devices bound to this template.
                        if (ap.getTemplateName().equals(bindTemp.getTemplateName())) {
                            matchs.add(ap);
                        }
                    }

                    mDelTotalCount = matchs.size();
                    if (mDelTotalCount == 0) { //当应用给设备的模板数为0时，直接删除模板列表内项
                        delParentControlTemplate(bindTemp.getTemplateName());
                    } else {
                        // Every matching binding is deleted at once; delParentControl removes the
                        // template after the last reply.
                        for (AttachParentControl ap : matchs) {
                            delParentControl(ap);
                        }
                    }
                } else {
                    notifyError(ex);
                }
            }
        });
    }

    /**
     * 删除设备绑定的家长控制模板
     * @param obj
     */
    private void delParentControl(AttachParentControl obj) {
        NetOpenApi.getInstance().deleteAttachParentControl(obj.getMac(), obj.getTemplateName(), new NetOpenCallBack<DeleteAttachParentControlResult>(obj) {
            @Override
            public void handle(DeleteAttachParentControlResult result, ActionException ex) {
                LogManager.log(LogType.I, "sxh_NetOpenApi", "deleteAttachParentControl " + NetOpenApi.getExceptionInfo(ex));
                // Counted whether or not that deletion succeeded, so the template removal still
                // follows. For example, two bound devices give mDelTotalCount 2, and the second
                // reply triggers the removal.
                mCurDelCount++;
                if (mCurDelCount >= mDelTotalCount) { //当删除完成情况
                    // Every matched binding carries the same template name, so whichever callback
                    // finishes last can supply it.
                    AttachParentControl ap = (AttachParentControl) getBindObject();
                    delParentControlTemplate(ap.getTemplateName());
                }
            }
        });
    }

    /**
     * 删除已添加的模板
     * @param name
     */
    private void delParentControlTemplate(final String name) {
        NetOpenApi.getInstance().deleteAttachParentControlTemplate(name, new NetOpenCallBack<DeleteAttachParentControlTemplateResult>(name) {
            @Override
            public void handle(DeleteAttachParentControlTemplateResult result, ActionException ex) {
                LogManager.log(LogType.I, "sxh_NetOpenApi", "deleteAttachParentControlTemplate " + NetOpenApi.getExceptionInfo(ex));
                if (result != null) {
                    // The cached entry is removed before onDeleteTemplate runs, so getTemplates
                    // no longer contains the deleted template inside that callback.
                    String tempName = (String) getBindObject();
                    // Nothing is removed from the cache when the name is not cached.
                    AttachParentControlTemplate obj = getTemplateDetail(tempName);
                    if (obj != null)
                        mTemplates.remove(obj);

                    notifyResume();
                    if (mParentControlEventListener != null) {
                        mParentControlEventListener.onDeleteTemplate();
                    }
                } else {
                    notifyError(ex);
                }
            }
        });
    }

    /**
     * 删除设备绑定的家长控制模板，主动删除，用于界面上删除设备绑定项
     * @param mac
     * @param templateName
     */
    public void deleteParentControl(String mac, String templateName) {
        notifyWait();
        // The mac is bound to the callback and reused to find the cached entry, with the same
        // substring match as getAttachParentControl.
        NetOpenApi.getInstance().deleteAttachParentControl(mac, templateName, new NetOpenCallBack<DeleteAttachParentControlResult>(mac) {
            @Override
            public void handle(DeleteAttachParentControlResult result, ActionException ex) {
                LogManager.log(LogType.I, "sxh_NetOpenApi", "deleteAttachParentControl " + NetOpenApi.getExceptionInfo(ex));
                if (result != null) {
                    if (mAttachParentControls != null) {
                        String mac = (String) getBindObject();
                        AttachParentControl temp = getAttachParentControl(mac);
                        if (temp != null) {
                            mAttachParentControls.remove(temp);
                        }
                    }
                    // Here onDeleteControl fires before the resume event, whereas setParentControl
                    // resumes first.
                    if (mParentControlEventListener != null) {
                        mParentControlEventListener.onDeleteControl();
                    }
                    notifyResume();
                } else {
                    notifyError(ex);
                }
            }
        });
    }

    /**
     * 家长控制模板绑定设备下发
     * @param mac
     * @param templateName
     */
    public void setParentControl(String mac, String templateName) {
        notifyWait();
        //因为下发接口回调事件给的是模板名，并未返回绑定信息，这里绑定的mac和模板名和用户点击绑定下发
        //的一致，所以这里用mac和模板名创建一个AttachParentControl对象随着回调一起给，当下发成功时加入到
        //mAttachParentControls内；
        final AttachParentControl apc = new AttachParentControl();
        apc.setMac(mac);
        apc.setTemplateName(templateName);

        NetOpenApi.getInstance().setAttachParentControl(mac, templateName, new NetOpenCallBack<SetAttachParentControlResult>(apc) {
            @Override
            public void handle(SetAttachParentControlResult result, ActionException ex) {
                if (result != null) {

                    if (mAttachParentControls != null) {
                        AttachParentControl obj = (AttachParentControl)getBindObject();
                        // Any cached binding for this MAC is dropped before the new one is added,
                        // so after a rebind the cache holds one entry for the device.
                        AttachParentControl tempAPC = getAttachParentControl(obj.getMac());
                        if (tempAPC != null) {
                            mAttachParentControls.remove(tempAPC);
                        }
                        mAttachParentControls.add(obj);
                    }

                    notifyResume();
                    if (mParentControlEventListener != null) {
                        mParentControlEventListener.onSetControl();
                    }
                } else {
                    notifyError(ex);
                }
            }
        });
    }

    /**
     * 将int[]数据转换为DAY_OF_WEEK集合，int[]中值表示为星期几，如{1}表示星期一，{1,2,3}：星期一到星期三，
     * 7表示星期天，值为0的项忽略
     * @param week
     * @return
     */
    public static Set<DAY_OF_WEEK> calcDayOfWeekSet(int[] week) {
        // Each entry must lie in 0 to 7, because it indexes the table below, and repeated days
        // collapse in the set. Example: {1, 3, 7, 0} gives DAY_OF_WEEK_1, DAY_OF_WEEK_3 and
        // DAY_OF_WEEK_0.
        Set<DAY_OF_WEEK> set  = new HashSet<>();

        // Index 0 is filled only so that indices line up with day numbers; zero entries are
        // skipped and never reach it.
        DAY_OF_WEEK[] day = new DAY_OF_WEEK[8];
        day[0] = DAY_OF_WEEK.DAY_OF_WEEK_1;
        day[1] = DAY_OF_WEEK.DAY_OF_WEEK_1;
        day[2] = DAY_OF_WEEK.DAY_OF_WEEK_2;
        day[3] = DAY_OF_WEEK.DAY_OF_WEEK_3;
        day[4] = DAY_OF_WEEK.DAY_OF_WEEK_4;
        day[5] = DAY_OF_WEEK.DAY_OF_WEEK_5;
        day[6] = DAY_OF_WEEK.DAY_OF_WEEK_6;
        day[7] = DAY_OF_WEEK.DAY_OF_WEEK_0;

        for (int i = 0, len = week.length; i < len; ++i) {
            if (week[i] != 0) {
                set.add(day[week[i]]);
            }
        }

        return set;
    }

    /**
     * Inverse of calcDayOfWeekSet, producing the layout getWeekDaysDesc compares against: at least
     * seven slots, the day numbers sorted at the front and zeros after. Example: {DAY_OF_WEEK_0,
     * DAY_OF_WEEK_6} becomes {6, 7, 0, 0, 0, 0, 0}.
     */
    public static int[] weekDaysToArray(Set<DAY_OF_WEEK> weekDays) {
        DAY_OF_WEEK[] days = weekDays.toArray(new DAY_OF_WEEK[0]);
        int len = days.length;
        // At least seven slots, so the result lines up with the fixed patterns in getWeekDaysDesc;
        // unused slots stay 0.
        int[] intWeek = new int[Math.max(7, len)];

        for (int i = 0; i < len; ++i) {
            switch (days[i]) {
                case DAY_OF_WEEK_0:
                    intWeek[i] = 7;
                    break;
                case DAY_OF_WEEK_1:
                    intWeek[i] = 1;
                    break;
                case DAY_OF_WEEK_2:
                    intWeek[i] = 2;
                    break;
                case DAY_OF_WEEK_3:
                    intWeek[i] = 3;
                    break;
                case DAY_OF_WEEK_4:
                    intWeek[i] = 4;
                    break;
                case DAY_OF_WEEK_5:
                    intWeek[i] = 5;
                    break;
                case DAY_OF_WEEK_6:
                    intWeek[i] = 6;
                    break;
            }
        }

        // Only the filled part is sorted, because set order is not fixed. Sorting the whole array
        // would move the zeros to the front.
        Arrays.sort(intWeek, 0, len);

        return intWeek;
    }

    /**
     * 将int[]形式的周日期，显示成字符串
     * @param weekDay
     * @return
     */
    public static String getWeekDaysDesc(int[] weekDay) {
        String result = "";

        // The patterns use the zero-padded, sorted form from weekDaysToArray. An unpadded {1, 2,
        // 3, 4, 5} would not match and would fall through to the listing.
        int[] everyDay = {1, 2, 3, 4, 5, 6, 7};
        int[] everyWorkDay = {1, 2, 3, 4, 5, 0, 0};
        int[] everyUnworkDay = {6, 7, 0, 0, 0, 0, 0};

        if (Arrays.equals(everyDay, weekDay)) {
            result = "每天";
        } else if (Arrays.equals(everyWorkDay, weekDay)) {
            result = "工作日";
        } else if (Arrays.equals(everyUnworkDay, weekDay)) {
            result = "非工作日";
        } else {
            // Index 0 is a placeholder so that day numbers index directly. The listing stops at
            // the first 0, and a separator is added only when another day follows. Example: {1, 3,
            // 5, 0, 0, 0, 0} gives the prefix and then three day characters joined by two
            // separators.
            final String[] strWeekDays = {" ", "一", "二", "三", "四", "五", "六", "日"};
            StringBuffer strBfWeekDays = new StringBuffer();
            strBfWeekDays.append("星期");
            for (int i = 0, len = weekDay.length; i < len; ++i) {
                if (weekDay[i] != 0) {
                    strBfWeekDays.append(strWeekDays[weekDay[i]]);
                    if (i + 1 < len && weekDay[i+1] != 0) {
                        strBfWeekDays.append("、");
                    }
                } else {
                    break;
                }
            }
            result = strBfWeekDays.toString();
        }

        return result;
    }

}
