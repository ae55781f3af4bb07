/*
 * Handles a pick from the saved-account popup. It closes the popup, records the chosen SdkRequest
 * as selectedUser, and copies its username and password into the visible inputs and into the
 * userInfo that LoginTask sends.
 */
package com.game.sdk.login;

import android.view.View;
import android.widget.AdapterView;

import com.game.sdk.domain.SdkRequest;

/**
 * 历史帐号下拉列表选中监听器：将选中的历史帐号密码填入主登录界面。
 */
class UserSelectListener implements AdapterView.OnItemClickListener {

    UserSelectListener(LoginDialog dialog) {
        this.dialog = dialog;
    }

    final LoginDialog dialog;

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        dialog.userListPopup.dismiss();

        dialog.selectedUser = (SdkRequest) dialog.userList.get(position);
        dialog.usernameInput.setText(dialog.selectedUser.username);
        dialog.passwordInput.setText(dialog.selectedUser.password);
        // The username input is re-enabled so the selected value can be edited.
        dialog.usernameInput.setEnabled(true);
        // Record the currently selected history account
        dialog.userInfo.username = dialog.selectedUser.username;
        dialog.userInfo.password = dialog.selectedUser.password;
    }
}
