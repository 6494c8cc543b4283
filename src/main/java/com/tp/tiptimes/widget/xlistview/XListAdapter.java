/*
 * Generic list adapter that fills each row by reflection. For every name in dataBind it finds the
 * view whose id is registered under "item_" plus that name, reads the same-named declared field of
 * the row object, and applies the value according to the view's type. getView and getDropDownView
 * both go through createViewFromResource, which inflates only when no convertView is supplied and
 * then calls bindView. The controller serves both as the Context and as the loader handle for
 * AsyImageView. An optional DoSomeForView callback runs after each bound child view.
 */
package com.tp.tiptimes.widget.xlistview;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tp.tiptimes.common.DynamicCode;
import com.tp.tiptimes.controller.Controller;
import com.tp.tiptimes.util.L;
import com.tp.tiptimes.widget.LabelView;
import com.tp.tiptimes.widget.imageview.AsyImageView;

import java.lang.reflect.Field;
import java.util.List;

public class XListAdapter extends BaseAdapter {

	private Context context;
	
	private List datas;
	
	private int mDropDownResource;

	private int mResource;

	private String[] dataBind;

	private Class cls;

	private LayoutInflater mInflater;

	private DoSomeForView doSomeForView;
	private Controller controller;

	public XListAdapter(Controller controller, List data, Class dataClass,
						int resource, String[] dataBind) {
		this.controller = controller;
		// The controller must also be a Context, or this cast throws ClassCastException.
		this.context = (Context) controller;
		mInflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.datas = data;
		this.cls = dataClass;
		// The row and the drop-down use the same layout.
		this.mDropDownResource = resource;
		this.mResource = resource;
		this.dataBind = dataBind;
	}

	private View createViewFromResource(int position, View convertView,
			ViewGroup parent, int resource) {
		View view;
		if (convertView == null) {
			view = mInflater.inflate(resource, parent, false);
		} else {
			view = convertView;
		}
		bindView(position, view);
		return view;
	}

	private void bindView(int position, View view) {
		// A null item leaves the view untouched, so a recycled view keeps the content of its
		// previous row.
		Object dataSet = datas.get(position);
		if (dataSet == null) {
			return;
		}
		for (String field : dataBind) {
			Integer resourceId = DynamicCode.viewIdMap.get("item_" + field);
			// A missing id skips only this field; the remaining fields are still bound.
			if (resourceId == null) {
				L.e(L.TAG, field + "变量在布局文件中找不到请确保控件存在并且命名合法!");
				continue;
			}
			View v = view.findViewById(resourceId);

			if (v != null) {
				Object o = null;
				try {
					// "lable" has no backing field, so o stays null; for a RelativeLayout this
					// still adds the label.
					if (!field.equals("lable")) {
						// getDeclaredField sees only fields declared in cls itself, not inherited
						// ones. A missing field throws NoSuchFieldException, which is caught
						// below, and only this view is skipped.
						Field fd = cls.getDeclaredField(field);
						fd.setAccessible(true);
						o = fd.get(dataSet);
					}
					if (v instanceof VisiableAndGone) {
						String ds = "null";
						if (o != null) {
							ds = o.toString();
						}
						// false, 0 or null, including a null field, hides the view. For example,
						// an Integer 3 becomes "3" and shows it.
						if (ds.equals("false") || ds.equals("0")
								|| ds.equals("null")) {
							v.setVisibility(View.GONE);
						} else {
							v.setVisibility(View.VISIBLE);
						}
					} else if (v instanceof Checkable) {
						String ds = "null";
						if (o != null) {
							ds = o.toString();
						}
						if (ds.equals("false") || ds.equals("0")
								|| ds.equals("null")) {
							((Checkable) v).setChecked(false);
						} else {
							((Checkable) v).setChecked(true);
						}
					} else if (v instanceof TextView) {
						// A null value is shown as the literal text "null".
						String ds = "null";
						if (o != null) {
							ds = o.toString();
						}
						setViewText((TextView) v, ds);
					} else if (v instanceof AsyImageView) {
						// 如果对象值为一个数字,那么设置本地图片
						if (o instanceof Integer) {
							setViewImage((ImageView) v, (Integer) o);
						} else {
							AsyImageView asm = (AsyImageView) v;
							if (o != null) {
								asm.setTag(o.toString());
								asm.loadImage(controller, o.toString());
								
							}
						}
					} else if (v instanceof ImageView) {
						// Integers are treated as drawable resource ids; other non-null values go
						// through setViewImage(String).
						if (o instanceof Integer) {
							setViewImage((ImageView) v, (Integer) o);
						} else if (o == null) {
							((ImageView) v).setImageDrawable(null);
						} else {
							setViewImage((ImageView) v, o.toString());
						}
					} else if(v instanceof RelativeLayout){
						// The field value is not used here; a red "推荐" label is pinned to the
						// top-left corner.
						LabelView labelView = new LabelView((Context) controller);
						labelView.setText("推荐");

						labelView.setTextSize(16);
						labelView.setBackgroundColor(Color.RED);
						labelView.setTargetView(v, 5, LabelView.Gravity.LEFT_TOP);
					}else {
						// Any other view type throws, and the catch below only prints the trace,
						// so just this child stays unbound.
						throw new IllegalStateException(v.getClass().getName()
								+ " is not a "
								+ " view that can be bounds by this XListAdapter");
					}

					// Runs after each child that bound without an exception, with the row root
					// passed as parentView.
					if (doSomeForView != null) {
						doSomeForView.doSome(position, v, view);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		return createViewFromResource(position, convertView, parent,
				mDropDownResource);
	}

	public int getCount() {
		// A null list counts as empty.
		return datas == null ? 0 : datas.size();
	}

	public Object getItem(int position) {
		return datas.get(position);
	}

	public long getItemId(int position) {
		// Ids are just positions, so they change when the data is reordered.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		return createViewFromResource(position, convertView, parent, mResource);
	}

	public DoSomeForView getDoSomeForView() {
		return doSomeForView;
	}

	public void setDoSomeForView(DoSomeForView doSomeForView) {
		this.doSomeForView = doSomeForView;
	}

	/**
	 * Replaces the list only; observers are not notified here.
	 */
	public void setDatas(List datas) {
		this.datas = datas;
	}

	public void setViewImage(ImageView v, int value) {
		v.setImageResource(value);
	}

	public void setViewImage(ImageView v, String value) {
		try {
			// A numeric string such as "12" is used as a resource id; anything else is parsed as a
			// Uri.
			v.setImageResource(Integer.parseInt(value));
		} catch (NumberFormatException nfe) {
			v.setImageURI(Uri.parse(value));
		}
	}

	public void setViewText(TextView v, String text) {
		v.setText(text);
	}

	/**
	 * 回调给中级定制视图
	 */
	public static interface DoSomeForView {
		void doSome(int position, View childView, View parentView);
	}

	/**
	 * Views implementing this are shown or hidden from the bound value instead of receiving it.
	 */
	public static interface VisiableAndGone {
		void setVisibility(int visible);
	}

}
