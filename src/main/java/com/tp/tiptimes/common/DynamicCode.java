/*
 * Gives a controller its layout id from its C annotation, binds its IB_ fields to views by name,
 * and turns a request description into an ActionInfo queued on ThreadPoolManager. The table from
 * name to view id is loaded once per process in the constructor, and bind reads it.
 */
package com.tp.tiptimes.common;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.tp.tiptimes.annotation.C;
import com.tp.tiptimes.controller.Controller;
import com.tp.tiptimes.util.L;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/** 
 * 控制器的布局、控件绑定与请求
 */

public class DynamicCode {

	/**
	 * 应用 R.id 的名字 -> id
	 */
	public static Map<String, Integer> viewIdMap;

	private Controller controller;

	public DynamicCode(Controller controller) {
		this.controller = controller;
		// The controller must be a Fragment attached to an activity or a Context itself; anything
		// else fails here.
		Context context = controller instanceof Fragment ? ((Fragment) controller).getActivity() : (Context) controller;
		loadViewIds(context.getPackageName());
	}

	private static synchronized void loadViewIds(String packageName) {
		// Later calls return at once, whatever package they pass. A failed load leaves the map
		// null, so the next constructor tries again.
		if (viewIdMap != null) {
			return;
		}
		Map<String, Integer> map = new HashMap<String, Integer>();
		try {
			for (Field field : Class.forName(packageName + ".R$id").getFields()) {
				map.put(field.getName(), field.getInt(null));
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		viewIdMap = map;
	}

	public int getLayoutId() {
		// Throws NullPointerException when the controller class carries no C annotation.
		return controller.getClass().getAnnotation(C.class).Layout();
	}

	public String getModuleName() {
		return controller.getClass().getSimpleName();
	}

	/**
	 * 字段 IB_xxx 绑定到 id 为 ui_xxx 的控件
	 */
	public void bind() {
		// Walks up from the concrete class until it reaches Activity or Fragment, so IB_ fields
		// declared in superclasses are bound too.
		for (Class cls = controller.getClass(); cls != null && cls != Activity.class && cls != Fragment.class; cls = cls.getSuperclass()) {
			for (Field field : cls.getDeclaredFields()) {
				if (!field.getName().startsWith("IB_")) {
					continue;
				}
				// IB_job_com_name looks up ui_job_com_name; when no such id exists, the field is
				// logged and left unchanged.
				Integer id = viewIdMap.get("ui_" + field.getName().substring(3));
				if (id == null) {
					L.e(L.TAG, field.getName() + " 没有对应的控件 ui_" + field.getName().substring(3));
					continue;
				}
				try {
					field.setAccessible(true);
					field.set(controller, controller.findViewById(id));
				} catch (IllegalAccessException e) {
					throw new RuntimeException(e);
				}
			}
		}
	}

	public void actionPerformed(ActionDeal actionDeal, DynamicDeal dynamicDeal, DataParser dataParser,
			ParamParser paramParser, ParameterMap parameterMap) {
		if (dynamicDeal == null) {
			return;
		}
		// 复制参数, 请求在线程池中进行时调用者可以继续改它
		ParameterMap map = new ParameterMap();
		if (parameterMap != null) {
			map.putAll(parameterMap);
		}
		ActionInfo info = new ActionInfo(controller, actionDeal, dynamicDeal,
				dataParser == null ? new JDIDataParser() : dataParser,
				paramParser == null ? new JDIParamParser() : paramParser, map);
		if (actionDeal instanceof FileUpLoadActionDeal) {
			((FileUpLoadActionDeal) actionDeal).setActionInfo(info);
		}
		ThreadPoolManager.getInstance().addActionTask(info);
	}
}
