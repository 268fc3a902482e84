/*
 * Shows one system message. getIntentData reads the message id, and initViews asks ProtocolBill
 * for the detail. onTaskSuccess decodes HTML entities in the content and loads the result into a
 * FramentWebView. It then sends the broadcast that makes MessageSysActivity reload its list.
 */
package com.zalbezo.maoquan.activity.message;

import android.content.Intent;
import android.view.View;

import com.zenmelia.teamlibrary.net.BaseModel;
import com.zalbezo.maoquan.BaseAppProtocolActivity;
import com.zalbezo.maoquan.R;
import com.zalbezo.maoquan.bill.ProtocolBill;
import com.zalbezo.maoquan.model.IntegralModel;
import com.zalbezo.maoquan.widgets.FramentWebView;
import com.zalbezo.maoquan.widgets.TitleBar;

/**
 * Description：系统消息详情
 */
public class MessageSystemDetailActivity extends BaseAppProtocolActivity implements View.OnClickListener {

    public MessageSystemDetailActivity() {
        super(R.layout.act_message_system_detail);
    }

    private FramentWebView webView;
    private String msgId;
    @Override
    public void getIntentData() {
        // Without extras msgId stays null, and initViews still sends the detail request with it.
        if (getIntent() == null || getIntent().getExtras() == null) {
            return;
        }
        msgId = (String) getIntent().getExtras().getSerializable("data");
    }

    @Override
    public void findIds() {

    }

    @Override
    public void initViews() {
        TitleBar titleBar = new TitleBar(this);
        titleBar.setTitle("消息详情");
        titleBar.setLeftIcon(R.drawable.btn_back, this);

        // Created before the request is sent, so it exists when onTaskSuccess loads the HTML.
        webView = new FramentWebView(this, null);

        //请求数据
        ProtocolBill.getInstance().getSysMessageDetail(this, this, msgId);
    }

    @Override
    public void onTaskSuccess(BaseModel result) {
        if ("rq_get_message_sys_detail".equals(result.getRequest_code())) {
            IntegralModel data = (IntegralModel) result.getResult();
            // &amp; is decoded after &lt; and &gt;, so "&amp;lt;" ends up as the text "&lt;" and
            // not "<". Every <img gets width 100% so images fit the view.
            String htmlData = data.getContent().replaceAll("&quot;", "\"").replaceAll("&lt;", "<").
                    replaceAll("&gt;", ">").replaceAll("&amp;", "&").replaceAll("&qpos;", "'").replaceAll("&nbsp;", " ").replace("<img", "<img width=\"100%\"");
            webView.loadData(htmlData);


            //刷新系统消息页
            Intent intent = new Intent();
            // Sent after each successful load, so opening a message makes the system message list
            // fetch page 1 again.
            intent.setAction("com.zalbezo.maoquan.activity.message.SysMessageActivity");
            sendBroadcast(intent);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_left:
                finish();
                break;
        }
    }
}
