/*
 * Removes one saved account from UserDao and from the dialog's userList when its row's delete
 * button is clicked. It clears both inputs first if they show that account.
 */
package com.game.sdk.login;

import android.view.View;

import com.game.sdk.data.db.UserDao;
import com.game.sdk.domain.SdkRequest;

/**
 * 单条历史帐号删除按钮监听器。
 */
class UserDeleteListener implements View.OnClickListener {

    UserDeleteListener(UserListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    final UserListAdapter adapter;
    final int position;

    @Override
    public void onClick(View view) {
        // The username input is trimmed before comparing, so surrounding spaces still match.
        if (adapter.dialog.usernameInput.getText().toString().trim().equals(((SdkRequest) adapter.dialog.userList.get(position)).username)) {
            adapter.dialog.usernameInput.setText("");
            adapter.dialog.passwordInput.setText("");
        }
        UserDao.getInstance(LoginDialog.activity).deleteUser(((SdkRequest) adapter.dialog.userList.get(position)).username);
        // position was fixed when the row was bound. notifyDataSetChanged rebinds the rows so each
        // listener gets its new position.
        adapter.dialog.userList.remove(position);
        if (adapter.dialog.userListAdapter != null) {
            adapter.dialog.userListAdapter.notifyDataSetChanged();
        }
    }
}
