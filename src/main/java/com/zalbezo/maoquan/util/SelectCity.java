/*
 * Builds and caches two province–city–county picker dialogs in static state. One works over the
 * plain lists; the other works over the "1" lists, which can offer a 保密 entry at each level.
 * getaddressinfo or getPerAdress must run first, since they fill the province list, load
 * Zhejiang's cities and Hangzhou's counties, and set model or model1, which the adapters and
 * listeners read. The show methods build each dialog once and return its three wheels, whose
 * listeners clear and refill the shared city and county lists as the selection moves. setDialog
 * and setDialog1 drop a cached dialog so the next show rebuilds it.
 */
package com.zalbezo.maoquan.util;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.zenmelia.teamlibrary.utils.DialogUtil;
import com.zalbezo.maoquan.R;
import com.zalbezo.maoquan.ZYApplication;
import com.zalbezo.maoquan.model.AreaObj;
import com.zalbezo.maoquan.model.CityObj;
import com.zalbezo.maoquan.model.DDModel;
import com.zalbezo.maoquan.widgets.pickerview.adapter.ArrayWheelAdapter;
import com.zalbezo.maoquan.widgets.pickerview.lib.WheelView;
import com.zalbezo.maoquan.widgets.pickerview.listener.OnItemSelectedListener;

import java.util.ArrayList;

public class SelectCity {
	// 地址选择对话框！！
	private static WheelView wv_province;
	private static WheelView wv_city;
	private static WheelView wv_area;
	/**
	 * Cached dialogs; null until the matching show method first runs, and reset to null by
	 * setDialog or setDialog1.
	 */
	private static Dialog placeDialog, placeDialog1;
	/**
	 * Area tree taken from ZYApplication.model; getCity and getArea hold groups of child areas
	 * that are found by their parent id.
	 */
	private static CityObj model, model1;
	/**
	 * These lists are shared by the adapters, the listeners and the returned arrays; they are
	 * cleared and refilled in place and never reassigned.
	 */
	private static ArrayList<DDModel> province_list = new ArrayList<DDModel>();
	private static ArrayList<DDModel> city_list = new ArrayList<DDModel>();
	private static ArrayList<DDModel> couny_list = new ArrayList<DDModel>();
	/**
	 * The "1" lists mirror the plain ones for the picker that offers 保密.
	 */
	private static ArrayList<DDModel> province_list1 = new ArrayList<DDModel>();
	private static ArrayList<DDModel> city_list1 = new ArrayList<DDModel>();
	private static ArrayList<DDModel> couny_list1 = new ArrayList<DDModel>();
	
	private static WheelView wv_province1;
	private static WheelView wv_city1;
	private static WheelView wv_area1;
	
	 /**
	  * Fills the plain lists with every province, the cities of 浙江省 and the counties of 杭州市, and
	  * returns them as [provinces, cities, counties]. Each lookup is an indexOf with a probe
	  * holding only a name or pid, so it matches through the equals of DDModel or AreaObj; if
	  * nothing matches, indexOf gives -1 and get throws.
	  */
	 public static ArrayList<DDModel>[] getaddressinfo(Context cxt)
	    {
			province_list.clear();
			province_list.addAll(ZYApplication.province_list);
			model = ZYApplication.model;
			DDModel model1 = new DDModel();
			model1.setAreaname("浙江省");
			String provinceid = province_list.get(province_list.indexOf(model1))
					.getAreaid();
			AreaObj obj = new AreaObj();
			obj.setPid(provinceid);// 根据省份id
			city_list.clear();
			// Picks the city group whose pid is Zhejiang's id and copies its children.
			city_list.addAll(model.getCity().get(model.getCity().indexOf(obj)).getList());
			
			DDModel model2 = new DDModel();
			model2.setAreaname("杭州市");
			String cityid = city_list.get(city_list.indexOf(model2))
					.getAreaid();
			AreaObj obj2 = new AreaObj();
			obj2.setPid(cityid);// 根据城市id
			couny_list.clear();
			couny_list.addAll(model.getArea().get(model.getArea().indexOf(obj2)).getList());
			
			 // get(0) needs the Hangzhou group to hold at least one county; a leading 不限 entry is
			 // dropped.
			 if ("不限".equals(couny_list.get(0)
					.getAreaname())){
				 couny_list.remove(0);
			 }
			ArrayList<DDModel>[]ar=new ArrayList[3];
			ar[0]=province_list;
			ar[1]=city_list;
			ar[2]=couny_list;
			return ar;
	    }
	 /**
	  * Same as getaddressinfo for the "1" lists, but with a 保密 province of id "100000" put first.
	  * With N provinces in ZYApplication.province_list, the list holds N + 1, and every real
	  * province sits one index later than in province_list.
	  */
	 public static ArrayList<DDModel>[] getPerAdress(Context cxt){
		 DDModel bm = new DDModel();
		 bm.setAreaid("100000");
		 bm.setAreaname("保密");
		  province_list1.clear();
		   province_list1.add(bm);
		   province_list1.addAll(ZYApplication.province_list);
			model1 = ZYApplication.model;
			DDModel model2 = new DDModel();
			model2.setAreaname("浙江省");
			String provinceid = province_list1.get(province_list1.indexOf(model2))
					.getAreaid();
			AreaObj obj = new AreaObj();
			obj.setPid(provinceid);// 根据省份id
			city_list1.clear();
			city_list1.addAll(model1.getCity().get(model1.getCity().indexOf(obj)).getList());
			
			DDModel model3 = new DDModel();
			model3.setAreaname("杭州市");
			String cityid = city_list1.get(city_list1.indexOf(model3))
					.getAreaid();
			AreaObj obj2 = new AreaObj();
			obj2.setPid(cityid);// 根据城市id
			couny_list1.clear();
			couny_list1.addAll(model1.getArea().get(model1.getArea().indexOf(obj2)).getList());
			
			 if ("不限".equals(couny_list1.get(0)
					.getAreaname())){
				 couny_list1.remove(0);
			 }
			ArrayList<DDModel>[]ar=new ArrayList[3];
			ar[0]=province_list1;
			ar[1]=city_list1;
			ar[2]=couny_list1;
			return ar;
			
	 }
	 
	/**
	 * Built only on the first call; later calls just show the cached dialog, so the first call's
	 * cxt and listener stay in effect until setDialog1 clears it. The layout's year, month and day
	 * wheels serve as province, city and county.
	 */
	public static WheelView[] showPerPlace(Context cxt,
			OnClickListener listener) {
		if (placeDialog1 == null) {// 创建一个dialog
			View view = LayoutInflater.from(cxt).inflate(
					R.layout.dia_picker_time, null);
			placeDialog1 = DialogUtil.getDialog(cxt, view);
			wv_province1 = (WheelView) view.findViewById(R.id.wv_year);
			wv_city1 = (WheelView) view.findViewById(R.id.wv_month);
			wv_area1 = (WheelView) view.findViewById(R.id.wv_day);
			TextView btnCancel = (TextView) view.findViewById(R.id.btnCancel);
			btnCancel.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					placeDialog1.dismiss();

				}
			});// 取消地址选择对话框！
			TextView btnSubmit = (TextView) view.findViewById(R.id.btnSubmit);
			// Submit is left to the caller, which reads the selection from the returned wheels.
			btnSubmit.setOnClickListener(listener);
			wv_province1.setAdapter(new ArrayWheelAdapter<DDModel>(province_list1));
			wv_province1.setCyclic(true);
			wv_province1.setHide(true);
			wv_province1.setOnItemSelectedListener(new OnItemSelectedListener() {
				@Override
				public void onItemSelected(int index) {
					// Picking 保密 ("100000") gives a single 保密 city "100100", which in turn gives a
					// single 保密 county "100101". Any other province loads its cities by pid and
					// resets to the first one. That city's counties are loaded when a group
					// exists; otherwise the county list stays empty.
					String provinceid = province_list1.get(index).getAreaid();
					AreaObj obj = new AreaObj();
					obj.setPid(provinceid);// 根据省份id
					city_list1.clear();
					//如果是保密
					if(provinceid.equals("100000")){
						DDModel bm = new DDModel();
						bm.setAreaid("100100");
						bm.setAreaname("保密");
						city_list1.add(bm);
					}else{
						city_list1.addAll(model1.getCity().get(model1
								.getCity().indexOf(obj)).getList());
					}
					wv_city1.setAdapter(new ArrayWheelAdapter<DDModel>(
							city_list1));
					wv_city1.setCurrentItem(0);
					String cityid = city_list1.get(0).getAreaid();
					AreaObj obj2 = new AreaObj();
					obj2.setPid(cityid);// 根据城市id获取区县
					couny_list1.clear();
					if(cityid.equals("100100")){
						DDModel bm = new DDModel();
						bm.setAreaid("100101");
						bm.setAreaname("保密");
						couny_list1.add(bm);
					}else if(model1.getArea().indexOf(obj2)!=-1){
						couny_list1.addAll(model1.getArea().get(model1
								.getArea().indexOf(obj2)).getList());
					}
					// The isEmpty check keeps get(0) from failing when no county group matched.
					if (!couny_list1.isEmpty() && "不限".equals(couny_list1.get(0)
							.getAreaname())) {
						couny_list1.remove(0);
					}

					wv_area1.setAdapter(new ArrayWheelAdapter<DDModel>(
							couny_list1));
					wv_area1.setCurrentItem(0);
					wv_province1.setEnabled(true);
				}
			});
			wv_city1.setAdapter(new ArrayWheelAdapter<DDModel>(city_list1));
			wv_city1.setCyclic(true);
			wv_city1.setHide(true);
			wv_city1.setOnItemSelectedListener(new OnItemSelectedListener() {
				@Override
				public void onItemSelected(int index) {
					couny_list1.clear();
					// Same county refill as in the province listener, driven by the chosen city
					// instead of the first one.
					String cityid = city_list1.get(index).getAreaid();
					AreaObj obj2 = new AreaObj();
					obj2.setPid(cityid);// 根据城市id获取区县
					if(cityid.equals("100100")){
						DDModel bm = new DDModel();
						bm.setAreaid("100101");
						bm.setAreaname("保密");
						couny_list1.add(bm);
					}else if(model1.getArea().indexOf(obj2)!=-1){
						couny_list1.addAll(model1.getArea().get(model1
								.getArea().indexOf(obj2)).getList());
					}

					if (!couny_list1.isEmpty() && "不限".equals(couny_list1.get(0)
							.getAreaname())) {
						couny_list1.remove(0);
					}
					wv_area1.setAdapter(new ArrayWheelAdapter<DDModel>(
							couny_list1));
					wv_area1.setCurrentItem(0);
					wv_city1.setEnabled(true);
					wv_province1.setEnabled(true);
				}
			});
			wv_area1.setAdapter(new ArrayWheelAdapter<DDModel>(couny_list1));
			wv_area1.setCyclic(true);
			wv_area1.setHide(true);
			wv_area1.setOnItemSelectedListener(new OnItemSelectedListener() {
				@Override
				public void onItemSelected(int index) {
					wv_city1.setEnabled(true);
					wv_province1.setEnabled(true);
					wv_area1.setEnabled(true);
				}
			});
			wv_province1.setWv(wv_city1, wv_area1);
			wv_city1.setWv(wv_province1, wv_area1);
			wv_area1.setWv(wv_province1, wv_city1);
			// The county wheel is hidden, though its list is still kept in step with the city.
			wv_area1.setVisibility(View.GONE);
			// 按名称寻找省份、城市、区县的索引值，设为当前位置
			DDModel model2 = new DDModel();
			model2.setAreaname("浙江省");
			wv_province1.setCurrentItem(province_list1.indexOf(model2));
			DDModel model3 = new DDModel();
			model3.setAreaname("杭州市");
			wv_city1.setCurrentItem(city_list1.indexOf(model3));
			DDModel model4 = new DDModel();
			model4.setAreaname("西湖区");
			wv_area1.setCurrentItem(couny_list1.indexOf(model4));
		}
		placeDialog1.show();
		WheelView[] ar = new WheelView[3];
		ar[0] = wv_province1;
		ar[1] = wv_city1;
		ar[2] = wv_area1;
		return ar;
	}
	 
	/**
	 * Same dialog as showPerPlace, built over the plain lists with no 保密 entries; getaddressinfo
	 * must have filled those lists and set model.
	 */
	public static WheelView[] showPlaceDialog(Context cxt,
			OnClickListener listener) {
		if (placeDialog == null) {// 创建一个dialog
			View view = LayoutInflater.from(cxt).inflate(
					R.layout.dia_picker_time, null);
			placeDialog = DialogUtil.getDialog(cxt, view);
			wv_province = (WheelView) view.findViewById(R.id.wv_year);
			wv_city = (WheelView) view.findViewById(R.id.wv_month);
			wv_area = (WheelView) view.findViewById(R.id.wv_day);
			TextView btnCancel = (TextView) view.findViewById(R.id.btnCancel);
			btnCancel.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					placeDialog.dismiss();

				}
			});// 取消地址选择对话框！
			TextView btnSubmit = (TextView) view.findViewById(R.id.btnSubmit);
			btnSubmit.setOnClickListener(listener);
			wv_province.setAdapter(new ArrayWheelAdapter<DDModel>(province_list));
			wv_province.setCyclic(true);
			wv_province.setHide(true);
			wv_province.setOnItemSelectedListener(new OnItemSelectedListener() {
				@Override
				public void onItemSelected(int index) {
					String provinceid = province_list.get(index).getAreaid();
					AreaObj obj = new AreaObj();
					obj.setPid(provinceid);// 根据省份id
					city_list.clear();
					// The pid must match a city group; a -1 from indexOf makes get throw.
					city_list.addAll(model.getCity().get(model
							.getCity().indexOf(obj)).getList());
					wv_city.setAdapter(new ArrayWheelAdapter<DDModel>(
							city_list));
					wv_city.setCurrentItem(0);
					String cityid = city_list.get(0).getAreaid();
					AreaObj obj2 = new AreaObj();
					obj2.setPid(cityid);// 根据城市id获取区县
					couny_list.clear();
					if(model.getArea().indexOf(obj2)!=-1){
						couny_list.addAll(model.getArea().get(model
								.getArea().indexOf(obj2)).getList());
					}
					if (!couny_list.isEmpty() && "不限".equals(couny_list.get(0)
							.getAreaname())) {
						couny_list.remove(0);
					}

					wv_area.setAdapter(new ArrayWheelAdapter<DDModel>(
							couny_list));
					wv_area.setCurrentItem(0);
					wv_province.setEnabled(true);
				}
			});
			wv_city.setAdapter(new ArrayWheelAdapter<DDModel>(city_list));
			wv_city.setCyclic(true);
			wv_city.setHide(true);
			wv_city.setOnItemSelectedListener(new OnItemSelectedListener() {
				@Override
				public void onItemSelected(int index) {
					couny_list.clear();
					String cityid = city_list.get(index).getAreaid();
					AreaObj obj2 = new AreaObj();
					obj2.setPid(cityid);// 根据城市id获取区县
					// Here the 不限 check sits inside the found branch, so a city with no group
					// leaves the county list empty.
					if(model.getArea().indexOf(obj2)!=-1){
						couny_list.addAll(model.getArea().get(model
								.getArea().indexOf(obj2)).getList());
						if ("不限".equals(couny_list.get(0)
								.getAreaname())) {
							couny_list.remove(0);
						}
					}
					wv_area.setAdapter(new ArrayWheelAdapter<DDModel>(
							couny_list));
					wv_area.setCurrentItem(0);
					wv_city.setEnabled(true);
					wv_province.setEnabled(true);
				}
			});
			wv_area.setAdapter(new ArrayWheelAdapter<DDModel>(couny_list));
			wv_area.setCyclic(true);
			wv_area.setHide(true);
			wv_area.setOnItemSelectedListener(new OnItemSelectedListener() {
				@Override
				public void onItemSelected(int index) {
					wv_city.setEnabled(true);
					wv_province.setEnabled(true);
					wv_area.setEnabled(true);
				}
			});
			wv_province.setWv(wv_city, wv_area);
			wv_city.setWv(wv_province, wv_area);
			wv_area.setWv(wv_province, wv_city);
			// The county wheel is hidden, as in showPerPlace.
			wv_area.setVisibility(View.GONE);
			// 按名称寻找省份、城市、区县的索引值，设为当前位置
			DDModel model1 = new DDModel();
			model1.setAreaname("浙江省");
			wv_province.setCurrentItem(province_list.indexOf(model1));
			DDModel model2 = new DDModel();
			model2.setAreaname("杭州市");
			wv_city.setCurrentItem(city_list.indexOf(model2));
			DDModel model3 = new DDModel();
			model3.setAreaname("西湖区");
			wv_area.setCurrentItem(couny_list.indexOf(model3));
		}
		placeDialog.show();
		WheelView[] ar = new WheelView[3];
		ar[0] = wv_province;
		ar[1] = wv_city;
		ar[2] = wv_area;
		return ar;
	}
	
	/**
	 * Requires showPlaceDialog to have run, since placeDialog is null before that and after
	 * setDialog.
	 */
	public static void hideDialog(){
		placeDialog.dismiss();
	}
	
	/**
	 * Requires showPerPlace to have run, since placeDialog1 is null before that and after
	 * setDialog1.
	 */
	public static void hideDialog1(){
		placeDialog1.dismiss();
	}
	
	public static Dialog getDialog1(){
		return placeDialog1;
	}
	
	public static void showDialog1(){
		placeDialog1.show();
	}
	
	public static void showDialog(){
		placeDialog.show();
	}
	
	public static Dialog getDialog(){
		return placeDialog;
	}
	/**
	 * The next showPlaceDialog then inflates a new view with new wheels, bound to that call's
	 * context and listener, while the lists keep their contents.
	 */
	public static void setDialog(){
		placeDialog=null;
	}
	
	public static void setDialog1(){
		placeDialog1=null;
	}

}
