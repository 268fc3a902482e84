/*
 * Shows a UnionPay payment page from HTML carried in the launching intent, and asks the server for
 * the payment state whenever the screen pauses. The HTML entities in the page text are turned back
 * into characters before loading. The state reply becomes an "OK" or "FAIL" extra on a
 * package-limited broadcast for the pay-order action.
 */
package com.zalbezo.maoquan.activity.circle;

import android.content.Intent;

import com.zenmelia.teamlibrary.net.BaseModel;
import com.zenmelia.teamlibrary.widgets.FragmentWebView;
import com.zalbezo.maoquan.BaseAppProtocolActivity;
import com.zalbezo.maoquan.R;
import com.zalbezo.maoquan.bill.ProtocolBill;
import com.zalbezo.maoquan.model.YLPayModel;
import com.zalbezo.maoquan.model.YLStateModel;

/**
 * 银联支付WEB
 */

public class YLWebActivity extends BaseAppProtocolActivity {
    private FragmentWebView webView;
    private YLPayModel yl_msg;
    public YLWebActivity() {
        super(R.layout.act_yl_web);
    }

    @Override
    public void getIntentData() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            // yl_msg stays null without extras; then initViews loads nothing and getYLState sends
            // nothing.
            yl_msg = (YLPayModel) getIntent().getExtras().getSerializable("data");
        }
    }

    @Override
    public void findIds() {
        webView = new FragmentWebView(this, null);
    }

    @Override
    public void initViews() {
        if (yl_msg != null) {
            // &amp; is replaced after &lt; and &gt;, so "&amp;lt;" ends as the text "&lt;" and not
            // "<". Images are stretched to full width.
            String htmlData = yl_msg.getShtmltext().replaceAll("&quot;", "\"")
                    .replaceAll("&lt;", "<").replaceAll("&gt;", ">")
                    .replaceAll("&amp;", "&").replaceAll("&qpos;", "'")
                    .replaceAll("&nbsp;"," ").replace("<img", "<img width=\"100%\"");
            webView.loadData(htmlData);
        }
    }

    private void getYLState(){
        if (yl_msg!=null){
            ProtocolBill.getInstance().getYLState(this,this,yl_msg.getPayno());
        }
    }

    @Override
    public void onTaskSuccess(BaseModel result) {
        if("rq_get_yl_state".equals(result.getRequest_code())){
            YLStateModel ylStateModel = (YLStateModel)result.getResult();
            Intent intent = new Intent();
            intent.setAction("com.zalbezo.maoquan.activity.PayOrderActivity");
            intent.setPackage(getPackageName());
            // Only "1" counts as paid; "0" and any other value send FAIL.
            switch (ylStateModel.getPaystatus()){
                case "0":
                    intent.putExtra("data","FAIL");
                    break;
                case "1":
                    intent.putExtra("data","OK");
                    break;
                default:
                    intent.putExtra("data","FAIL");
                    break;
            }
            sendBroadcast(intent);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Every pause sends a state query, so the result can be broadcast more than once.
        getYLState();
    }
}
