/*
 * Lists the user's notices page by page in a swipe list. Each row can open a follow-up screen, or
 * be deleted after a confirm dialog. The list request and the delete request share the inherited
 * url, dataclass and parameterMap fields: setRequest fills them for paging, and setDeleteRequest
 * overwrites them for a single delete. The confirm handler records the row index in pos and the
 * notice id in id before it starts the delete. handelResult then uses pos to drop that row once
 * the server reports success.
 */
package com.belmevia.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tp.tiptimes.annotation.C;
import com.tp.tiptimes.common.ActionBundle;
import com.tp.tiptimes.widget.dialog.MaterialDialog;
import com.tp.tiptimes.widget.swipe.adapters.BaseSwipeAdapter;
import com.tp.tiptimes.widget.xlistview.XListAdapter;
import com.belmevia.Application;
import com.belmevia.R;
import com.belmevia.common.ListController;
import com.belmevia.model.Notice;

@C(Layout = R.layout.c_message_list)
public class MessageListController extends ListController {

    private ImageView IB_toolbar_leftbtn;
    private TextView IB_toolbar_tv;  //标题
    /**
     * Index of the row being deleted. It is set just before the delete request and read in
     * handelResult.
     */
    private int pos;
    /**
     * Notice id that is sent as the delete request's "id" parameter.
     */
    private int id;

    @Override
    public void setRequest() {
        url = "http://www.recruit-api.example/api.php?_R=Modules&_M=JDI&_C=Person&_A=get_notices";
        dataclass = Notice.class;
        // Clearing first keeps a leftover "id" from a delete out of the page request.
        parameterMap.clear();
        parameterMap.put("page", "" + request_page_num);
        parameterMap.put("page_size", "" + PAGE_SIZE);
    }

    @Override
    public void handelResult(ActionBundle acitonBundle) {
        if (acitonBundle.isNomal) {
            // Removes the row recorded in pos. For example, confirming on row 3 sets pos to 3, and
            // a successful reply removes dataList entry 3 and redraws the list.
            dataList.remove(pos);
            adapter.notifyDataSetChanged();
        } else {
            showBottomToast(acitonBundle.msg);
        }
        // The wait dialog opened by the confirm handler is closed on both success and failure.
        hideWaitDialog();
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        IB_toolbar_tv.setText("我的消息");
        IB_toolbar_leftbtn.setVisibility(View.VISIBLE);
        IB_toolbar_leftbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popController();
            }
        });
        initListView();
    }

    private void initListView() {
        adapter = new BaseSwipeAdapter(this, dataList, Notice.class, R.layout.item_message, new String[]{"create_time", "title"});
        listview.setAdapter(adapter);
        adapter.setDoSomeForView(new XListAdapter.DoSomeForView() {
            @Override
            public void doSome(final int position, View view, View convertview) {
                convertview.findViewById(R.id.item_container).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // User type 1 opens TalentController; any other type opens
                        // HistoryController.
                        if (Application.getApplication().getLoginUser().getType() == 1) {
                            pushController(TalentController.class);
                        } else {
                            pushController(HistoryController.class);
                        }
                    }
                });
                convertview.findViewById(R.id.item_delete).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        final MaterialDialog dialog = new MaterialDialog(MessageListController.this);
                        dialog.setMessage("删除该消息？");
                        dialog.setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // position is the final index captured when this row was bound, so
                                // pos and id come from the row that owns the pressed delete
                                // button.
                                MessageListController.this.pos = position;
                                Notice n = (Notice) dataList.get(position);
                                MessageListController.this.id = n.getId();
                                showWaitDialog("请稍后...", false);
                                setDeleteRequest();
                                actionDeal.doAction();
                                dialog.dismiss();
                            }
                        });
                        dialog.setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    }
                });
            }
        });
    }

    private void setDeleteRequest() {
        url = "http://www.recruit-api.example/api.php?_R=Modules&_M=JDI&_C=Person&_A=deleteNotice";
        dataclass = String.class;
        // Cleared so the page and page_size values from setRequest are not sent with the delete.
        // For example, a notice with id 42 yields the single parameter id=42.
        parameterMap.clear();
        parameterMap.put("id", "" + id);
    }
}
