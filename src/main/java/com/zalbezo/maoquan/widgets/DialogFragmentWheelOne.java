/*
 * Dialog fragment showing one scrolling wheel of strings and returning the chosen entry to its
 * host activity. newInstance stores a DiaMsgObj in the arguments, and onCreateView reads it back.
 * findView fills the wheel from its first list and selects its default item, and refreshView sets
 * the title and stretches the background to the device width. onItemSelected keeps the current
 * text and index, and the confirm button passes both to the host that onAttach stored, which must
 * be a BaseActivity that also implements CheckOneListener.
 */
package com.zalbezo.maoquan.widgets;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenmelia.teamlibrary.ApplicationEx;
import com.zenmelia.teamlibrary.activity.BaseActivity;
import com.zalbezo.maoquan.R;
import com.zalbezo.maoquan.model.DiaMsgObj;
import com.zalbezo.maoquan.widgets.pickerview.adapter.ArrayWheelAdapter;
import com.zalbezo.maoquan.widgets.pickerview.lib.WheelView;
import com.zalbezo.maoquan.widgets.pickerview.listener.OnItemSelectedListener;

import java.util.ArrayList;

public class DialogFragmentWheelOne extends DialogFragment implements View.OnClickListener, OnItemSelectedListener {
    private View view;
    private DiaMsgObj data;
    private LinearLayout ll_bg;
    private TextView tv_title,tv_cancle,tv_sure;
    private WheelView wv_one;
    private String[] mWheelDatas;
    private ArrayList<String> listdata = new ArrayList<>();
    private int defaultitem = 0;
    private String msg;
    /**
     * Stays -1 until the wheel reports a selection, so confirming without scrolling sends the
     * default item's text with index -1.
     */
    private int sel_item = -1;

    private BaseActivity mActivity;

    public static DialogFragmentWheelOne newInstance(DiaMsgObj data) {
        DialogFragmentWheelOne frag = new DialogFragmentWheelOne();
        Bundle bundle = new Bundle();
        // Kept in the arguments Bundle so the data is available again when the system recreates
        // the fragment.
        bundle.putSerializable("data",data);
        frag.setArguments(bundle);
        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE,R.style.DialogStyles);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.dia_frag_form_wheel_one,container,false);
        // Arguments must come from newInstance; without them getArguments() returns null and this
        // line throws.
        data = (DiaMsgObj) getArguments().get("data");
        findView();
        refreshView();
        return view;
    }

    private void findView() {
        ll_bg = view.findViewById(R.id.ll_bg);
        tv_title = view.findViewById(R.id.tv_title);
        tv_sure = view.findViewById(R.id.tv_sure);
        tv_sure.setOnClickListener(this);
        tv_cancle = view.findViewById(R.id.tv_cancle);
        tv_cancle.setOnClickListener(this);

        wv_one = view.findViewById(R.id.wv_one);
        mWheelDatas = new String[data.getList_1().length];
        mWheelDatas = data.getList_1();
        // Reading index 0 requires a non-empty list; the value is overwritten below once the
        // default item is known.
        msg = mWheelDatas[0];
        listdata.clear();
        for (int i = 0; i < mWheelDatas.length; i++) {
            listdata.add(mWheelDatas[i]);
        }
        wv_one.setAdapter(new ArrayWheelAdapter<String>(listdata));
        wv_one.setCyclic(false);
        defaultitem = data.getDefaultitem();
        // defaultitem must lie inside the list because it also indexes mWheelDatas directly; a
        // 3-item list accepts 0 to 2.
        wv_one.setCurrentItem(defaultitem);
        msg = mWheelDatas[defaultitem];
        wv_one.setOnItemSelectedListener(this);
    }

    private void refreshView() {
        tv_title.setText(data.getTitle());
        android.view.ViewGroup.LayoutParams lp = ll_bg.getLayoutParams();
        // Forces the background to the full device width reported by ApplicationEx, overriding the
        // width declared in the layout.
        lp.width = ApplicationEx.getInstance().getDeviceWidth();
        ll_bg.setLayoutParams(lp);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Attaching to an activity that is not a BaseActivity throws ClassCastException here.
        mActivity = (BaseActivity) activity;
    }

    @Override
    public void onItemSelected(int index) {
        sel_item = index;
        // listdata mirrors mWheelDatas one-to-one, so the wheel index maps directly to its string.
        msg = listdata.get(index);
    }

    @Override
    public void onClick(View v){
        switch (v.getId()) {

            case R.id.tv_cancle:
                dismiss();
                break;
            case R.id.tv_sure:
                // The cast throws ClassCastException if the host does not implement
                // CheckOneListener; only the two-argument ReturnCheckOneMsg is called.
                CheckOneListener take =(CheckOneListener) mActivity;
                take.ReturnCheckOneMsg(msg,sel_item);
                dismiss();
                break;

            }
    }

    public interface CheckOneListener {
        public void ReturnCheckOneMsg(String msg);
        public void ReturnCheckOneMsg(String msg,int index);

    }
}
