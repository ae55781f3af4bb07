/*
 * Renders LoginDialog's userList as rows, each showing a username and a delete button.
 */
package com.game.sdk.login;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.game.sdk.domain.SdkRequest;
import com.game.sdk.util.ResUtils;

/**
 * 历史帐号下拉列表适配器：渲染每个帐号条目（带删除按钮）。
 */
class UserListAdapter extends BaseAdapter {

    UserListAdapter(LoginDialog dialog) {
        this.dialog = dialog;
    }

    final LoginDialog dialog;

    /**
     * Holds only the delete button of the most recently bound row.
     */
    private ImageView deleteButton;

    @Override
    public int getCount() {
        return dialog.userList.size();
    }

    @Override
    public Object getItem(int position) {
        return dialog.userList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused, but both views are looked up again on every call because no
        // holder is kept.
        if (convertView == null) {
            convertView = View.inflate(LoginDialog.activity, ResUtils.getLayoutId(LoginDialog.activity, "ttw_pw_list_item"), null);
        }

        TextView usernameTextView = (TextView) convertView.findViewById(ResUtils.getId(LoginDialog.activity, "tv_username"));
        deleteButton = (ImageView) convertView.findViewById(ResUtils.getId(LoginDialog.activity, "ib_delete"));
        // A new listener on each bind captures the current position, so a recycled row deletes the
        // entry it now shows.
        deleteButton.setOnClickListener(new UserDeleteListener(this, position));

        // List items must be SdkRequest instances.
        SdkRequest sdkRequest = (SdkRequest) dialog.userList.get(position);
        usernameTextView.setText(sdkRequest.username);
        return convertView;
    }
}
