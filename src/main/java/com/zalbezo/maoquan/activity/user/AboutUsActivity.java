/*
 * Shows one of three server-provided text pages in a web view, chosen by the "data" extra: "1" for
 * about us, "2" for the privacy policy and "3" for the terms of use. initViews sets the matching
 * title and requests the content. onTaskSuccess unescapes the returned HTML and loads it. Any
 * other value sets no title and sends no request, so the page stays blank.
 */
package com.zalbezo.maoquan.activity.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenmelia.teamlibrary.net.BaseModel;
import com.zalbezo.maoquan.BaseAppProtocolActivity;
import com.zalbezo.maoquan.R;
import com.zalbezo.maoquan.bill.ProtocolBill;
import com.zalbezo.maoquan.model.IntegralModel;
import com.zalbezo.maoquan.widgets.FramentWebView;

/**
 * 关于我们，隐私政策，使用条款
 *
 */
public class AboutUsActivity extends BaseAppProtocolActivity implements
		View.OnClickListener {

	/**
	 * 左边返回键
	 */
	private ImageView iv_back;

	/***
	 * 标题栏的title
	 */
	private TextView tv_about_us;
	
	/**
	 * 数据展示webview
	 */
	private FramentWebView webView;
	
	/**
	 * Holds the "data" extra. It stays null when the intent carries no extras, and a null value
	 * falls through every branch in initViews.
	 */
	private String type;

	public AboutUsActivity() {
		super(R.layout.act_about_us);
	}

	@Override
	public void getIntentData() {
		if ( getIntent() != null && getIntent().getExtras() != null ) {
			type = (String) getIntent().getExtras().getSerializable("data");
		}
	}

	@Override
	public void findIds() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_about_us = (TextView) findViewById(R.id.tv_about_us);
	}

	@Override
	public void initViews() {
		// The web view is created before the request is sent, so it already exists when
		// onTaskSuccess loads content into it.
		webView = new FramentWebView(this, null);
		if ( "1".equals(type) ) {
			tv_about_us.setText("关于我们");
			ProtocolBill.getInstance().getAboutUs(this, this);
		} else if ( "2".equals(type) ) {
			tv_about_us.setText("隐私政策");
			ProtocolBill.getInstance().getPrivacy(this, this);
		} else if ( "3".equals(type) ) {
			tv_about_us.setText("使用条款");
			ProtocolBill.getInstance().getTerms(this, this);
		}
		
		iv_back.setOnClickListener(this);
	}

	@Override
	public void onTaskSuccess(BaseModel result) {
		// Every response is read as an IntegralModel whose content is HTML, and the request code
		// is not checked. initViews sends at most one request per screen.
		IntegralModel model = (IntegralModel)result.getResult();
		// Content arrives entity-escaped. "&amp;" is replaced after "&lt;" and "&gt;", so
		// "&amp;lt;" becomes the text "&lt;", not "<". The last step forces images to the page
		// width.
		String htmlData = model.getContent()
							   .replaceAll("&quot;", "\"")
				   			   .replaceAll("&lt;", "<")
				   			   .replaceAll("&gt;", ">")
				   			   .replaceAll("&amp;", "&")
				   			   .replaceAll("&qpos;", "'")
				   			   .replaceAll("&nbsp;", " ")
				   			   .replace("<img", "<img width=\"100%\"");
		webView.loadData(htmlData);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;

		}
	}
}
