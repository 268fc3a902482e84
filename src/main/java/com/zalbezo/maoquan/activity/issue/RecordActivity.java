/*
 * Lists medical records, either fetched page by page from the server when a catId arrives in the
 * launch extras, or kept only in memory starting from any listdata passed in. The type extra
 * decides three things: whether the add button shows, whether pulling is enabled, and which
 * broadcast action carries the edited list. Fetches, deletes and reloads go through ProtocolBill,
 * and their replies come back through onTaskSuccess or onTaskFail, matched by request code.
 * Without a catId, every local add or delete is broadcast with the whole list under yljlData, so
 * the launching screen can keep its copy in step.
 */
package com.zalbezo.maoquan.activity.issue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenmelia.teamlibrary.net.BaseModel;
import com.zalbezo.maoquan.BaseAppProtocolActivity;
import com.zalbezo.maoquan.R;
import com.zalbezo.maoquan.adapter.OnCustomListener;
import com.zalbezo.maoquan.adapter.RecordAdapter;
import com.zalbezo.maoquan.bill.ProtocolBill;
import com.zalbezo.maoquan.model.RecordModel;
import com.zalbezo.maoquan.widgets.TitleBar;

import java.util.ArrayList;
import java.util.HashMap;

/** 记录 */
public class RecordActivity extends BaseAppProtocolActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView>, OnCustomListener {

    private PullToRefreshListView lv_record;
    /**
     * The adapter is built on this list object, so every later change is made in place and
     * followed by notifyDataSetChanged; getIntentData may put the caller's list here, and the
     * reference must not change once initViews has built the adapter.
     */
    private ArrayList<RecordModel> listdata = new ArrayList<>();
    private RecordAdapter adapter;
    /**
     * page is 1-based and is advanced before each request for more rows; sel_item holds the row
     * index of a server delete that is waiting for its reply, and is -1 when none has been sent.
     */
    private int page = 1, sel_item = -1;
    /**
     * Both default to the empty string, and an empty catId means the screen never calls the server
     * and edits its list only in memory.
     */
    private String type = "", catId = "";

    public RecordActivity() {
        super(R.layout.act_record);
    }

    @Override
    public void getIntentData() {
        HashMap<String, Object> data = new HashMap<>();
        // The launching intent must carry a serializable HashMap under the "data" extra, or this
        // line throws.
        data = (HashMap<String, Object>) getIntent().getExtras().getSerializable("data");
        type = (String) data.get("type");

        // The default empty list is replaced only when the caller supplied one.
        if ((ArrayList<RecordModel>) data.get("listdata") != null) {
            listdata = (ArrayList<RecordModel>) data.get("listdata");
        }

        if (data.get("catId") != null) {
            catId = (String) data.get("catId");
        }
    }

    @Override
    public void findIds() {
        lv_record = (PullToRefreshListView) findViewById(R.id.lv_record);
    }

    /**
     * 初始化视图
     */
    @Override
    public void initViews() {
        TitleBar topBar = new TitleBar(this);
        topBar.setTitle("医疗记录");
        topBar.setLeftIcon(R.drawable.btn_back, this);
        // Type "2" gets no add button, so that type has no way to reach AddRecordActivity.
        if (!"2".equals(type)) {
            topBar.setRightText("新增", this);
            topBar.setRightColor(R.color.c6d94b6);
        }

        adapter = new RecordAdapter(this, listdata, 0, type);
        lv_record.setAdapter(adapter);
        adapter.setOnCustomListener(this);
        lv_record.setOnRefreshListener(this);

        // Only types "2" and "3" can pull to refresh or pull to load more; every other type shows
        // a fixed list.
        if ("2".equals(type) || "3".equals(type)) {
            lv_record.setMode(PullToRefreshBase.Mode.BOTH);
        } else {
            lv_record.setMode(PullToRefreshBase.Mode.DISABLED);
        }

        // The first load runs only when a catId was given, and it always asks for page 1.
        if (!"".equals(catId)) {
            ProtocolBill.getInstance().getRecord(this, this, catId, page);
        }
    }

    @Override
    public void onTaskFail(BaseModel result) {
        super.onTaskFail(result);
        // The spinner is stopped whichever request failed, so a failed delete also ends any pull
        // that is still in progress.
        lv_record.onRefreshComplete();
        // A failed appended page is requested again on the next pull.
        if ("rq_get_record".equals(result.getRequest_code()) && page > 1) {
            page--;
        }
    }

    @Override
    public void onTaskSuccess(BaseModel result) {
        lv_record.onRefreshComplete();

        if ("rq_get_record".equals(result.getRequest_code())) {
            ArrayList<RecordModel> temp = (ArrayList<RecordModel>) result.getResult();
            // Page 1 replaces the list and later pages append. An empty result shows a toast; an
            // empty later page also steps page back.
            if (page == 1) {
                listdata.clear();
                if (!temp.isEmpty() && temp.size() != 0) {
                    listdata.addAll(temp);
                } else {
                    showToast("暂无数据");
                }
            } else {
                if (!temp.isEmpty() && temp.size() != 0) {
                    listdata.addAll(temp);
                } else {
                    page--;
                    showToast("没有更多数据");
                }
            }
            // The adapter is refreshed even when nothing was added, so a cleared page 1 shows as
            // an empty list.
            adapter.notifyDataSetChanged();
        } else if ("rq_del_record".equals(result.getRequest_code())) {
            showToast(result.getMsg());
            // Removes the row whose index was stored when the delete was sent, so the local list
            // matches the server after the reply.
            listdata.remove(sel_item);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_left:
                finish();
                break;
            case R.id.tv_right:
                HashMap<String, String> result = new HashMap<>();
                result.put("type", type);
                result.put("catId", catId);

                // Request code 1 matches the case in onActivityResult, which reloads the list or
                // appends the new record.
                startActivityForResult(AddRecordActivity.class, result, 1);
                break;
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Going back to page 1 makes onTaskSuccess clear the list and not append to it.
        page = 1;
        ProtocolBill.getInstance().getRecord(this, this, catId, page);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // For example, if page 3 fails, onTaskFail sets page back to 2, and the next pull asks for
        // page 3 again.
        page++;
        ProtocolBill.getInstance().getRecord(this, this, catId, page);
    }

    @Override
    public void onCustomerListener(View v, int position) {
        switch (v.getId()) {
            case R.id.iv_delete:
                // With a catId, the delete goes to the server and the row is removed only on
                // success; without one, the row is removed at once and the new list is broadcast.
                if (!"".equals(catId)) {
                    sel_item = position;
                    ProtocolBill.getInstance().delRecord(this, this, listdata.get(position).getId());
                } else {
                    showToast("删除成功");

                    listdata.remove(position);
                    adapter.notifyDataSetChanged();

                    Intent intent = new Intent();
                    // Only types "0" and "1" set an action on this broadcast.
                    if ("0".equals(type)) {
                        intent.setAction("com.zalbezo.maoquan.activity.cat.ADDYLJLActivity");
                    } else if ("1".equals(type)) {
                        intent.setAction("com.zalbezo.maoquan.activity.cat.AddMyCatYLJLActivity");
                    }
                    // The whole list is sent as a Serializable extra, so RecordModel must be
                    // serializable.
                    intent.putExtra("yljlData", listdata);
                    sendBroadcast(intent);
                }
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Type "3" sends the current list each time the screen pauses, which includes leaving it,
        // so edits reach the listener without an explicit save.
        if ("3".equals(type)) {
            Intent intent = new Intent();
            intent.setAction("com.zalbezo.maoquan.activity.cat.EditMyCatYLJLActivity");
            intent.putExtra("yljlData", listdata);
            sendBroadcast(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    // With a catId, a successful add reloads page 1 from the server; without one,
                    // the record is built from the "date" and "remark" extras that come back.
                    if (!"".equals(catId)) {
                        page = 1;
                        ProtocolBill.getInstance().getRecord(this, this, catId, page);
                    } else {
                        RecordModel model = new RecordModel();
                        // The returned date is stored in the dewormdate field.
                        model.setDewormdate((String) data.getExtras().getSerializable("date"));
                        model.setRemarks((String) data.getExtras().getSerializable("remark"));
                        listdata.add(model);
                        adapter.notifyDataSetChanged();

                        Intent intent = new Intent();
                        if ("0".equals(type)) {
                            intent.setAction("com.zalbezo.maoquan.activity.cat.ADDYLJLActivity");
                        } else if ("1".equals(type)) {
                            intent.setAction("com.zalbezo.maoquan.activity.cat.AddMyCatYLJLActivity");
                        }
                        intent.putExtra("yljlData", listdata);
                        sendBroadcast(intent);
                    }
                    break;
            }
        }
    }
}
