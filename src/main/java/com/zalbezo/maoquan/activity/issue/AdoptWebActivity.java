/*
 * Shows an adoption web page and lets the user either finish the form or apply to adopt a listed
 * cat. isAdopt and showId come from the "data" map; initViews labels the right button by isAdopt
 * and requests the two page URLs. When they arrive, initWebView configures the WebView and loads
 * adopturl1 for isAdopt "0", adopturl2 otherwise. The right button acts only after the URLs have
 * been received; for "0" it confirms and closes with RESULT_OK, for other values it sends the
 * adopt request with showId and closes when that succeeds.
 */
package com.zalbezo.maoquan.activity.issue;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zenmelia.teamlibrary.net.BaseModel;
import com.zenmelia.teamlibrary.utils.DialogUtil;
import com.zalbezo.maoquan.BaseAppProtocolActivity;
import com.zalbezo.maoquan.R;
import com.zalbezo.maoquan.bill.ProtocolBill;
import com.zalbezo.maoquan.model.AdoptUrlObj;

import java.util.HashMap;

public class AdoptWebActivity extends BaseAppProtocolActivity{
	private WebViewWithProgress mWebViewWithProgress;
	private WebView webView;
	//0：领养猫咪
	private String isAdopt = "";
	private String showId = "";
	/**
	 * Both page URLs stay null until rq_get_adopt_url succeeds.
	 */
	private String adopturl1;
	private String adopturl2;
	public AdoptWebActivity() {
		super(R.layout.act_adopt);
	}

	//获取传入数据
	@Override
	public void getIntentData() {
		// Without extras the map stays empty, leaving isAdopt and showId as empty strings.
		HashMap<String,String> maps = new HashMap<String, String>();
		if (getIntent() != null && getIntent().getExtras() != null)
			maps = (HashMap<String,String>) getIntent().getExtras().getSerializable("data");
		if (maps.get("isAdopt") != null)
			isAdopt = maps.get("isAdopt");
		if (maps.get("showId") != null)
			showId = maps.get("showId");
	}

	//初始化id
	@Override
	public void findIds() {
		mWebViewWithProgress = (WebViewWithProgress) findViewById(R.id.ad_webview);
		webView = mWebViewWithProgress.getWebView();
	}

	//初始化view
	@Override
	public void initViews() {
		initTitle("领养信息");
		mTitle.showLeft();
		if ("0".equals(isAdopt))
			mTitle.setRightText("完成");
		else
			mTitle.setRightText("申请");
		mTitle.getRightText().setTextColor(getResources().getColor(R.color.c6d93b7));
		mTitle.getRightText().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A tap before the URLs arrive, or after their request failed, only shows the
				// network toast.
				if (!TextUtils.isEmpty(adopturl1) || !TextUtils.isEmpty(adopturl2)) {
					if ("0".equals(isAdopt)){
						// For isAdopt "0" no request is made; the listener passed here only closes
						// with RESULT_OK.
						DialogUtil.getAlertDialog(AdoptWebActivity.this,"","申请将交由第三方公益领养组织审核，请确保表格内的 所有问题 都已填写完毕，否则申请会被驳回。","知道了","我再看看",new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								setResult(RESULT_OK);
								finish();
							}
						}).show();
					}else {
						DialogUtil.getAlertDialog(AdoptWebActivity.this,"","是否确认领养？","确定","取消", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								// The adopt request's success, rq_do_adopat, closes this screen in
								// onTaskSuccess.
								ProtocolBill.getInstance().doAdoptCat(AdoptWebActivity.this,AdoptWebActivity.this,showId);
							}
						}).show();

					}
				} else {
					showToast("网络异常");
				}
			}
		});
		// Its success callback both configures the WebView and loads the page.
		getAdoptUrl();
	}

	/**
	 * Runs when the URLs arrive, before the first load: JavaScript and DOM storage on, caching and
	 * saved form data off, and earlier cache, history and form data cleared.
	 */
	private void initWebView() {
		// 设置webview参数
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

		// 不开启缓存
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.getSettings().setAppCacheEnabled(false);
		webView.getSettings().setDatabaseEnabled(false);
		// do not save any form data
		webView.getSettings().setSaveFormData(false);
		// do not save password
		webView.getSettings().setSavePassword(false);
		webView.requestFocus();
		webView.clearCache(true);
		webView.clearHistory();
		webView.clearFormData();
		webView.clearView();
		webView.clearAnimation();
		// 滚动条显示在内容外侧
		webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);

		// 重定向
		webView.setWebViewClient(new WebViewClient() {
			// Every link is loaded into this same WebView; returning true marks the navigation as
			// handled here.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});

	}

	//获取领养网页地址
	private void getAdoptUrl(){
		ProtocolBill.getInstance().getAdoptUrl(this,this);
	}

	@Override
	public void onTaskSuccess(BaseModel result) {
		if ("rq_do_adopat".equals(result.getRequest_code())){
			showToast("申请已提交审核。");
			setResult(RESULT_OK);
			finish();
		}else if ("rq_get_adopt_url".equals(result.getRequest_code())){
			AdoptUrlObj obj = (AdoptUrlObj) result.getResult();
			// Settings are applied before loadUrl so the first page already uses them.
			initWebView();
			adopturl1 = obj.getAdopturl1();
			adopturl2 = obj.getAdopturl2();
			if("0".equals(isAdopt))
				webView.loadUrl(obj.getAdopturl1());
			else
				webView.loadUrl(obj.getAdopturl2());
		}
	}
}
